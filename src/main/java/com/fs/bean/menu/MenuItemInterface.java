package com.fs.bean.menu;

/**
 * MenuItemInterface
 * One menu item: the program it launches, its parameters and permits.
 */
public interface MenuItemInterface {
    public String getParameters();

    public String getPermits();

    public String getProgid();
}
