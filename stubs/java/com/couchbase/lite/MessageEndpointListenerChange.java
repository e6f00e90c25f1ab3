package com.couchbase.lite;

/** Stand-in for Couchbase Lite's MessageEndpointListenerChange (stubs/, peer-to-peer): a connection's status. */
public final class MessageEndpointListenerChange {
    private MessageEndpointListenerChange() { }

    public MessageEndpointConnection getConnection() {
        // Always null here; Couchbase Lite's gives the connection the change is about.
        return null;
    }

    public AbstractReplicator.Status getStatus() {
        return null;
    }
}
