package com.couchbase.lite;

/** Stand-in for Couchbase Lite's MessagingError (stubs/, peer-to-peer): a transport error. */
public final class MessagingError {
    private final Exception error;
    private final boolean recoverable;

    /**
     * No getters here; Couchbase Lite's offers getError and isRecoverable.
     */
    public MessagingError(Exception error, boolean isRecoverable) {
        this.error = error;
        this.recoverable = isRecoverable;
    }
}
