package com.couchbase.lite;

/** Stand-in for Couchbase Lite's MessagingError (stubs/, peer-to-peer): a transport error. */
public final class MessagingError {
    private MessagingError() { }
}
