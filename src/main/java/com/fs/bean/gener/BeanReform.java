package com.fs.bean.gener;

/**
 * BeanReform
 * Default reformer: gives the value back unchanged.
 */
public class BeanReform implements ReformAdapter {
    public String reformValue(ReformEvent evt) {
        return evt.getValue();
    }
}
