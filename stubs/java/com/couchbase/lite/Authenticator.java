package com.couchbase.lite;

import java.net.HttpURLConnection;

/** Stand-in for Couchbase Lite's Authenticator (stubs/): adds credentials to each sync request. */
public abstract class Authenticator {
    abstract void authenticate(HttpURLConnection connection);
}
