package com.torrivo.data.internal.impl

import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the query callback resumes; the task argument goes only to ConsolidatedTaskCallback, which
 * decides the result.
 */
internal suspend fun DataSourceImplConsolidatedTask.findOpTask(taskId: String, task: CbTask): CbTask? {
    return suspendCoroutine { continuation ->
        DeQuery
            .from<CbTask>(cbHelper)
            .where("type", DbQuery.WHERE.EQUALS, "_gh_op_task")
            .and("parentId", DbQuery.WHERE.EQUALS, taskId)
            .run(CbTask::class.java, ConsolidatedTaskCallback(continuation, this, task, taskId))
    }
}
