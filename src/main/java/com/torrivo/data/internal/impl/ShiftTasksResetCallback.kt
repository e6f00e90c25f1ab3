/*
 * Completes a shift task query like ShiftTasksCallback, but first clears the type field on every
 * returned task. Empty results and errors both resume with null.
 */
package com.torrivo.data.internal.impl

import android.util.Log
import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery.CbQueryCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ShiftTasksResetCallback(internal val continuation: Continuation<List<CbTask>?>,
                              private val owner: DataSourceImplConsolidatedTask): CbQueryCallback<CbTask> {
    override fun onResponse(responseList: List<CbTask>) {
        // Strip the document type before handing the tasks back
        responseList.forEach { it.type = null }
        // An empty list becomes null, so callers must check for null rather than for an empty
        // list.
        if(responseList.isEmpty())
            continuation.resume(null)
        else
            continuation.resume(responseList)
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        continuation.resume(null)
        Log.e(owner.TAG, "Failed to fetch CbOpTasks for shift. errorCode:$errorCode, errorMessage:$errorMessage.")
    }
}
