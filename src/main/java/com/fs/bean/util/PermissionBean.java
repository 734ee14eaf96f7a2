package com.fs.bean.util;

import com.fs.dom.DOMReader;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * PermissionBean
 * What an accessor may do in one program, e.g. permits "launch,retrieve".
 */
public class PermissionBean {
    //~ Instance variables ===================================================

    private String program; // program id
    private String parameters = null; // program parameters
    private Set<String> permits = new HashSet<String>(); // granted actions, lowercase
    //~ Constructors =========================================================

    /**
     * constructor
     *
     * @param program program id
     */
    public PermissionBean(String program) {
        super();
        this.program = program;
    }

    //~ Methods ==============================================================

    /**
     * check action
     *
     * @param action action name
     * @return boolean
     */
    public boolean canDo(String action) {
        return (action != null) && permits.contains(action.trim().toLowerCase());
    }

    public String getProgram() {
        return program;
    }

    /**
     * read permits and parameters from the root attributes of the permission service's answer
     *
     * @param xml answer
     * @exception java.lang.Exception
     */
    public void loadXML(String xml) throws Exception {
        DOMReader dom = new DOMReader();
        dom.loadXML(xml);

        Map<String, String> attributes = dom.getRootAttributes();
        obtain(attributes.get("permits"));
        setParameters(attributes.get("parameters"));
    }

    /**
     * replace the granted actions
     *
     * @param permits comma separated actions
     */
    public void obtain(String permits) {
        obtain(permits, false);
    }

    /**
     * grant actions
     *
     * @param permits comma separated actions
     * @param merge true: add to the granted actions; false: replace them
     */
    public void obtain(String permits, boolean merge) {
        if (!merge)
            this.permits.clear();

        if (permits == null)
            return;

        for (String action : permits.split(",")) {
            if (action.trim().length() > 0) {
                this.permits.add(action.trim().toLowerCase());
            }
        }
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }
}
