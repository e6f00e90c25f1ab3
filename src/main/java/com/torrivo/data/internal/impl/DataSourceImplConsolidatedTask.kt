/*
 * Reads task-related documents from a Couchbase-backed store through DeQuery and hands them back
 * in consolidated form. Each task read pairs a "_gh_task" query, narrowed by filterInvalidTasks,
 * with a "_gh_op_task" query linked by parent id or by shift, and passes both results to the
 * shared TaskDataMerger. Suspend methods turn the callback-based query API into return values with
 * suspendCoroutine. The Live variants register two live queries and cache each side's latest
 * result in local variables, so a merged value is emitted only once both sides have reported.
 * Shift queries depend on a shift date and name that are read lazily and stay fixed for the
 * instance after first use.
 */
package com.torrivo.data.internal.impl

import android.util.Log

import com.torrivo.data.dataSources.definitions.DataSourceConsolidatedTask
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.internal.LiveQueryManager
import com.torrivo.data.internal.TaskDataMerger
import com.torrivo.data.models.CbBaseModel
import com.torrivo.data.models.CbConsumable
import com.torrivo.data.models.CbOpTask
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskProgress
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery.CbModelCallback
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery.CbQueryCallback
import com.torrivo.data_engine.sources.databases.couchbase.expression.NestedExpression

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The instance holds only lazily built helpers; every Live call keeps its cached results in its
 * own locals, so separate calls share no merge state.
 */
class DataSourceImplConsolidatedTask(internal val cbHelper : CbHelper): DataSourceConsolidatedTask() {
    // region Properties
    private val repoPreferences: DataSourceSharedPreference by lazy {
        // Built on first access, which happens the first time shiftDate or shiftName is read.
        RepoPreferencesInitializer()
    }
    /**
     * Read once and then cached for this instance. If the shift details or their date are null at
     * that moment, the !! throws NullPointerException; because lazy does not store a failed
     * initialisation, the next access tries again.
     */
    internal val shiftDate  by lazy { repoPreferences.getShiftDetails()?.shiftDate!! }
    /**
     * The same rule applies to the shift name: it is cached after the first successful read and
     * throws while the shift details or name are null.
     */
    internal val shiftName  by lazy { repoPreferences.getShiftDetails()?.shiftName!! }
    /**
     * One merger serves every method here, both for mergeData and for getPriorityData.
     */
    internal val mTaskMerger: TaskDataMerger by lazy {
        TaskMergerInitializer()
    }
    // endregion

    override suspend fun getConsolidatedTask(taskId: String): CbTask? {
        // Merges all the related CbOpTasks into the given CbTask.
        val loadConsolidatedOpTasks: suspend (CbTask) -> CbTask? = { task ->
            suspendCoroutine { cont ->
                DeQuery.from<CbTask>(cbHelper).where(
                    "type", DbQuery.WHERE.EQUALS, "_gh_op_task"
                ).and("parentId", DbQuery.WHERE.EQUALS, taskId)
                    .run(CbTask::class.java, object : CbQueryCallback<CbTask?> {
                        // Null entries are dropped and the type marker is cleared on each op task,
                        // then all of them are merged into the task loaded earlier.
                        override fun onResponse(responseList: List<CbTask?>) {
                            val opTasks = responseList.filterNotNull()
                            for (each in opTasks) each.type = null
                            cont.resume(mTaskMerger.mergeData(task, opTasks))
                        }

                        // A failed op-task query still yields the found task, merged with an empty
                        // list, so an error at this step never turns a found task into null.
                        override fun onError(errorCode: Int, errorMessage: String) {
                            cont.resume(mTaskMerger.mergeData(task, emptyList()))
                        }
                    })
            }
        }

        // Loads the valid CbTask with the given id.
        val loadConsolidatedTask: suspend () -> CbTask? = {
            suspendCoroutine { cont ->
                filterInvalidTasks(DeQuery.from<CbTask>(cbHelper).where(
                    "type", DbQuery.WHERE.EQUALS, "_gh_task"
                ).and("_id", DbQuery.WHERE.EQUALS, taskId))
                    .run(CbTask::class.java, object : CbQueryCallback<CbTask?> {
                        // Only the first matching document is used. An empty list resumes with
                        // null, and getConsolidatedTask then returns before the op-task query
                        // runs.
                        override fun onResponse(responseList: List<CbTask?>) {
                            val task = responseList.firstOrNull()
                            task?.type = null
                            cont.resume(task)
                        }

                        // An error is treated the same as "not found".
                        override fun onError(errorCode: Int, errorMessage: String) {
                            cont.resume(null)
                        }
                    })
            }
        }

        // The two loads run one after the other; the op-task query starts only after a task has
        // been found.
        val task = loadConsolidatedTask() ?: return null
        return loadConsolidatedOpTasks(task)
    }

