package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby's DiscoveredEndpointInfo (stubs/): the name of a peer found. */
public final class DiscoveredEndpointInfo {
    private final String endpointName;

    public DiscoveredEndpointInfo(String endpointName) {
        this.endpointName = endpointName;
    }

    public String getEndpointName() {
        return endpointName;
    }
}
