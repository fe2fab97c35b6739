/*
 * Callback reporting a checkbox's new checked state together with its item position.
 */
package com.talnorel.healthapp.event;

public interface SelectEvent {
	void onSelect(boolean isChecked, int position);
}
