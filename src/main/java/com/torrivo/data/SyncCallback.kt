/*
 * Sync-status listener whose methods all default to empty, so implementers override only what they
 * need.
 */
package com.torrivo.data

interface SyncCallback {

    fun syncInOffline() {}

    fun syncCompleted() {}

    fun syncFailed() {}

    fun syncInProgress() {}

}
