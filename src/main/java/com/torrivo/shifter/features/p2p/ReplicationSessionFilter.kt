/*
 * Replication filter that keeps documents whose "type" is one of two session kinds out of
 * peer-to-peer replication.
 */
package com.torrivo.shifter.features.p2p

import com.couchbase.lite.Document
import com.couchbase.lite.DocumentFlag
import com.couchbase.lite.ReplicationFilter
import java.util.EnumSet

internal object ReplicationSessionFilter : ReplicationFilter {
    override fun filtered(document: Document, flags: EnumSet<DocumentFlag>)
            = document.getString("type") !in listOf("_gh_session_history", "_gh_app_session")
}
