/*
 * Request body whose p2p field carries a list of peer-to-peer sessions.
 */
package com.torrivo.data.models.remote

data class PingBody(
    val p2p: List<P2pSession>
)
