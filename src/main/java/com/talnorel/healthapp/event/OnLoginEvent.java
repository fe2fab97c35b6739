/*
 * Callback pair reporting whether a login attempt succeeded or failed.
 */
package com.talnorel.healthapp.event;

public interface OnLoginEvent {

	void onSuccess();

	void onFailure();
}
