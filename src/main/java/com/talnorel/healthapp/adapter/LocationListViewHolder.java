package com.talnorel.healthapp.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Declares text view fields for a location name and address. The constructor receives a parent
 * view group and assigns nothing.
 */
public class LocationListViewHolder {
    private TextView mLocationName;
    private TextView mLocationAddr;

    public LocationListViewHolder (ViewGroup parent) {
    }
}
