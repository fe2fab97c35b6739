/*
 * Result callback carrying a payload object on success or an Error on failure.
 */
package com.talnorel.healthapp.event;

public interface OnMessageEvent {
    void onSuccess(Object obj);

    void onFailed(Error error);
}
