/*
 * Peer-to-peer session record; endTime stays null until set, and deviceIds holds no duplicates.
 */
package com.torrivo.data.models.remote

data class P2pSession(
    val sessionId: String,
    val startTime: String,
    var endTime: String? = null,
    val deviceIds: MutableSet<String> = mutableSetOf()
)
