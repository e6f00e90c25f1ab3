package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for Couchbase Lite's ResultSet (stubs/): the rows of one query run. */
public final class ResultSet implements Iterable<Result> {
    private final List<Result> rows;

    ResultSet(List<Result> rows) {
        this.rows = rows;
    }

    /**
     * This can be called again for the same rows. Couchbase Lite returns only the results not yet
     * read.
     */
    public List<Result> allResults() {
        return new ArrayList<>(rows);
    }

    @Override
    public Iterator<Result> iterator() {
        return rows.iterator();
    }
}
