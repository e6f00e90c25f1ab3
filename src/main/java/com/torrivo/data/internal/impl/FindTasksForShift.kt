/*
 * Fetches every task for the owner's current shiftName and shiftDate, newest updatedAt first, and
 * suspends until ShiftTasksCallback resumes.
 */
package com.torrivo.data.internal.impl

import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.suspendCoroutine

internal suspend fun DataSourceImplConsolidatedTask.findTasksForShift() = suspendCoroutine<List<CbTask>?> { continuation ->
    val callback = ShiftTasksCallback(continuation, this)
    val query = DeQuery
        .from<CbTask>(cbHelper)
        .where("type", DbQuery.WHERE.EQUALS, "_gh_task")
        .and("shift", DbQuery.WHERE.EQUALS, shiftName)
        .and("shiftDate", DbQuery.WHERE.EQUALS, shiftDate)
        .orderBy("updatedAt", DbQuery.ORDER.DSC)

    // The caller gets null both when no task matches and when the query fails, so it cannot tell
    // the two apart.
    filterInvalidTasks(query).run(CbTask::class.java, callback)
}
