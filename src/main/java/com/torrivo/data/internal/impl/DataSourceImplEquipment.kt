/*
 * Reads and writes equipment and equipment-state documents through DeQuery queries built on the
 * given CbHelper. Live queries are registered with LiveQueryManager under mInstanceId, and their
 * results reach the caller's res lambda on every update, with empty or failed results reported as
 * null. The two suspend methods wrap the callback-based get and save in suspendCoroutine, so each
 * call resumes once with the model or with null. Shift date and name are read from shared
 * preferences when a query is built, and saving stamps session ids onto the model first.
 */
package com.torrivo.data.internal.impl

import android.util.Log

import com.torrivo.couchbasecoremodels.CbModel
import com.torrivo.data.dataSources.definitions.DataSourceEquipment
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.internal.LiveQueryManager
import com.torrivo.data.models.CbBaseModel
import com.torrivo.data.models.CbEquipment
import com.torrivo.data.models.CbEquipmentState
import com.torrivo.data.models.CbEquipmentStateConfigDefinition
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Document ids, named for what they identify. */
typealias EquipmentId = String
typealias EquipmentStateId = String
typealias TaskId = String

internal class DataSourceImplEquipment constructor(private val cbHelper: CbHelper) :
    DataSourceEquipment() {

    /**
     * Created on first use, so preferences are not touched until a query or save needs them.
     */
    private val repoPreferences: DataSourceSharedPreference by lazy { RepoPreferences() }
    /**
     * Re-reads the preference on every access and throws if no shift details are stored. Because
     * it is read while the query is built, a running live query keeps the shift that was current
     * when it was registered.
     */
    private val mShiftDate get() = repoPreferences.getShiftDetails()?.shiftDate!!
    private val mShiftName get() = repoPreferences.getShiftDetails()?.shiftName!!

    /**
     * Watches the current shift's equipment states whose status is START, newest start first, and
     * hands handleResponse each result set so it can be turned into an equipment-to-state map.
     */
    override fun getDelayEquipmentsLive(res: (Map<EquipmentId, EquipmentStateId>?) -> Unit) {

        // Maps each equipment to the id of its latest availability state that is tied to a task.
        fun handleResponse(list: List<CbEquipmentState>?) {

            // An empty result gives null rather than an empty map.
            if (list.isNullOrEmpty()) {
                res(null)
            } else {

                // The key is nullable because a state may have no equipment. Such a group is
                // dropped when the map is built below.
                val installedEquipmentMap = mutableMapOf<String?, MutableList<CbEquipmentState>>()

                list.forEach { equipmentState ->

                    val equipmentId = equipmentState.equipment?.id

                    // Each list keeps the query's order. Since results are sorted by start
                    // descending, the first entry of each list is the equipment's most recently
                    // started state.
                    val equipmentStates = installedEquipmentMap[equipmentId] ?: mutableListOf()

                    equipmentStates.add(equipmentState)

                    installedEquipmentMap[equipmentId] = equipmentStates
                }

                // Only the newest state per equipment is judged. For example, if E1 has s2 (later
                // start, AVAILABILITY, refId T1) and s1, the result holds E1 to s2's id. If s2
                // were not AVAILABILITY or had an empty refId, E1 would be left out even when s1
                // qualifies.
                res(installedEquipmentMap
                    .map { (equipmentId, equipmentList) ->

                        val equipmentState = equipmentList.firstOrNull()
                        val taskId = equipmentState?.refId

                        if (equipmentId != null && equipmentState?.state?.stateCategory == "AVAILABILITY" && !taskId.isNullOrEmpty()) {
                            equipmentId to equipmentState._id!!
                        } else {
                            null
                        }
                    }.filterNotNull().toMap())
            }
        }

        LiveQueryManager.runAsLiveQueryAndClearOnDestroy(
            query = DeQuery.from<CbEquipmentState>(cbHelper)
                .select(
                    "_id",
                    "equipment",
                    CbEquipmentState::state.name,
                    CbEquipmentState::refId.name
                )
                .where(
                    "type",
                    DbQuery.WHERE.EQUALS,
                    "_gh_equipment_state"
                )
                .and(
                    "shiftDate",
                    DbQuery.WHERE.EQUALS, mShiftDate
                )
                .and("shift", DbQuery.WHERE.EQUALS, mShiftName)
                .and(
                    "status",
                    DbQuery.WHERE.EQUALS, "START"
                )
                .orderBy(
                    "start", DbQuery.ORDER.DSC
                ),
            clazz = CbEquipmentState::class.java,
            instanceId = mInstanceId,
            callback = object : DeQuery.CbQueryCallback<CbModel?> {

                // handleResponse deals with the empty case, so the list is passed straight
                // through.
                override fun onResponse(responseList: List<CbModel?>) {

                    handleResponse(responseList as? List<CbEquipmentState>)
                }

                // The caller gets null first and the failure is logged afterwards.
                override fun onError(errorCode: Int, errorMessage: String) {

                    handleResponse(null)

                    Log.e(
                        TAG,
                        "Failed to fetch CbEquipmentStates list for shift. " +
                                "errorCode:$errorCode " +
                                "errorMessage:$errorMessage."
                    )
                }
            })
    }

    /**
     * Watches every availability state whose refId is this task, oldest start first. Unlike
     * getDelayEquipmentsLive, it does not filter by shift or status.
     */
    override fun getDelayEquipmentStateForTaskLive(
        taskId: TaskId,
        res: (List<CbEquipmentState>?) -> Unit
    ) {

        LiveQueryManager.runAsLiveQueryAndClearOnDestroy(

            query = DeQuery.from<CbEquipmentState>(cbHelper)
                .where("type", DbQuery.WHERE.EQUALS, "_gh_equipment_state")
                .and(CbEquipmentState::refId.name, DbQuery.WHERE.EQUALS, taskId)
                .and(
                    "${CbEquipmentState::state.name}.${CbEquipmentStateConfigDefinition::stateCategory.name}",
                    DbQuery.WHERE.EQUALS,
                    "AVAILABILITY"
                )
                .orderBy(
                    "start", DbQuery.ORDER.ASC
                ),
            clazz = CbEquipmentState::class.java,
            instanceId = mInstanceId,
            callback = object : DeQuery.CbQueryCallback<CbModel?> {

                override fun onResponse(responseList: List<CbModel?>) {

                    // An empty result is reported as null, so callers see one signal for both
                    // "none" and "failed".
                    if (responseList.isEmpty())
                        res(null)
                    else
                        res(responseList as? List<CbEquipmentState>)
                }

                override fun onError(errorCode: Int, errorMessage: String) {

                    res(null)

                    Log.e(
                        TAG,
                        "Failed to fetch list of CbEquipmentState for $taskId. " +
                                "errorCode:$errorCode " +
                                "errorMessage:$errorMessage."
                    )
                }
            })
    }

    /**
     * Turns the callback-based single-document get into a suspend call. A success resumes with the
     * model, and an error resumes with null and then logs.
     */
    override suspend fun getEquipmentState(id: EquipmentStateId): CbEquipmentState? {

        return suspendCoroutine { cont ->

            DeQuery
                .from<CbEquipmentState>(cbHelper)
                .get(
                    CbEquipmentState::class.java,
                    id,
                    callback = object : DeQuery.CbModelCallback<CbEquipmentState> {

                        override fun onResponse(model: CbEquipmentState) {

                            cont.resume(model)
                        }

                        override fun onError(errorCode: Int, errorMessage: String) {

                            cont.resume(null)

                            Log.e(
                                TAG,
                                "Failed to fetch CbEquipmentState for $id. " +
                                        "errorCode:$errorCode " +
                                        "errorMessage:$errorMessage."
                            )
                        }

                        // The id-only callback is not used for this lookup.
                        override fun onResponseId(id: EquipmentStateId) {}
                    }
                )
        }
    }

    /**
     * The passed model is changed in place by attachSessions before the save starts, so the
     * caller's object keeps the added session ids even if the save fails.
     */
    override suspend fun saveEquipmentState(equipmentState: CbEquipmentState): CbEquipmentState? {

        attachSessions(equipmentState)

        return suspendCoroutine { cont ->

            DeQuery
                .from<CbEquipmentState>(cbHelper)
                .save(
                    CbEquipmentState::class.java,
                    equipmentState,
                    callback = object : DeQuery.CbModelCallback<CbEquipmentState> {

                        // Resumes with the model returned by the save callback, which the caller
                        // should use in place of the argument.
                        override fun onResponse(model: CbEquipmentState) {

                            cont.resume(model)
                        }

                        override fun onError(errorCode: Int, errorMessage: String) {

                            cont.resume(null)

                            Log.e(
                                TAG,
                                "Failed to save CbEquipmentState for $equipmentState. " +
                                        "errorCode:$errorCode " +
                                        "errorMessage:$errorMessage."
                            )
                        }

                        override fun onResponseId(id: EquipmentStateId) {}
                    }
                )
        }
    }

    /**
     * Loads all equipment documents that are not marked deleted, sorted by name. One callback
     * serves both the live and one-shot paths, so callers get the same null-for-empty-or-error
     * contract either way.
     */
    override fun getEquipmentList(runAsLiveQuery: Boolean, res: (List<CbEquipment>?) -> Unit) {

        val operation = DeQuery
            .from<CbEquipment>(cbHelper)
            .where("type", DbQuery.WHERE.EQUALS, "_gh_equipment")
            .and("deleted", DbQuery.WHERE.IS_NULL_OR_MISSING, false)
            .orderBy("equipment", DbQuery.ORDER.ASC)

        val cbQueryCallback = object : DeQuery.CbQueryCallback<CbModel?> {

            override fun onResponse(responseList: List<CbModel?>) {

                if (responseList.isNotEmpty())
                    res(responseList as? List<CbEquipment>)
                else
                    res(null)
            }

            // Unlike the other methods, this error path reports null without logging.
            override fun onError(errorCode: Int, errorMessage: String) {

                res(null)
            }
        }

        // A live query keeps sending updates and is cleared through LiveQueryManager for
        // mInstanceId. Otherwise the query runs once and calls back a single time.
        if (runAsLiveQuery) {

            LiveQueryManager.runAsLiveQueryAndClearOnDestroy(
                query = operation,
                clazz = CbEquipment::class.java,
                instanceId = mInstanceId,
                callback = cbQueryCallback
            )

        } else {

            operation.run(
                CbEquipment::class.java,
                callback = cbQueryCallback
            )
        }
    }

    // Tags the model with the current app and user session ids, if any.
    private fun attachSessions(model: CbBaseModel) {

        // When a session id is absent the field stays unchanged. When present, the id is added to
        // the existing set or a new set is created, and adding an id already in the set leaves it
        // as is.
        val appSessionId = repoPreferences.getAppSessionId()
        if (appSessionId != null) {
            val appSessions = model.appSessions
            if (appSessions != null) {
                appSessions.add(appSessionId)
            } else {
                model.appSessions = mutableSetOf(appSessionId)
            }
        }

        val userSessionId = repoPreferences.getUserSessionId()
        if (userSessionId != null) {
            val userSessions = model.userSessions
            if (userSessions != null) {
                userSessions.add(userSessionId)
            } else {
                model.userSessions = mutableSetOf(userSessionId)
            }
        }
    }
}
