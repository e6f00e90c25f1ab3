package com.torrivo.shifter.features.p2p

/**
 * Helper class provided for creating instances of [PassivePeerLifeCycleCallback].
 */
internal class PassivePeerLifeCycleCallbackFactory(val peer: P2pEndPointManager.PassivePeer) :
    () -> PassivePeerLifeCycleCallback {

    /**
     * Returns an object intended for being used as the [ConnectionLifecycleCallback] for
     * [ConnectionsClient.startAdvertising].
     */
    override fun invoke(): PassivePeerLifeCycleCallback {
        // Each call builds a new callback, but every one shares this factory and so the same
        // passive peer.
        return PassivePeerLifeCycleCallback(this)
    }
}
