/*
 * Single-method callback that receives a result object on success only.
 */
package com.talnorel.healthapp.event;

public interface OnOkEvent {
    void onSuccess(Object obj);
}
