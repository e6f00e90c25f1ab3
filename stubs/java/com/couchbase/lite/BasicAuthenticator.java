/*
 * Sets a Basic Authorization header from Base64 of UTF-8 username:password.
 */
package com.couchbase.lite;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Stand-in for Couchbase Lite's BasicAuthenticator (stubs/): HTTP basic authentication. */
public final class BasicAuthenticator extends Authenticator {
    private final String username;
    private final String password;

    public BasicAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    void authenticate(HttpURLConnection connection) {
        String credentials = username + ":" + password;
        connection.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
    }
}
