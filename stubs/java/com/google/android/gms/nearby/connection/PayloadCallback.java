package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby's PayloadCallback (stubs/): told of payloads a peer sends. */
public abstract class PayloadCallback {
    public abstract void onPayloadReceived(String endpointId, Payload payload);

    public abstract void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update);
}
