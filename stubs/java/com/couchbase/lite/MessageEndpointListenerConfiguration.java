package com.couchbase.lite;

/** Stand-in for Couchbase Lite's MessageEndpointListenerConfiguration (stubs/, peer-to-peer). */
public final class MessageEndpointListenerConfiguration {
    /**
     * Database and protocol are dropped here; Couchbase Lite's keeps them.
     */
    public MessageEndpointListenerConfiguration(Database database, ProtocolType protocolType) {
    }
}
