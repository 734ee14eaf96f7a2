package com.fs.bean.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * MenuTree
 * The menu items of an accessor; one program may stand under several items.
 */
public class MenuTree {
    //~ Instance variables ===================================================

    private List<MenuItemInterface> items = new ArrayList<MenuItemInterface>(); // menu items
    //~ Methods ==============================================================

    public void addItem(MenuItemInterface item) {
        items.add(item);
    }

    /**
     * find first item of program
     *
     * @param progid program id
     * @return MenuItemInterface, null if none
     */
    public MenuItemInterface findItem(String progid) {
        MenuItemInterface[] found = findItems(progid);

        return (found == null) ? null : found[0];
    }

    /**
     * find every item of program
     *
     * @param progid program id
     * @return MenuItemInterface[], null if none
     */
    public MenuItemInterface[] findItems(String progid) {
        List<MenuItemInterface> found = new ArrayList<MenuItemInterface>();

        for (MenuItemInterface item : items) {
            if ((progid != null) && progid.equals(item.getProgid())) {
                found.add(item);
            }
        }

        return found.isEmpty() ? null : found.toArray(new MenuItemInterface[0]);
    }
}
