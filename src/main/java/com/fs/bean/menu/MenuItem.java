package com.fs.bean.menu;

/**
 * MenuItem
 */
public class MenuItem implements MenuItemInterface {
    //~ Instance variables ===================================================

    private String progid; // program id
    private String parameters; // program parameters
    private String permits; // comma separated actions
    //~ Constructors =========================================================

    /**
     * constructor
     *
     * @param progid program id
     * @param parameters program parameters
     * @param permits comma separated actions, e.g. "launch,retrieve"
     */
    public MenuItem(String progid, String parameters, String permits) {
        super();
        this.progid = progid;
        this.parameters = parameters;
        this.permits = permits;
    }

    //~ Methods ==============================================================

    public String getParameters() {
        return parameters;
    }

    public String getPermits() {
        return permits;
    }

    public String getProgid() {
        return progid;
    }
}
