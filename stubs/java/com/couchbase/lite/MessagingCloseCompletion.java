package com.couchbase.lite;

/** Stand-in for Couchbase Lite's MessagingCloseCompletion (stubs/, peer-to-peer): reports a close. */
public interface MessagingCloseCompletion {
    void complete();
}
