package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby's ConnectionLifecycleCallback (stubs/): the app's side of a connection's life. */
public abstract class ConnectionLifecycleCallback {
    public abstract void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo);

    public abstract void onConnectionResult(String endpointId, ConnectionResolution resolution);

    public abstract void onDisconnected(String endpointId);
}
