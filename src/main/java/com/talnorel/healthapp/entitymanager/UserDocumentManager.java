/*
 * Holds two public flags, both starting true, and two methods whose bodies do nothing.
 */
package com.talnorel.healthapp.entitymanager;

public class UserDocumentManager {
    public static boolean isChangeDocument = true;
    public static boolean isChangeCode = true;

    public static void SaveDocument() {

    }

    public static void ChangeCode() {
    }
}
