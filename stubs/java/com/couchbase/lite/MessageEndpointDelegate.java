package com.couchbase.lite;

/** Stand-in for Couchbase Lite's MessageEndpointDelegate (stubs/, peer-to-peer): makes the app's link. */
public interface MessageEndpointDelegate {
    MessageEndpointConnection createConnection(MessageEndpoint endpoint);
}
