/*
 * Keeps one lazily created Gson instance and uses it to convert objects to JSON strings and to
 * parse strings into instances of a given class.
 */
package com.talnorel.healthapp.db;

import com.google.gson.Gson;

public class GsonHelper {
    private static GsonHelper INSTANCE = null;
    private Gson gson = null;

    public static GsonHelper getInstance(){
        if (INSTANCE == null){
            INSTANCE = new GsonHelper();
        }
        return INSTANCE;
    }

    public GsonHelper(){
        gson = new Gson();
    }

    public Object fromJson(String data, Class<?> c){
        return gson.fromJson(data, c);
    }

    public String toJson(Object obj){
        return gson.toJson(obj);
    }
}
