/*
 * Receives each sync status change as a DeSyncChange.
 */
package com.torrivo.data_engine.sources.databases.couchbase

interface CbSyncStateListener {
    fun onSyncChange(status: DeSyncChange)
}
