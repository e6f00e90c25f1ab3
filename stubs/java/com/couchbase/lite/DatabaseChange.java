package com.couchbase.lite;

import java.util.List;

/** Stand-in for Couchbase Lite's DatabaseChange (stubs/): the ids of the documents one change touched. */
public final class DatabaseChange {
    private final List<String> documentIDs;

    DatabaseChange(List<String> documentIDs) {
        this.documentIDs = documentIDs;
    }

    /**
     * Only the ids here; Couchbase Lite's also gives getDatabase.
     */
    public List<String> getDocumentIDs() {
        return documentIDs;
    }
}
