package com.fs.dev.version;

import com.fs.interfaces.RelatableInterface;

/**
 * VersionAdapter
 * Base of the framework's classes: keeps the parent and reports the revision of each class.
 */
public class VersionAdapter implements RelatableInterface {
    //~ Instance variables ===================================================

    private RelatableInterface parent = null; // parent object
    //~ Constructors =========================================================

    // default constructor
    public VersionAdapter() {
        super();
    }

    /**
     * constructor with parent
     */
    public VersionAdapter(RelatableInterface parent) {
        super();
        this.parent = parent;
    }

    //~ Methods ==============================================================

    /**
     * dispose elements
     */
    public void dispose() {
        parent = null;
    }

    /**
     * fetch version
     *
     * @return String
     */
    public String fetchVersion() {
        return VersionAdapter.class + "=$Revision: 1.1 $\n";
    }

    /**
     * fetch parent
     *
     * @return RelatableInterface
     */
    public RelatableInterface getParent() {
        return parent;
    }
}
