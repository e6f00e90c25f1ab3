package com.couchbase.lite;

/** Stand-in for Couchbase Lite's DocumentChange (stubs/): tells a document's listener that it changed. */
public final class DocumentChange {
    /**
     * Carries nothing here; Couchbase Lite's gives getDocumentID.
     */
    DocumentChange() { }
}
