package com.couchbase.lite;

/**
 * Stand-in for Couchbase Lite's MessageEndpointListener (stubs/, peer-to-peer, Enterprise Edition): the
 * passive peer's side, serving a database to peers that connect. A plain stand-in, since a peer needs a
 * second device: accepted connections carry no replication and report no change.
 */
public final class MessageEndpointListener {
    public MessageEndpointListener(MessageEndpointListenerConfiguration config) {
    }

    public void accept(MessageEndpointConnection connection) {
    }

    public ListenerToken addChangeListener(MessageEndpointListenerChangeListener listener) {
        return new ListenerToken(() -> { });
    }
}
