package com.couchbase.lite;

/** Stand-in for Couchbase Lite's QueryBuilder (stubs/): starts a query with its SELECT columns. */
public final class QueryBuilder {
    private QueryBuilder() { }

    public static Query select(SelectResult... results) {
        return new Query(results);
    }
}
