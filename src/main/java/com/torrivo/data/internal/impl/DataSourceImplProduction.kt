/*
 * Turns callback-based DeQuery reads, saves and filtered queries over the injected CbHelper into
 * suspend functions that return a nullable result. Each suspend method wraps one DeQuery call in
 * suspendCoroutine, resumes with the model or list from onResponse, and resumes with null from
 * onError after logging the error code and message. Before saving, op tasks and task progresses
 * are stamped with the app and user session ids held in preferences. The shift-scoped task query
 * reads the current shift date and name from those same preferences each time it runs.
 * getAllMaterials alone reports through a plain callback instead of suspending.
 */
package com.torrivo.data.internal.impl

import android.util.Log
import com.torrivo.data.dataSources.definitions.DataSourceProduction
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.models.CbBaseModel
import com.torrivo.data.models.CbConsumable
import com.torrivo.data.models.CbMaterial
import com.torrivo.data.models.CbOpTask
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskProgress
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The id passed to onResponseId is ignored everywhere, so callers only see the full model or null.
 */
internal class DataSourceImplProduction(private val cbHelper: CbHelper) : DataSourceProduction() {

    /**
     * Created on first use and shared by the shift getters and attachSessions.
     */
    private val repoPreferences: DataSourceSharedPreference by lazy { RepoPreferences() }

    /**
     * Re-read from preferences on every access, so a shift change is picked up without rebuilding
     * this class; the !! throws NullPointerException when no shift details are stored or their
     * date or name is null.
     */
    private val currentShiftDate get() = repoPreferences.getShiftDetails()?.shiftDate!!
    private val currentShiftName get() = repoPreferences.getShiftDetails()?.shiftName!!

    /**
     * Null here only means the fetch failed, because onResponse always delivers a non-null
     * CbOpTask.
     */
    override suspend fun getOpTask(opTaskId: String): CbOpTask? = suspendCoroutine { continuation ->
        DeQuery.from<CbOpTask>(cbHelper).get(CbOpTask::class.java, opTaskId, object : DeQuery.CbModelCallback<CbOpTask> {
            override fun onResponseId(id: String) {}

            override fun onResponse(dbCbOpTask: CbOpTask) {
                continuation.resume(dbCbOpTask)
            }

            // The continuation is resumed before logging, so the caller may already be running
            // when the log line is written.
            override fun onError(errorCode: Int, errorMessage: String) {
                continuation.resume(null)
                Log.e(
                    TAG, "Failed to fetch CbOpTask for " +
                            "$opTaskId. errorCode:$errorCode  errorMessage:$errorMessage."
                )
            }
        })
    }

    /**
     * apply mutates and returns the caller's own opTask, so the session ids stay on that object
     * even if the save then fails.
     */
    override suspend fun saveOpTask(opTask: CbOpTask): CbOpTask? = suspendCoroutine { continuation ->
        val modifiedOpTask = opTask.apply { attachSessions() }
        DeQuery.from<CbOpTask>(cbHelper).save(CbOpTask::class.java, modifiedOpTask, object : DeQuery.CbModelCallback<CbOpTask> {
            override fun onResponseId(id: String) {}

            override fun onResponse(savedModel: CbOpTask) {
                continuation.resume(savedModel)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                continuation.resume(null)
                Log.e(
                    TAG, "Failed to save CbOpTask for $opTask. " +
                            "errorCode:$errorCode errorMessage:$errorMessage."
                )
            }
        })
    }

    /**
     * Same pattern as getOpTask: the fetched CbTask, or null after a logged failure.
     */
    override suspend fun getTask(taskId: String): CbTask? = suspendCoroutine { continuation ->
        DeQuery.from<CbTask>(cbHelper).get(CbTask::class.java, taskId, object : DeQuery.CbModelCallback<CbTask> {
            override fun onResponseId(id: String) {}

            override fun onResponse(dbCbTask: CbTask) {
                continuation.resume(dbCbTask)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                continuation.resume(null)
                Log.e(
                    TAG, "Failed to fetch CbTask for $taskId. " +
                            "errorCode:$errorCode errorMessage:$errorMessage."
                )
            }
        })
    }

    /**
     * Unlike saveOpTask, no session ids are attached before a CbTask is saved.
     */
    override suspend fun saveTask(task: CbTask): CbTask? = suspendCoroutine { continuation ->
        DeQuery.from<CbTask>(cbHelper).save(CbTask::class.java, task, object : DeQuery.CbModelCallback<CbTask> {
            override fun onResponseId(id: String) {}

            override fun onResponse(savedModel: CbTask) {
                continuation.resume(savedModel)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                continuation.resume(null)
                Log.e(
                    TAG, "Failed to save CbTask for $task. " +
                            "errorCode:$errorCode errorMessage:$errorMessage"
                )
            }
        })
    }

