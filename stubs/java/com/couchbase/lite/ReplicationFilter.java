package com.couchbase.lite;

import java.util.EnumSet;

/** Stand-in for Couchbase Lite's ReplicationFilter (stubs/): false keeps a document from replicating. */
public interface ReplicationFilter {
    boolean filtered(Document document, EnumSet<DocumentFlag> flags);
}
