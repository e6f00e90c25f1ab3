/*
 * Holds a sync status, its replication type and an optional error.
 */
package com.torrivo.data_engine.sources.databases.couchbase

data class DeSyncChange(var status: CbHelper.DESyncStatus, var replicationType: CbReplicationType,
                        var error: CbHelper.DESyncError? = null)
