/*
 * Close completion that does nothing when a close finishes.
 */
package com.torrivo.shifter.features.p2p

import com.couchbase.lite.MessagingCloseCompletion

internal object ResetCloseCompletion: MessagingCloseCompletion {
    override fun complete() {}
}
