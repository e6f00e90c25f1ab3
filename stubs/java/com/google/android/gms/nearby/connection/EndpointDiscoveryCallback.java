package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby's EndpointDiscoveryCallback (stubs/): told of peers found and lost. */
public abstract class EndpointDiscoveryCallback {
    public abstract void onEndpointFound(String endpointId, DiscoveredEndpointInfo info);

    public abstract void onEndpointLost(String endpointId);
}
