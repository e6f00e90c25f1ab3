package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby's PayloadTransferUpdate (stubs/): how much of a payload has moved. */
public final class PayloadTransferUpdate {
    private final long bytesTransferred;
    private final long totalBytes;

    public PayloadTransferUpdate(long bytesTransferred, long totalBytes) {
        this.bytesTransferred = bytesTransferred;
        this.totalBytes = totalBytes;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
