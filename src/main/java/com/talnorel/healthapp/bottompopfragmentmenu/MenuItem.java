/*
 * Holds one bottom-menu entry's label and its click listener; that listener is built with this
 * item, closes the menu first, and then hands this item to its handler.
 */
package com.talnorel.healthapp.bottompopfragmentmenu;

/**
 * 底部弹出菜单的一项
 */
public class MenuItem {

    private String text;
    private MenuItemOnClickListener menuItemOnClickListener;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MenuItemOnClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }

    public void setMenuItemOnClickListener(MenuItemOnClickListener menuItemOnClickListener) {
        this.menuItemOnClickListener = menuItemOnClickListener;
    }
}
