package com.couchbase.lite;

/** Stand-in for Couchbase Lite's Meta (stubs/): Meta.id is the document id, selected as column "id". */
public final class Meta {
    public static final PropertyExpression id = new PropertyExpression(null, null);

    private Meta() { }
}
