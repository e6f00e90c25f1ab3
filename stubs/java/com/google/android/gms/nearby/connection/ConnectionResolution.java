package com.google.android.gms.nearby.connection;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Nearby's ConnectionResolution (stubs/): whether a connection was made. None is ever
 * built, since no connection is made here.
 */
public final class ConnectionResolution {
    private ConnectionResolution() { }

    public Status getStatus() {
        return null;
    }
}
