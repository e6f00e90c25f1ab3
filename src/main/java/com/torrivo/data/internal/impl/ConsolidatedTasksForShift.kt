/*
 * Fetches, once and without live updates, the tasks of type "_gh_op_task" that match the
 * receiver's shift name and shift date, turning the callback-based DeQuery into a suspend
 * function.
 */
package com.torrivo.data.internal.impl

import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.suspendCoroutine

internal suspend fun DataSourceImplConsolidatedTask.getConsolidatedTasksForShift(): List<CbTask>? {
    // The coroutine resumes only when ShiftTasksCallback resumes this continuation; until then the
    // caller stays suspended.
    return suspendCoroutine { continuation ->
        DeQuery.from<CbTask>(cbHelper)
            .where("type", DbQuery.WHERE.EQUALS, "_gh_op_task")
            .and("shift", DbQuery.WHERE.EQUALS, shiftName)
            .and("shiftDate", DbQuery.WHERE.EQUALS, shiftDate)
            .run(CbTask::class.java, ShiftTasksCallback(continuation, this))
    }
}
