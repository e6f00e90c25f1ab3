package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Couchbase Lite's MutableDocument (stubs/): a document to save. Without an id it gets a
 * random one at once; setData replaces the whole body; setBlob(key, null) removes the property.
 */
public final class MutableDocument extends Document {

    public MutableDocument(String id, Map<String, Object> data) {
        super(id != null ? id : UUID.randomUUID().toString(), toBody(data));
    }

    public MutableDocument(Map<String, Object> data) {
        this(null, data);
    }

    public MutableDocument setData(Map<String, Object> data) {
        this.data = toBody(data);
        return this;
    }

    public MutableDocument setBlob(String key, Blob value) {
        if (value == null) data.remove(key);
        else data.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toBody(Map<String, Object> data) {
        return data == null ? new HashMap<String, Object>() : (Map<String, Object>) copy(data);
    }
}
