/*
 * Builds one JSON object per list item by reflection, walking from the item's class up through its
 * superclasses and writing each instance field under its name, then returns the whole array as
 * text. The list and its items must not be null, because getClass is called on each item.
 */
package lib.json.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 把对象列表写成 JSON 数组：每个对象的实例字段按字段名写出
 */
public class JsonSerializer {

    public String toJson(List<?> items) {
        JSONArray array = new JSONArray();
        for (Object item : items) {
            JSONObject object = new JSONObject();
            for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        Object value = field.get(item);
                        // Subclasses are visited first, so when a field name is shared the
                        // subclass value wins: if B extends A and both declare id, B's id is
                        // written. Null fields are left out.
                        if (!object.has(field.getName()) && value != null) {
                            object.put(field.getName(), value);
                        }
                    } catch (IllegalAccessException e) {
                        // A field that cannot be read or put is skipped, and the rest of the
                        // object is still built.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            array.put(object);
        }
        return array.toString();
    }
}
