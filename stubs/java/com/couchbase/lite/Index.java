package com.couchbase.lite;

import java.util.List;

/** Stand-in for Couchbase Lite's Index (stubs/): the indexed properties; full-text ones serve MATCH. */
public class Index {
    final boolean fullText;
    final List<String> properties;

    Index(boolean fullText, List<String> properties) {
        this.fullText = fullText;
        this.properties = properties;
    }
}
