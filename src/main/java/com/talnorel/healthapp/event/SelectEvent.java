package com.talnorel.healthapp.event;

public interface SelectEvent {
	void onSelect(boolean bl, int position);
}
