/*
 * Completes the shift task query by resuming the suspended caller exactly once, with the rows as
 * given or with null for an empty list or an error.
 */
package com.torrivo.data.internal.impl

import android.util.Log
import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery.CbQueryCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ShiftTasksCallback(internal val continuation: Continuation<List<CbTask>?>,
                         private val owner: DataSourceImplConsolidatedTask): CbQueryCallback<CbTask> {
    override fun onResponse(responseList: List<CbTask>) {
        // Unlike ShiftTasksResetCallback, this keeps the type field on each task.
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
