package com.couchbase.lite;

import java.net.URI;

/** Stand-in for Couchbase Lite's URLEndpoint (stubs/): a sync server database, ws://host:port/bucket. */
public final class URLEndpoint implements Endpoint {
    private final URI url;

    public URLEndpoint(URI url) {
        this.url = url;
    }

    public URI getURL() {
        return url;
    }
}
