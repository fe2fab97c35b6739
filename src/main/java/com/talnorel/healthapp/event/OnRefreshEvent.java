/*
 * Callback a view calls when its owner should reload its data.
 */
package com.talnorel.healthapp.event;

public interface OnRefreshEvent {
    void onRefresh();
}
