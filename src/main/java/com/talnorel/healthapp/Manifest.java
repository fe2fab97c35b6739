/*
 * Exposes three permission name strings, each prefixed with this app's package name, as constants
 * in a nested permission class so code can refer to them by field.
 */
package com.talnorel.healthapp;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MESSAGE="com.talnorel.healthapp.push.permission.MESSAGE";
        public static final java.lang.String C2D_MESSAGE = "com.talnorel.healthapp.permission.C2D_MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE="com.talnorel.healthapp.permission.MIPUSH_RECEIVE";
    }
}
