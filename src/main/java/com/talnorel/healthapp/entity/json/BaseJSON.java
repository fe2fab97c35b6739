/*
 * Base for the per-entity JSON converters. It supplies reflective reading of an object's own
 * fields and declares the four conversion methods that each converter implements.
 */
package com.talnorel.healthapp.entity.json;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJSON {
    private Field[] getFields(Class<? extends Object> clazz) {
        return clazz.getDeclaredFields();
    }

    /**
     * Returns one single-entry map (field name to value) per field declared directly on obj's
     * class, with private fields made accessible first. Inherited fields are not included, and the
     * order follows getDeclaredFields, which Java does not guarantee.
     */
    protected List<Map<String, Object>> getFieldsValue(Object obj) throws Exception {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map;
        Field[] fields = getFields(obj.getClass());
        Object value;
        for (Field field : fields) {
            map = new HashMap<>();
            field.setAccessible(true);
            value = field.get(obj);
            map.put(field.getName(), value);
            list.add(map);
        }
        return list;
    }

    public abstract String bean2JSON(Object bean)throws JSONException;

    public abstract Object JSON2Bean(JSONObject json) throws JSONException;

    public abstract Object JSON2Bean(String JSON) throws JSONException;

    public abstract List<?> JSON2Beans(String json) throws JSONException;
}
