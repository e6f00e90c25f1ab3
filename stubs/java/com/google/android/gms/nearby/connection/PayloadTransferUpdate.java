package com.google.android.gms.nearby.connection;

/**
 * Stand-in for Google Nearby's PayloadTransferUpdate (stubs/): how much of a payload has moved. None is ever
 * built, since no payload moves here.
 */
public final class PayloadTransferUpdate {
    private PayloadTransferUpdate() { }

    public long getBytesTransferred() {
        return 0;
    }

    public long getTotalBytes() {
        return 0;
    }
}
