package com.couchbase.lite;

/** Stand-in for Couchbase Lite's ReplicatorConnection (stubs/, peer-to-peer): the replicator's side of a link. */
public interface ReplicatorConnection {
    void close(MessagingError error);

    void receive(Message message);
}
