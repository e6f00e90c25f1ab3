package com.couchbase.lite;

/** Stand-in for Couchbase Lite's FullTextIndexItem (stubs/): one property of a full-text index. */
public final class FullTextIndexItem {
    final String property;

    private FullTextIndexItem(String property) {
        this.property = property;
    }

    public static FullTextIndexItem property(String property) {
        return new FullTextIndexItem(property);
    }
}