    /**
     * Matches saved progress documents for one task and one owner, newest updatedAt first; with
     * three matches updated at 10, 30 and 20, the list comes back as 30, 20, 10.
     */
    override suspend fun getAllTaskProgressesFor(taskId: String, userId: String): List<CbTaskProgress>? {
        return suspendCoroutine { continuation ->
            DeQuery.from<CbTaskProgress>(cbHelper)
                .where("type", DbQuery.WHERE.EQUALS, "_gh_task_progress")
                .and("action", DbQuery.WHERE.EQUALS, "SAVE")
                .and("task._id", DbQuery.WHERE.EQUALS, taskId)
                .and("owner._id", DbQuery.WHERE.EQUALS, userId)
                .orderBy("updatedAt", DbQuery.ORDER.DSC)
                .run(CbTaskProgress::class.java, object : DeQuery.CbQueryCallback<CbTaskProgress> {
                    override fun onResponse(dbCbTaskProgresses: List<CbTaskProgress>) {
                        // An empty result is turned into null, so callers cannot tell "no progress
                        // yet" from a failed query.
                        if (dbCbTaskProgresses.isEmpty()) {
                            continuation.resume(null)
                        } else {
                            continuation.resume(dbCbTaskProgresses)
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        continuation.resume(null)
                        Log.e(
                            TAG, "Failed to fetch CbTaskProgresses list for $taskId " +
                                    "and $userId. errorCode:$errorCode errorMessage:$errorMessage."
                        )
                    }
                })
        }
    }

    /**
     * As with saveOpTask, the passed taskProgress gets session ids attached in place before
     * saving.
     */
    override suspend fun saveTaskProgress(taskProgress: CbTaskProgress): CbTaskProgress? {
        return suspendCoroutine { continuation ->
            val modifiedTaskProgress = taskProgress.apply { attachSessions() }
            DeQuery.from<CbTaskProgress>(cbHelper)
                .save(CbTaskProgress::class.java, modifiedTaskProgress, object : DeQuery.CbModelCallback<CbTaskProgress> {
                    override fun onResponseId(id: String) {}

                    override fun onResponse(savedModel: CbTaskProgress) {
                        continuation.resume(savedModel)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        continuation.resume(null)
                        Log.e(
                            TAG, "Failed to save CbTaskProgress for $taskProgress. " +
                                    "errorCode:$errorCode errorMessage:$errorMessage."
                        )
                    }
                })

        }
    }

    /**
     * Filters by operation plus the current shift date and name, so it throws if preferences hold
     * no shift details; the getters run while the query is built, inside suspendCoroutine.
     */
    override suspend fun getTasksForOperationInCurrentShift(operation: String): List<CbTask>? =
        suspendCoroutine { continuation ->
            DeQuery.from<CbTask>(cbHelper)
                .where("type", DbQuery.WHERE.EQUALS, "_gh_task")
                .and("operation", DbQuery.WHERE.EQUALS, operation)
                .and("shiftDate", DbQuery.WHERE.EQUALS, currentShiftDate)
                .and("shift", DbQuery.WHERE.EQUALS, currentShiftName)
                .run(CbTask::class.java, object : DeQuery.CbQueryCallback<CbTask> {
                    // Unlike getAllTaskProgressesFor, an empty list is passed through as is, so
                    // null here always means an error.
                    override fun onResponse(dbCbTasks: List<CbTask>) {
                        continuation.resume(dbCbTasks)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        continuation.resume(null)
                        Log.e(
                            TAG, "Failed to fetch List of CbTasks of operation $operation. " +
                                    "errorCode=$errorCode, errorMessage=$errorMessage."
                        )
                    }
                })
        }

    /**
     * Saved without attachSessions, so consumables carry no session ids.
     */
    override suspend fun saveConsumablesForTask(consumables: CbConsumable): CbConsumable? = suspendCoroutine { continuation ->
        DeQuery.from<CbConsumable>(cbHelper).save(CbConsumable::class.java, consumables, object : DeQuery.CbModelCallback<CbConsumable> {
            override fun onResponseId(id: String) {}

            override fun onResponse(savedModel: CbConsumable) {
                continuation.resume(savedModel)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                continuation.resume(null)
                Log.e(
                    TAG, "Failed to save CbConsumable for $consumables. " +
                            "errorCode:$errorCode errorMessage:$errorMessage."
                )
            }
        })
    }

    /**
     * Callback-based rather than suspending: materials is called with the list, or with null when
     * nothing matches or the query fails.
     */
    override fun getAllMaterials(materials: (List<CbMaterial>?) -> Unit) {
        DeQuery.from<CbMaterial>(cbHelper)
            .where("type", DbQuery.WHERE.EQUALS, "_gh_material")
            .and("deleted", DbQuery.WHERE.IS_NULL_OR_MISSING, null)
            .run(CbMaterial::class.java, object : DeQuery.CbQueryCallback<CbMaterial> {
                override fun onResponse(dbCbMaterials: List<CbMaterial>) {
                    if (dbCbMaterials.isNotEmpty()) {
                        materials(dbCbMaterials)
                    } else {
                        // An empty match is reported as null, the same as an error.
                        materials(null)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    materials(null)
                    Log.e(
                        TAG, "Failed to fetch all CBMaterial. " +
                                "errorCode:$errorCode errorMessage:$errorMessage."
                    )
                }
            })
    }

    // Adds the current app and user session ids to the model, creating the sets when missing
    private fun CbBaseModel.attachSessions() {
        // Nothing is attached when preferences hold no app session id.
        repoPreferences.getAppSessionId()?.let {
            // add returns a non-null Boolean whenever the set exists, so the elvis branch runs
            // only when appSessions is null; an id already in the set returns false and leaves the
            // set unchanged, without replacing it.
            appSessions?.add(it) ?: run {
                appSessions = mutableSetOf(it)
            }
        }
        // Same rule for user sessions: with userSessions null and id "u1", the field becomes a new
        // set holding only "u1".
        repoPreferences.getUserSessionId()?.let {
            userSessions?.add(it) ?: run {
                userSessions = mutableSetOf(it)
            }
        }
    }
}
