package com.fs.bean.gener;

/**
 * Facade of BeanSchema
 */

public class BeanSchemaFacade extends BeanSchema implements BeanWrapInterface {
    //~ Instance variables ===================================================

    private String wrapper = null; // class name of wrapped bean
    //~ Constructors =========================================================

    /**
     * wrap the given bean and remember its class name
     */
    public BeanSchemaFacade(BeanSchemaInterface wrappedBean) {
        super();

        // The wrapper name is recorded after wrap, and only for a non-null bean; a null bean
        // leaves it null.
        this.wrap(wrappedBean);

        // Recorded for any bean class, even one whose data wrap did not copy.
        if (wrappedBean != null) {
            this.setWrapper(wrappedBean.getClass().getName());
        }
    }

    //~ Methods ==============================================================

    /**
     * dispose on finalization
     *
     * @exception java.lang.Throwable
     */
    protected void finalize() throws java.lang.Throwable {
        super.finalize();
        this.dispose();
    }

    /**
     * dispose elements
     */
    public void dispose() {
        // Cleared before the inherited fields so this object holds no name once disposal has run.
        this.wrapper = null;

        super.dispose();
    }

    /** 
     * fetch version
     *
     * @return String
     */
    public String fetchVersion() {
        return super.fetchVersion() + BeanSchemaFacade.class + "=$Revision: 1.1 $\n";
    }

    /** 
     * fetch wrapper
     *
     * @return String
     */
    public String getWrapper() {
        return wrapper;
    }

    /** 
     * change wrapper
     *
     * @param wrapper
     */
    public void setWrapper(String wrapper) {
        this.wrapper = wrapper;
    }

    /** 
     * toString
     *
     * @return String
     */
    public String toString() {
        return super.toString() + "[" + wrapper + "]";
    }
}
