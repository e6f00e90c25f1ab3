package com.torrivo.data_engine.sources.databases.couchbase

import com.couchbase.lite.QueryChange
import com.couchbase.lite.QueryChangeListener

/**
 * Starts one new thread per change, so rapid changes may deliver callbacks out of order.
 */
internal class ProcessQueryChangeListener(val task: DeQuery.ProcessQueryTask) : QueryChangeListener {

    override fun changed(change: QueryChange) {
        try {
            val runnable =
                ProcessQueryChangeRunnable(this, change)
            Thread(runnable).start()
        } catch (e: Exception) {
        }
    }

}
