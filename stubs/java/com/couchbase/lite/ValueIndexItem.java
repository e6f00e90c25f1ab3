package com.couchbase.lite;

/** Stand-in for Couchbase Lite's ValueIndexItem (stubs/): one property of a value index. */
public final class ValueIndexItem {
    final String property;

    private ValueIndexItem(String property) {
        this.property = property;
    }

    public static ValueIndexItem property(String property) {
        return new ValueIndexItem(property);
    }
}