    /**
     * Example: the task emission arrives first and is only cached; the first op-task emission,
     * even an empty one, then fires res with the merge. From then on, every update on either side
     * is merged again with the other side's latest value.
     */
    override fun getConsolidatedTaskLive(
        taskId: String, res: (task: CbTask?) -> Unit
    ) {
        // These hold the latest results of the two live queries and are shared by both callbacks
        // through submitData. Null means that side has not reported yet, or for the task, that it
        // was last seen missing.
        var mTask: CbTask?= null
        var mOpTaskList : List<CbTask>? = null
        // An argument left null keeps the cached value, so each callback updates only its own
        // side.
        fun submitData(task: CbTask? = null, opTaskList:List<CbTask>? = null){
            if(task != null)
                mTask = task

            if(opTaskList != null)
                mOpTaskList = opTaskList

            // Nothing is emitted until both sides are known.
            if (mTask == null ||  mOpTaskList == null) {
                return
            }

            val mergedTask = mTaskMerger.mergeData(mTask!!, mOpTaskList!!)
            res(mergedTask)
        }

        // Observe the consolidated task.
        val tasksQuery = filterInvalidTasks(DeQuery.from<CbTask>(cbHelper).where(
                "type", DbQuery.WHERE.EQUALS, "_gh_task"
            ).and("_id", DbQuery.WHERE.EQUALS, taskId))
        LiveQueryManager.runAsLiveQueryAndClearOnDestroy(tasksQuery, CbTask::class.java, mInstanceId,
            object : CbQueryCallback<CbTask?> {
                override fun onResponse(responseList: List<CbTask?>) {
                    if (responseList.isNotEmpty()) {
                        responseList.first()?.type = null
                        submitData(task= responseList.first())
                    } else {
                        // Clearing the cached task means that later op-task updates emit nothing
                        // until the task appears again.
                        mTask = null
                        res(null)
                    }
                }

                // An error emits null but keeps both caches, so the next op-task update emits a
                // merged task again.
                override fun onError(errorCode: Int, errorMessage: String) {

                    res(null)

                    Log.e(
                        TAG,
                        "Failed to fetch CbOpTasks for $taskId. errorCode:$errorCode, errorMessage:$errorMessage."
                    )
                }
            }
        )

        // Observe all the related CbOpTasks.
        val opTasksQuery = DeQuery.from<CbTask>(cbHelper).where(
            "type", DbQuery.WHERE.EQUALS, "_gh_op_task"
        ).and("parentId", DbQuery.WHERE.EQUALS, taskId)
        LiveQueryManager.runAsLiveQueryAndClearOnDestroy(opTasksQuery, CbTask::class.java, mInstanceId,
            object : CbQueryCallback<CbTask?> {
                override fun onResponse(responseList: List<CbTask?>) {
                    // The type marker is cleared on each op task before the list is cached.
                    for (each in responseList) each!!.type = null
                    submitData(opTaskList = responseList as List<CbTask>)
                }

                // An op-task error counts as an empty list, so a cached task is still emitted,
                // only without op-task data.
                override fun onError(errorCode: Int, errorMessage: String) {
                    submitData(opTaskList = emptyList())
                    Log.e(
                        TAG,
                        "Failed to fetch CbOpTasks for $taskId. errorCode:$errorCode, errorMessage:$errorMessage."
                    )
                }
            }
        )
    }

