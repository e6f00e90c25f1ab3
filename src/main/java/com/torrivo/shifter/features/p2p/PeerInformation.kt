/*
 * Holds one peer's id, device name, operator name and replication progress as completed and total
 * counts. A new entry starts as connecting with zero counts.
 */
package com.torrivo.shifter.features.p2p

/**
 * Data object that represents different information about a peer.
 */
data class PeerInformation(
    val peerId: String,
    val deviceName: String,
    var operatorName: String? = null,
    var replicationStatus: String = STATUS_CONNECTING,
    var completedRC: Long = 0L,
    var totalRC: Long = 0L
) {

    companion object {

        private const val STATUS_CONNECTING = "CONNECTING"

        /**
         * Copies each constructor field by name. A field added to the class must also be added
         * here, or copies will get its default value.
         */
        fun clone(toCloneData: PeerInformation): PeerInformation {

            return PeerInformation(
                peerId = toCloneData.peerId,
                deviceName = toCloneData.deviceName,
                operatorName = toCloneData.operatorName,
                replicationStatus = toCloneData.replicationStatus,
                completedRC = toCloneData.completedRC,
                totalRC = toCloneData.totalRC
            )
        }
    }
}
