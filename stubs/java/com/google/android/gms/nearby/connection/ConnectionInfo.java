package com.google.android.gms.nearby.connection;

/**
 * Stand-in for Google Nearby's ConnectionInfo (stubs/): the name of a peer asking to connect. None is ever
 * built, since no peer asks here.
 */
public final class ConnectionInfo {
    private ConnectionInfo() { }

    public String getEndpointName() {
        return null;
    }
}
