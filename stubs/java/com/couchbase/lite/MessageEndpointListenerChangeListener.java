package com.couchbase.lite;

/** Stand-in for Couchbase Lite's MessageEndpointListenerChangeListener (stubs/, peer-to-peer). */
public interface MessageEndpointListenerChangeListener {
    void changed(MessageEndpointListenerChange change);
}
