/*
 * Callback receiving the list position of an item the user clicked.
 */
package com.talnorel.healthapp.event;

public interface OnItemClickEvent {
    void onItemClick(int position);
}
