package com.couchbase.lite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Couchbase Lite's Dictionary (stubs/): a JSON object read from a document or a query row.
 * Values are String, Number, Boolean, null, Map, List or Blob; toMap() gives a mutable HashMap copy.
 */
public class Dictionary {
    Map<String, Object> data;

    Dictionary(Map<String, Object> data) {
        this.data = data;
    }

    public Object getValue(String key) {
        // Nested objects come back here as raw Map and List; Couchbase Lite gives Dictionary and
        // Array.
        return data.get(key);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value instanceof String ? (String) value : null;
    }

    public Blob getBlob(String key) {
        Object value = data.get(key);
        return value instanceof Blob ? (Blob) value : null;
    }

    @SuppressWarnings("unchecked")
    public Dictionary getDictionary(String key) {
        Object value = data.get(key);
        return value instanceof Map ? new Dictionary((Map<String, Object>) value) : null;
    }

    public boolean contains(String key) {
        return data.containsKey(key);
    }

    public List<String> getKeys() {
        return new ArrayList<>(data.keySet());
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> toMap() {
        return (Map<String, Object>) copy(data);
    }

    /** Deep copy of a JSON value: maps become HashMaps and lists ArrayLists; a Dictionary gives its map. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Dictionary) value = ((Dictionary) value).data;
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) map.put(e.getKey(), copy(e.getValue()));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) list.add(copy(item));
            return list;
        }
        return value;
    }
}
