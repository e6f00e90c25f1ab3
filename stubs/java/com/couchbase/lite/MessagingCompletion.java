package com.couchbase.lite;

/** Stand-in for Couchbase Lite's MessagingCompletion (stubs/, peer-to-peer): reports an open or send. */
public interface MessagingCompletion {
    void complete(boolean success, MessagingError error);
}