    /**
     * Loads the shift's tasks and then its op tasks, one after the other, and combines them with
     * mergeShiftTasks.
     */
    override suspend fun getConsolidatedTasksForShift(): List<CbTask>? {
        // Tasks are only returned when there are any; op tasks are merged in when present.
        fun mergeShiftTasks(tasks: List<CbTask>?, opTasks: List<CbTask>?): List<CbTask>? {
            // Example: 3 tasks and 2 op tasks are merged. 3 tasks with no op tasks, or with a
            // failed op query, come back unmerged. No tasks, or a failed task query, give null
            // whatever the op tasks hold.
            if (!tasks.isNullOrEmpty() && !opTasks.isNullOrEmpty()) {
                return mTaskMerger.mergeData(tasks, opTasks)
            }
            if (!tasks.isNullOrEmpty() && opTasks.isNullOrEmpty()) {
                return tasks
            }
            return null
        }

        // Load all the valid CbTasks of the current shift.
        val loadShiftTasks: suspend () -> List<CbTask>? = {
            suspendCoroutine { cont ->
                filterInvalidTasks(DeQuery.from<CbTask>(cbHelper).where(
                    "type", DbQuery.WHERE.EQUALS, "_gh_task"
                ).and("shiftDate", DbQuery.WHERE.EQUALS, shiftDate)
                    .and("shift", DbQuery.WHERE.EQUALS, shiftName))
                    .run(CbTask::class.java, object : CbQueryCallback<CbTask?> {
                        override fun onResponse(responseList: List<CbTask?>) {
                            val tasks = responseList.filterNotNull()
                            for (each in tasks) each.type = null
                            cont.resume(tasks)
                        }

                        // A failed task query makes the whole method return null.
                        override fun onError(errorCode: Int, errorMessage: String) {
                            cont.resume(null)
                        }
                    })
            }
        }

        // Load all the CbOpTasks of the current shift.
        val loadShiftOpTasks: suspend () -> List<CbTask>? = {
            suspendCoroutine { cont ->
                DeQuery.from<CbTask>(cbHelper).where(
                    "type", DbQuery.WHERE.EQUALS, "_gh_op_task"
                ).and("shiftDate", DbQuery.WHERE.EQUALS, shiftDate)
                    .and("shift", DbQuery.WHERE.EQUALS, shiftName)
                    .run(CbTask::class.java, object : CbQueryCallback<CbTask?> {
                        override fun onResponse(responseList: List<CbTask?>) {
                            val opTasks = responseList.filterNotNull()
                            for (each in opTasks) each.type = null
                            cont.resume(opTasks)
                        }

                        // Returning null here makes mergeShiftTasks return the tasks unmerged.
                        override fun onError(errorCode: Int, errorMessage: String) {
                            cont.resume(null)
                        }
                    })
            }
        }

        // This first load is where shiftDate and shiftName are resolved if they are not yet
        // cached, so a missing shift throws before any query runs.
        val tasks = loadShiftTasks()
        val opTasks = loadShiftOpTasks()
        return mergeShiftTasks(tasks, opTasks)
    }

