package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby's ConnectionInfo (stubs/): the name of a peer asking to connect. */
public final class ConnectionInfo {
    private final String endpointName;

    public ConnectionInfo(String endpointName) {
        this.endpointName = endpointName;
    }

    public String getEndpointName() {
        return endpointName;
    }
}
