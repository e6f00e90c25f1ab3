package com.couchbase.lite;

import java.net.HttpURLConnection;

/** Stand-in for Couchbase Lite's SessionAuthenticator (stubs/): sends a sync session id as a cookie. */
public final class SessionAuthenticator extends Authenticator {
    private final String sessionId;

    public SessionAuthenticator(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    void authenticate(HttpURLConnection connection) {
        connection.setRequestProperty("Cookie", "SyncGatewaySession=" + sessionId);
    }
}
