package com.couchbase.lite;

/** Stand-in for Couchbase Lite's QueryChange (stubs/): the new results of a live query. */
public final class QueryChange {
    private final ResultSet results;

    QueryChange(ResultSet results) {
        this.results = results;
    }

    public ResultSet getResults() {
        return results;
    }
}