    /**
     * Unlike getConsolidatedTasksForShift, an empty op-task list still goes through mergeData
     * here.
     */
    override fun getConsolidatedTasksForShiftLive(
        res: (tasks: List<CbTask>?) -> Unit
    ) {
        // These hold the latest results of the two live queries, written only through submitData
        // or the empty-result branch below.
        var mTasks: List<CbTask>? = null
        var mOpTasks: List<CbTask>? = null
        fun submitData(tasks: List<CbTask>? = null, opTasks: List<CbTask>? = null) {
            if (tasks != null)
                mTasks = tasks

            if (opTasks != null)
                mOpTasks = opTasks

            // Nothing is emitted until both queries have reported at least once.
            if (mTasks == null || mOpTasks == null) {
                return
            }

            res(mTaskMerger.mergeData(mTasks!!, mOpTasks!!))
        }

        // Observe all the valid CbTasks of the current shift.
        fun shiftTasksLiveQuery() {
            val tasksQuery = filterInvalidTasks(DeQuery.from<CbTask>(cbHelper).where(
                "type", DbQuery.WHERE.EQUALS, "_gh_task"
            ).and("shiftDate", DbQuery.WHERE.EQUALS, shiftDate)
                .and("shift", DbQuery.WHERE.EQUALS, shiftName))
            LiveQueryManager.runAsLiveQueryAndClearOnDestroy(tasksQuery, CbTask::class.java, mInstanceId,
                object : CbQueryCallback<CbTask?> {
                    override fun onResponse(responseList: List<CbTask?>) {
                        if (responseList.isNotEmpty()) {
                            for (each in responseList) each!!.type = null
                            submitData(tasks = responseList as List<CbTask>)
                        } else {
                            // Clearing the tasks suppresses further emissions from op-task updates
                            // until tasks arrive again.
                            mTasks = null
                            res(null)
                        }
                    }

                    // An error emits null but keeps both caches, so the next op-task update emits
                    // a merged list again.
                    override fun onError(errorCode: Int, errorMessage: String) {
                        res(null)
                    }
                }
            )
        }

        // Observe all the CbOpTasks of the current shift.
        fun shiftOpTasksLiveQuery() {
            val opTasksQuery = DeQuery.from<CbTask>(cbHelper).where(
                "type", DbQuery.WHERE.EQUALS, "_gh_op_task"
            ).and("shiftDate", DbQuery.WHERE.EQUALS, shiftDate)
                .and("shift", DbQuery.WHERE.EQUALS, shiftName)
            LiveQueryManager.runAsLiveQueryAndClearOnDestroy(opTasksQuery, CbTask::class.java, mInstanceId,
                object : CbQueryCallback<CbTask?> {
                    override fun onResponse(responseList: List<CbTask?>) {
                        for (each in responseList) each!!.type = null
                        submitData(opTasks = responseList as List<CbTask>)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        // An op-task error counts as an empty list, so the cached tasks are still
                        // emitted.
                        submitData(opTasks = emptyList())
                    }
                }
            )
        }

        // Both queries read shiftDate and shiftName while they are built, so their filters stay
        // fixed for as long as the live queries run.
        shiftTasksLiveQuery()
        shiftOpTasksLiveQuery()
    }

    override suspend fun getConsolidatedSupportingTasksForTask(taskId: String): List<CbTask>? {
        // Load the CbOpTasks that belong to the supporting tasks of the given task.
        val loadSupportingOpTasks: suspend (List<CbTask>) -> List<CbTask>? = { _ ->
            suspendCoroutine { cont ->
                DeQuery.from<CbTask>(cbHelper).where(
                    "type", DbQuery.WHERE.EQUALS, "_gh_op_task"
                ).and("parentTaskId", DbQuery.WHERE.EQUALS, taskId)
                    .run(CbTask::class.java, object : CbQueryCallback<CbTask?> {
                        // Null entries are dropped and the type marker is cleared; a failed query
                        // resumes with null.
                        override fun onResponse(responseList: List<CbTask?>) {
                            val opTasks = responseList.filterNotNull()
                            for (each in opTasks) each.type = null
                            cont.resume(opTasks)
                        }

                        override fun onError(errorCode: Int, errorMessage: String) {
                            cont.resume(null)
                        }
                    })
            }
        }

        // Load the valid supporting tasks of the given task.
        val loadSupportingTasks: suspend () -> List<CbTask>? = {
            suspendCoroutine { cont ->
                filterInvalidTasks(DeQuery.from<CbTask>(cbHelper).where(
                    "type", DbQuery.WHERE.EQUALS, "_gh_task"
                ).and("parentTaskId", DbQuery.WHERE.EQUALS, taskId))
                    .run(CbTask::class.java, object : CbQueryCallback<CbTask?> {
                        // Null entries are dropped and the type marker is cleared; a failed query
                        // resumes with null.
                        override fun onResponse(responseList: List<CbTask?>) {
                            val tasks = responseList.filterNotNull()
                            for (each in tasks) each.type = null
                            cont.resume(tasks)
                        }

                        override fun onError(errorCode: Int, errorMessage: String) {
                            cont.resume(null)
                        }
                    })
            }
        }

        val supportingTasks = fetchSupportingTasks(taskId)
        // A null or empty supporting list ends the method here with null, so the op-task lookup is
        // skipped.
        if (supportingTasks.isNullOrEmpty()) {
            return null
        }

        val supportingOpTasks = fetchSupportingOpTasks(supportingTasks, taskId)
        // Without op tasks (none, or a failed query) the unmerged tasks are returned.
        return if (supportingOpTasks != null) {
            mTaskMerger.mergeData(supportingTasks, supportingOpTasks)
        } else {
            supportingTasks
        }
    }

