package com.couchbase.lite;

/** Stand-in for Couchbase Lite's DocumentChange (stubs/): the id of the document that changed. */
public final class DocumentChange {
    private final String documentID;

    DocumentChange(String documentID) {
        this.documentID = documentID;
    }

    public String getDocumentID() {
        return documentID;
    }
}
