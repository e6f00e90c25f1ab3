/*
 * Wraps callback-based Couchbase queries, built with DeQuery on the shared RFFFormRender helper,
 * as suspend functions that resume once with a result or with null on failure. Tasks for the
 * current shift come from two queries started together, one for tasks and one for op tasks, each
 * storing its list in a local variable; a shared merge step waits until both have answered.
 * Equipment icons take two chained steps, first the equipment configuration document and then its
 * attachment blobs. Shift name and date are read from RFFFormRender on each call, and the helper
 * must be set before any method runs because every query asserts it non-null.
 */
package com.tortalix.ghrffwrapper.data.db.task

import android.util.Log
import com.tortalix.ghrffwrapper.RFFFormRender
import com.tortalix.ghrffwrapper.data.models.CBEquipmentsConfiguration
import com.tortalix.ghrffwrapper.data.models.CbBaseModel
import com.tortalix.ghrffwrapper.data.models.CbEquipment
import com.tortalix.ghrffwrapper.data.models.CbGeoConfiguration
import com.tortalix.ghrffwrapper.data.models.CbGeoFence
import com.tortalix.ghrffwrapper.data.models.CbMineMapAttachment
import com.tortalix.ghrffwrapper.data.models.CbTask
import com.tortalix.ghrffwrapper.data.models.CbTaskProgress
import com.torrivo.couchbasecoremodels.CbBlob
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import com.torrivo.data_engine.sources.databases.couchbase.expression.NestedExpression
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DataSourceGoogleMapImpHelper : DataSourceGoogleMapHelper {

    /**
     * Read once, on first access, and cached afterwards; a null helper at that moment stays
     * cached, so every later `cbHelper!!` throws.
     */
    private val cbHelper by lazy { RFFFormRender.helper }

    /**
     * Resumes with the shift's tasks after op tasks are merged over the tasks they point to
     * through parentId; resumes with null when no shift is set or nothing survives the merge.
     */
    override suspend fun getConsolidatedTaskDataForShift(): List<CbTask>? = suspendCoroutine { cs ->
        var mOpTaskList: List<CbTask>? = null
        var mTaskList: List<CbTask>? = null
        // Called by both query callbacks: the first one to arrive returns early, and only the
        // second, with both lists set, merges the data and resumes the continuation.
        fun submitData() {
            if (mOpTaskList != null && mTaskList != null) {
                mTaskList = mTaskList?.filter { it.status != "INVALID" }

                mOpTaskList = mOpTaskList

                if (mTaskList != null && mOpTaskList != null) {
                    // Op tasks replace the task they were created from; an INVALID one removes it.
                    val taskMap =
                        mTaskList?.associateBy({ it._id!! }, { it })?.toMutableMap()
                            ?: mutableMapOf()
                    // Op tasks overwrite the entry keyed by their parent's _id, and unmatched
                    // parentIds are added as new entries. Example: task _id "a1" plus an op task
                    // with parentId "a1" and status INVALID puts the op task under "a1", and the
                    // next filter drops it, so "a1" disappears. A null _id or parentId throws
                    // here.
                    mOpTaskList?.associateBy({ it.parentId!! }, { it })?.let { taskMap.putAll(it) }
                    val taskList = taskMap.values.filter { it.status != "INVALID" }

                    // An empty merge result is reported as null, not as an empty list.
                    if (taskList.isNullOrEmpty()) {
                        cs.resume(null)
                    } else {
                        cs.resume(taskList)
                    }
                }
            }
        }

        // With no shift name neither query is started, and the result is null right away.
        if (RFFFormRender.shiftName.isNullOrEmpty()) {
            cs.resume(null)
        } else {
            // Only the task query excludes INVALID documents; the op-task query does not, so
            // INVALID op tasks reach the merge, where they remove their parent task.
            filterInvalidTasks(
                DeQuery.from<CbTask>(cbHelper!!).where("type",
                    DbQuery.WHERE.EQUALS,
                    "_gh_task")
                    .and("shift",
                        DbQuery.WHERE.EQUALS,
                        RFFFormRender.shiftName)
                    .and("shiftDate",
                        DbQuery.WHERE.EQUALS,
                        RFFFormRender.shiftDate)

            ).run(CbTask::class.java, object : DeQuery.CbQueryCallback<CbTask> {
                override fun onResponse(responseList: List<CbTask>) {
                    mTaskList =
                        responseList
                    // Clears type on the same objects already stored in mTaskList, so the merged
                    // tasks carry a null type.
                    responseList.forEach { it.type = null }
                    submitData()
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    // An empty list rather than null lets the merge go ahead with only the op
                    // tasks.
                    mTaskList = listOf()
                    submitData()
                    Log.e(
                        javaClass.simpleName,
                        "Failed to fetch CbOpTasks for this shift. errorCode=$errorCode, errorMessage=$errorMessage."
                    )
                }
            }
            )


            DeQuery.from<CbTask>(cbHelper!!).where("type",
                DbQuery.WHERE.EQUALS,
                "_gh_op_task")
                .and("shift",
                    DbQuery.WHERE.EQUALS,
                    RFFFormRender.shiftName)
                .and("shiftDate",
                    DbQuery.WHERE.EQUALS,
                    RFFFormRender.shiftDate)
                .run(CbTask::class.java, object : DeQuery.CbQueryCallback<CbTask> {
                    override fun onResponse(responseList: List<CbTask>) {
                        // Op tasks are kept as returned, with their type untouched.
                        mOpTaskList =
                            responseList
                        submitData()
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        // An empty list lets the merge go ahead with only the regular tasks.
                        mOpTaskList = listOf()
                        submitData()
                        Log.e(
                            javaClass.simpleName,
                            "Failed to fetch CbTasks for this shift. errorCode=$errorCode, errorMessage=$errorMessage."
                        )
                    }
                }
                )

        }
    }

    /**
     * Resumes with the blobs attached to the first equipment configuration document, or with null
     * if there is no configuration, it has no _id, or either step fails.
     */
    override suspend fun getEquipmentIcons(): List<CbBlob>? = suspendCoroutine { cs ->
        fun getEquipmentAttachments(configuration: CBEquipmentsConfiguration) {
            // The configuration's own document id is the key used for the attachment lookup.
            val attachmentId = configuration._id
            if (attachmentId.isNullOrEmpty()) {
                cs.resume(null)
                return
            }
            DeQuery.from<CbMineMapAttachment>(this.cbHelper!!)
                .getAttachment(
                    CbMineMapAttachment::class.java,
                    attachmentId,
                    "", object : DeQuery.CbModelCallback<CbMineMapAttachment> {
                        // Only onAttachmentReceived and onError resume the continuation, so the
                        // model and id callbacks are left empty.
                        override fun onResponse(model: CbMineMapAttachment) {}
                        override fun onResponseId(id: String) {}
                        override fun onAttachmentReceived(byteArray: List<CbBlob>) {
                            cs.resume(byteArray)
                        }

                        override fun onError(errorCode: Int, errorMessage: String) {
                            cs.resume(null)
                        }
                    })
        }

        fun getConfiguration() {
            // limit(1) keeps only the first matching configuration, which is the only one used.
            val queryBuilder = DeQuery.from<CBEquipmentsConfiguration>(cbHelper!!).where(
                "type",
                DbQuery.WHERE.EQUALS, "_gh_equipment_configuration"
            ).limit(1)
            queryBuilder.run(CBEquipmentsConfiguration::class.java,
                object : DeQuery.CbQueryCallback<CBEquipmentsConfiguration> {
                    override fun onResponse(responseList: List<CBEquipmentsConfiguration>) {
                        if (responseList.isNullOrEmpty()) {
                           cs.resume(null)
                        } else {
                            getEquipmentAttachments(responseList.first())
                        }


                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        cs.resume(null )
                        Log.e(
                            javaClass.simpleName,
                            "Failed to fetch CbTasks for this shift. errorCode=$errorCode, errorMessage=$errorMessage."
                        )

                    }
                }
            )
        }
        // Starts the chain; the continuation is resumed later from inside a callback, never from
        // here.
        getConfiguration()


    }


    /**
     * Matches progress documents whose task._id is one of taskIds within the current shift and
     * date, skipping INVALID ones; any query error gives null instead of an empty list.
     */
    override suspend fun getTaskProgresses(taskIds: List<String>): List<CbTaskProgress>? = suspendCoroutine { cs ->


            filterInvalidTasks(
                DeQuery.from<CbTaskProgress>(cbHelper!!).where("type",
                    DbQuery.WHERE.EQUALS,
                    "_gh_task_progress")
                    .and("task._id",
                        DbQuery.WHERE.IN,
                        taskIds)
                    .and("shift",
                        DbQuery.WHERE.EQUALS,
                        RFFFormRender.shiftName)
                    .and("shiftDate",
                        DbQuery.WHERE.EQUALS,
                        RFFFormRender.shiftDate)

            ).run(CbTaskProgress::class.java, object : DeQuery.CbQueryCallback<CbTaskProgress> {
                override fun onResponse(responseList: List<CbTaskProgress>) {

                   cs.resume(responseList)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    cs.resume(null )
                }
            }
            )
        }

    /**
     * Only three fields are selected, so other CbEquipment properties are not filled from this
     * query; a null or missing deleted field counts as not deleted.
     */
    override suspend fun getEquipmentList(): List<CbEquipment>? = suspendCoroutine { cs ->
                    DeQuery.from<CbEquipment>(cbHelper!!).select("_id", "equipment", "equipmentType").where("type",
                        DbQuery.WHERE.EQUALS,
                        "_gh_equipment").and("deleted", DbQuery.WHERE.IS_NULL_OR_MISSING, null)
                    .run(CbEquipment::class.java, object : DeQuery.CbQueryCallback<CbEquipment> {
                        override fun onResponse(responseList: List<CbEquipment>) {
                            cs.resume(responseList)
                        }

                        override fun onError(errorCode: Int, errorMessage: String) {
                            cs.resume(null)
                        }
                    }
                    )
                }

    override suspend fun getGeoFenceList(): List<CbGeoFence>? = suspendCoroutine { cs ->
                    DeQuery.from<CbGeoFence>(cbHelper!!).where("type",
                        DbQuery.WHERE.EQUALS,
                        "_gh_geofence").and("deleted", DbQuery.WHERE.IS_NULL_OR_MISSING, null)
                    .run(CbGeoFence::class.java, object : DeQuery.CbQueryCallback<CbGeoFence> {
                        override fun onResponse(responseList: List<CbGeoFence>) {
                            // Geofences without a linked location id are dropped after the query.
                            cs.resume(responseList.filter { it.location?.id != null })
                        }

                        override fun onError(errorCode: Int, errorMeisssage: String) {
                            cs.resume(null)
                        }
                    }
                    )
                }

    /**
     * The query does not filter on deleted; deleted geofences are removed in the callback through
     * isDeleted, and results arrive newest updatedAt first, an order the filter keeps.
     */
    override suspend fun getGeoFenceForLocation(locationIds: List<String?>): List<CbGeoFence>? = suspendCoroutine {cs ->
                    DeQuery.from<CbGeoFence>(cbHelper!!).where("type",
                        DbQuery.WHERE.EQUALS,
                        "_gh_geofence").and("location._id", DbQuery.WHERE.IN, locationIds).orderBy("updatedAt", DbQuery.ORDER.DSC)
                    .run(CbGeoFence::class.java, object : DeQuery.CbQueryCallback<CbGeoFence> {
                        override fun onResponse(responseList: List<CbGeoFence>) {
                            // isDeleted != true keeps both false and null, so documents without
                            // the flag stay in the result.
                            cs.resume(responseList.filter { it.location.id != null && it.isDeleted != true })

                        }

                        override fun onError(errorCode: Int, errorMessage: String) {
                            cs.resume(null)
                        }
                    }
                    )
                }

    /**
     * Any number of configuration documents may match; the first one returned is used, and none
     * gives null.
     */
    override suspend fun getGeoConfiguration(): CbGeoConfiguration? = suspendCoroutine {cs ->
        DeQuery.from<CbGeoConfiguration>(cbHelper!!).where("type",
            DbQuery.WHERE.EQUALS,
            "_gh_geo_configuration")
            .run(CbGeoConfiguration::class.java, object : DeQuery.CbQueryCallback<CbGeoConfiguration> {
                override fun onResponse(responseList: List<CbGeoConfiguration>) {
                    cs.resume(responseList.firstOrNull())
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    cs.resume(null)
                }

            }
            )
    }




    // Keeps only documents whose status is missing or not "INVALID".
    private fun <S : CbBaseModel> filterInvalidTasks(deQuery: DeQuery<S>): DeQuery<S> {
        // Adds the clause to the given query and returns that same instance, so it can wrap a
        // query chain inline. The null-or-missing branch is needed because, in Couchbase queries,
        // a comparison on a missing field does not evaluate to true, so NOT_EQUALS alone would
        // drop documents that have no status.
        deQuery.and(
            NestedExpression.create("status", DbQuery.WHERE.NOT_EQUALS, "INVALID")
                .or("status", DbQuery.WHERE.IS_NULL_OR_MISSING, null)
        )
        return deQuery
    }
    }
