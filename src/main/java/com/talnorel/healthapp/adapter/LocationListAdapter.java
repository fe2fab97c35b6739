package com.talnorel.healthapp.adapter;

/**
 * Declares an adapter class in this package that has no members.
 */
public class LocationListAdapter {
}
