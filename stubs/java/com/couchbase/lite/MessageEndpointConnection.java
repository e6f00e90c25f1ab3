package com.couchbase.lite;

/** Stand-in for Couchbase Lite's MessageEndpointConnection (stubs/, peer-to-peer): the app's side of a link. */
public interface MessageEndpointConnection {
    void open(ReplicatorConnection connection, MessagingCompletion completion);

    void send(Message message, MessagingCompletion completion);

    void close(Exception error, MessagingCloseCompletion completion);
}