    override suspend fun getConsolidatedTaskProgresses(
        taskId: String,
    ): List<CbTaskProgress>? = suspendCoroutine { cont ->
        fun submitData(progresses: List<CbTaskProgress>?) {
            // An empty result and an error both come out as null, so callers never receive an
            // empty list.
            cont.resume(if (progresses.isNullOrEmpty()) null else progresses)
        }

        // Matches only SAVE actions of the given task, with the newest updatedAt first.
        val qry = DeQuery.from<CbTaskProgress>(cbHelper)
            .where("type", DbQuery.WHERE.EQUALS, "_gh_task_progress")
            .and("task._id", DbQuery.WHERE.EQUALS, taskId)
            .and("action", DbQuery.WHERE.EQUALS, "SAVE")
            .orderBy("updatedAt", DbQuery.ORDER.DSC)
        qry.run(CbTaskProgress::class.java, object : CbQueryCallback<CbTaskProgress?> {
            override fun onResponse(responseList: List<CbTaskProgress?>) {
                submitData(responseList.filterNotNull())
            }

            // The continuation is resumed once per path; a second resume on the same continuation
            // would throw IllegalStateException.
            override fun onError(errorCode: Int, errorMessage: String) {
                submitData(null)
                Log.e(
                    TAG,
                    "Failed to fetch CbTaskProgress for $taskId. errorCode:$errorCode, errorMessage:$errorMessage."
                )
            }
        })
    }

    override suspend fun getConsolidatedConsumables(
        taskId: String,
    ): CbConsumable? = suspendCoroutine { cont ->
        val qry = DeQuery.from<CbConsumable>(cbHelper)
            .where("type", DbQuery.WHERE.EQUALS, "_gh_consumables")
            .and("task._id", DbQuery.WHERE.EQUALS, taskId)
        qry.run(CbConsumable::class.java, object : CbQueryCallback<CbConsumable?> {
            // When one task has several consumable documents, getPriorityData picks the one
            // returned. An empty list gives null.
            override fun onResponse(responseList: List<CbConsumable?>) {
                if (responseList.isNotEmpty()) {
                    cont.resume(mTaskMerger.getPriorityData(responseList as List<CbConsumable>))
                } else {
                    cont.resume(null)
                }
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                cont.resume(null)
                Log.e(
                    TAG,
                    "Failed to fetch CbConsumable for $taskId. errorCode:$errorCode errorMessage:$errorMessage."
                )
            }
        })
    }

