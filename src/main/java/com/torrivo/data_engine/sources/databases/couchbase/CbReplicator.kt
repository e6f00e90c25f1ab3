/*
 * Holds the settings for one sync session: endpoint, credentials, direction, channels, whether it
 * runs continuously, and a state listener. Instances come only from Builder. With no setters
 * called, the replicator is continuous, push-and-pull, with an empty channel list, no listener and
 * a random id. Direction, channels, continuity and listener stay mutable after build.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import java.util.UUID

class CbReplicator private constructor(
    val replicatorId: String,
    val syncUrl: String,
    val authentication: CbAuthenticationType,
    var replType: CbReplicationType = CbReplicationType.PUSH_AND_PULL,
    var channels: ArrayList<String> = ArrayList(),
    var isContinuous: Boolean = true,
    var stateListener: CbSyncStateListener? = null
) {

    class Builder(private val syncUrl: String, private val authenticationType: CbAuthenticationType) {

        /**
         * Each builder gets a new random UUID unless setReplicatorId replaces it.
         */
        private var mReplicatorId: String = UUID.randomUUID().toString()
        private var stateListener: CbSyncStateListener? = null
        private var replType: CbReplicationType =
            CbReplicationType.PUSH_AND_PULL
        private var isContinuous: Boolean = true
        private var channels: ArrayList<String> = ArrayList()

        fun setReplicatorId(replicatorId: String): Builder {
            mReplicatorId = replicatorId
            return this
        }

        fun setStateListener(syncListener: CbSyncStateListener): Builder {
            stateListener = syncListener
            return this
        }

        fun setReplicationType(replType: CbReplicationType): Builder {
            this.replType = replType
            return this
        }

        fun setIsContinuous(isContinuous: Boolean): Builder {
            this.isContinuous = isContinuous
            return this
        }

        /**
         * Keeps the caller's list itself, not a copy, so later edits to that list reach the built
         * replicator.
         */
        fun setChannels(channels: ArrayList<String>): Builder {
            this.channels = channels
            return this
        }


        /**
         * Each call makes a new replicator from the current settings, so one builder can produce
         * several.
         */
        fun build() = CbReplicator(mReplicatorId, syncUrl, authenticationType, replType, channels, isContinuous, stateListener)

    }
}
