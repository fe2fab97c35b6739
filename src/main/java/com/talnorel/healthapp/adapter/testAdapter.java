/*
 * Declares an empty public class with no members or behaviour.
 */
package com.talnorel.healthapp.adapter;

public class testAdapter {

}
