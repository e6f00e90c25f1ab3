package com.google.android.gms.nearby.connection;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Nearby's ConnectionsClient (stubs/): there is no radio here, so advertising and discovery
 * start and no peer is ever found or connects. A connection request, accept or send names an endpoint that is
 * not there, so its task fails.
 */
public class ConnectionsClient {
    public Task<Void> startAdvertising(String name, String serviceId, ConnectionLifecycleCallback callback,
                                       AdvertisingOptions options) {
        return Tasks.forResult(null);
    }

    public Task<Void> startDiscovery(String serviceId, EndpointDiscoveryCallback callback, DiscoveryOptions options) {
        return Tasks.forResult(null);
    }

    public Task<Void> requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback) {
        return noPeer(endpointId);
    }

    public Task<Void> acceptConnection(String endpointId, PayloadCallback callback) {
        return noPeer(endpointId);
    }

    public Task<Void> sendPayload(String endpointId, Payload payload) {
        return noPeer(endpointId);
    }

    public void stopAdvertising() { }

    public void stopDiscovery() { }

    public void stopAllEndpoints() { }

    private static Task<Void> noPeer(String endpointId) {
        return Tasks.forException(new ApiException(
                new Status(CommonStatusCodes.ERROR, "No peer " + endpointId + " is in reach: there is no radio")));
    }
}
