package com.torrivo.shifter.features.p2p

import com.couchbase.lite.MessagingCloseCompletion

/**
 * Close completion used on reset of the passive peer; nothing needs to be done on completion.
 */
internal object PassivePeerResetCompletion : MessagingCloseCompletion {

    /**
     * Left empty: reset does not react to the close finishing.
     */
    override fun complete() {

    }
}
