package com.google.android.gms.nearby.connection;

/**
 * Stand-in for Google Nearby's DiscoveredEndpointInfo (stubs/): the name of a peer found. None is ever built,
 * since no peer is found here.
 */
public final class DiscoveredEndpointInfo {
    private DiscoveredEndpointInfo() { }

    public String getEndpointName() {
        return null;
    }
}
