/*
 * Copies every top-level key of a JSONObject into a string map, overwriting keys that are already
 * present.
 */
package com.valnetec.ad.core.utils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class Utils {
    /**
     * json的每个键值以字符串放入map
     */
    public static void jsonToMap(Map<String, String> map, JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns numbers and nested values into their text form.
            map.put(key, json.optString(key));
        }
    }
}