    override suspend fun getConsolidatedConsumablesLive(
        taskId: String,
        res: (consumable: CbConsumable?) -> Unit
    ) {
        // Observe consumables
        val consumeablesQuery = DeQuery.from<CbConsumable>(cbHelper).where(
            "type", DbQuery.WHERE.EQUALS, "_gh_consumables"
        ).and("task._id", DbQuery.WHERE.EQUALS, taskId)
        LiveQueryManager.runAsLiveQueryAndClearOnDestroy(
            consumeablesQuery,
            CbConsumable::class.java,
            mInstanceId,
            object : CbQueryCallback<CbConsumable?> {
                // Each emission is computed from the whole current result; no state is kept
                // between emissions.
                override fun onResponse(responseList: List<CbConsumable?>) {

                    if (responseList.isNotEmpty()) {
                        val consumable = mTaskMerger.getPriorityData(responseList as List<CbConsumable>)
                        res.invoke(consumable)
                    } else {
                        res.invoke(null)
                    }

                }

                // An error emits null for this emission only; the live query stays registered.
                override fun onError(errorCode: Int, errorMessage: String) {
                    res.invoke(null)
                    Log.e(
                        TAG,
                        "Failed to fetch CbConsumable for $taskId. errorCode:$errorCode errorMessage:$errorMessage."
                    )
                }
            }
        )
    }

    override suspend fun getConsolidatedReferenceImageIds(
        taskId: String,
    ): Set<String>? {
        // This is the union of ids from both queries. As a set, an id found on the task and on an
        // op task appears once: {a, b} and {b, c} give {a, b, c}.
        val result = mutableSetOf<String>()

        // Get all the reference image ids from the CbTask itself.
        var imageIdsArray: Set<String>? = suspendCoroutine { cont ->
            val qry = DeQuery.from<CbTask>(cbHelper).select("referenceImages")
            // The task document is fetched directly by id rather than through a where clause, so
            // no type or status filter applies to it.
            qry.get(CbTask::class.java, taskId, object : CbModelCallback<CbTask?> {
                override fun onResponse(model: CbTask?) {
                    // References without a docId are skipped. A missing document or a missing
                    // referenceImages list resumes with null.
                    cont.resume(model?.referenceImages?.mapNotNull { it.docId }?.toSet())
                }

                // This is left empty, so the continuation is resumed only from onResponse or
                // onError.
                override fun onResponseId(id: String) {}

                override fun onError(errorCode: Int, errorMessage: String) {
                    cont.resume(null)
                }
            })
        }
        imageIdsArray?.let { result.addAll(imageIdsArray) }

        // Get all the reference image ids from all the related CbOpTasks.
        imageIdsArray = suspendCoroutine { cont ->
            val qry = DeQuery.from<CbOpTask>(cbHelper).select("referenceImages")
                .where("type", DbQuery.WHERE.EQUALS, "_gh_op_task")
                .and("parentId", DbQuery.WHERE.EQUALS, taskId)
            qry.run(CbOpTask::class.java, object : CbQueryCallback<CbOpTask?> {
                override fun onResponse(responseList: List<CbOpTask?>) {
                    // The image lists of all op tasks are flattened together before their doc ids
                    // are taken.
                    cont.resume(responseList.filterNotNull().flatMap { it.referenceImages.orEmpty() }.mapNotNull { it.docId }.toSet())
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    cont.resume(null)
                }
            })
        }
        // An error in either query just contributes no ids.
        imageIdsArray?.let { result.addAll(imageIdsArray) }

        // Null is returned only when neither query produced any id.
        return if (result.isNotEmpty()) result else null
    }

    //region Internal
    internal fun <S : CbBaseModel> filterInvalidTasks(query: DeQuery<S>): DeQuery<S> {
        // Exclude tasks whose status is INVALID; tasks without a status are kept.
        val q0 = DbQuery.WHERE.NOT_EQUALS
        val q1 = DbQuery.WHERE.IS_NULL_OR_MISSING
        // The condition is added to the query object that was passed in, and that same instance is
        // returned so callers can keep chaining on it.
        query.and(
            NestedExpression.create("status", q0, "INVALID")
                .or("status", q1, null))
        return query
    }
    //endregion
}
