package com.google.android.gms.nearby;

import android.content.Context;

import com.google.android.gms.nearby.connection.ConnectionsClient;

/**
 * Stand-in for Google Nearby's entry point (stubs/; Nearby is served by no registry and needs a device radio):
 * hands out a {@link ConnectionsClient} that finds no peer.
 */
public final class Nearby {
    private Nearby() { }

    public static ConnectionsClient getConnectionsClient(Context context) {
        return new ConnectionsClient();
    }
}
