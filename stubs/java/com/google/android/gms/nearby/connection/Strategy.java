package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby's Strategy (stubs/): the topology peers connect in; only the one the app names. */
public final class Strategy {
    public static final Strategy P2P_STAR = new Strategy();

    private Strategy() { }
}
