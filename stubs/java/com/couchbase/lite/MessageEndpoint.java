package com.couchbase.lite;

/**
 * Stand-in for Couchbase Lite's MessageEndpoint (stubs/, peer-to-peer, Enterprise Edition): a peer to
 * replicate with over the app's own transport. A plain stand-in, since a peer needs a second device: a
 * replicator given one stops at once.
 */
public final class MessageEndpoint implements Endpoint {
    private final String uid;

    public MessageEndpoint(String uid, Object target, ProtocolType protocolType, MessageEndpointDelegate delegate) {
        // Target, protocol and delegate are dropped; Couchbase Lite's keeps them and calls
        // createConnection.
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
