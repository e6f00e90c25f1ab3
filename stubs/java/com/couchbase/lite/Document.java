package com.couchbase.lite;

import java.util.Map;

/**
 * Stand-in for Couchbase Lite's Document (stubs/): a snapshot of one stored document, its id and body.
 */
public class Document extends Dictionary {
    private final String id;

    Document(String id, Map<String, Object> data) {
        super(data);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public MutableDocument toMutable() {
        return new MutableDocument(id, data);
    }
}
