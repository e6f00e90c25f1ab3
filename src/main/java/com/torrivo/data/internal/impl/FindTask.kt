/*
 * Looks up one task by id and suspends until FindTaskCallback resumes with the first match or
 * null.
 */
package com.torrivo.data.internal.impl

import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.suspendCoroutine

internal suspend fun DataSourceImplConsolidatedTask.findTask(taskId: String): CbTask? {
    return suspendCoroutine { continuation ->
        val query = DeQuery
            .from<CbTask>(cbHelper)
            .where("type", DbQuery.WHERE.EQUALS, "_gh_task")
            .and("_id", DbQuery.WHERE.EQUALS, taskId)
        // A task excluded by filterInvalidTasks comes back as null, the same as an unknown id.
        filterInvalidTasks(query)
            .run(CbTask::class.java, FindTaskCallback(continuation, this, taskId))
    }
}
