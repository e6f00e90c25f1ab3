/*
 * Reads mine-map data from a Couchbase store through DeQuery builders. Each method turns a
 * callback query into a suspend function: it suspends with suspendCoroutine and resumes from the
 * callback's onResponse or onError, and most failures resume with null, false or an empty list
 * instead of throwing. The map download first finds the newest map document, then runs its
 * attachment fetches one after another on ioScope, writing each to a local file before returning
 * the map type. The equipment-state lookup chains three queries: ids of non-deleted equipment,
 * then their START states, then a second pass for ids left without a match, merged and sorted by
 * equipment name.
 */
package com.tortalix.ghrffwrapper.data.db.mineMap

import android.content.Context
import android.util.Log
import com.tortalix.ghrffwrapper.common.saveMapFiles
import com.tortalix.ghrffwrapper.data.models.CbEquipment
import com.tortalix.ghrffwrapper.data.models.CbEquipmentLastLocation
import com.tortalix.ghrffwrapper.data.models.CbEquipmentState
import com.tortalix.ghrffwrapper.data.models.CbLocation
import com.tortalix.ghrffwrapper.data.models.CbLocationMaterialHistory
import com.tortalix.ghrffwrapper.data.models.CbMineMapAttachment
import com.tortalix.ghrffwrapper.data.models.CbTaskProgress
import com.torrivo.couchbasecoremodels.CbBlob
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Implements DataSourceMineMap over a single CbHelper; apart from ioScope it keeps no state
 * between calls, so every method builds its own query.
 */
class DataSourceImplMineMap(private val cbHelper: CbHelper) : DataSourceMineMap {

    companion object {
        /**
         * These names serve twice in saveAttachmentToLocal, as the attachment name asked of the
         * database and as the local file name given to saveMapFiles, so a rename changes both.
         */
        const val MAP_FILENAME_MINE_MAP = "Mine_Map.dxf"
        const val MAP_FILENAME_BOXES = "BOXES.json"
        const val MAP_FILENAME_NAVMESH = "NAVMESH.json"
        /**
         * Document field names shared by the filters and orderings below; KEY_TYPE selects the
         * document kind in every query here.
         */
        const val KEY_UPDATED_AT = "updatedAt"
        const val KEY_TYPE = "type"
        const val KEY_ID = "_id"
    }

    private val mJob = Job()
    /**
     * IO-bound scope used only by getMapTypeAndSave, which needs a coroutine to call the
     * suspending attachment saves from inside a plain callback.
     */
    private val ioScope = CoroutineScope((mJob + Dispatchers.IO))


    /**
     * Answers whether at least one document of the mine-map type exists, without downloading
     * anything.
     */
    override suspend fun isMineMapExistsInDb(): Boolean {

        return suspendCoroutine { continuation ->

            DeQuery.from<CbMineMapAttachment>(cbHelper)
                .where(KEY_TYPE, DbQuery.WHERE.EQUALS, "_gh_mine_map")
                .run(CbMineMapAttachment::class.java, object : DeQuery.CbQueryCallback<CbMineMapAttachment> {

                    override fun onResponse(responseList: List<CbMineMapAttachment>) {
                        val cbMineMapAttachmentList = responseList as MutableList<CbMineMapAttachment>
                        // Any non-empty result counts as present; the documents themselves are not
                        // inspected.
                        continuation.resume(cbMineMapAttachmentList.isNotEmpty())
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        // A query error is reported as false, so callers cannot tell a failed
                        // lookup from a missing map.
                        continuation.resume(false)
                    }
                })
        }
    }

    /**
     * Downloads the newest mine map's files by its mapType. DXF saves one file and JSON saves the
     * boxes and navmesh files. Returns the document's mapType, or null when nothing is found or the
     * query fails.
     */
    override suspend fun getMapTypeAndSave(context: Context): String? {
        // Fetches the attachment blob and saves it to a local map file with the given name.
        val saveAttachmentToLocal: suspend CbMineMapAttachment.(String) -> Unit = { name ->
            suspendCoroutine<Unit> { cs ->
                val id = _id!!
                // An empty id skips the download but still resumes, so the caller's loop moves on
                // to the next file instead of staying suspended.
                if (id.isEmpty()) {
                    cs.resume(Unit)
                    return@suspendCoroutine
                }
                DeQuery.from<CbMineMapAttachment>(cbHelper)
                    .getAttachment(
                        CbMineMapAttachment::class.java,
                        id,
                        name,
                        object : DeQuery.CbModelCallback<CbMineMapAttachment> {
                            // Only the first blob is written; an empty blob list writes nothing
                            // yet still resumes, leaving any earlier local file in place.
                            override fun onAttachmentReceived(byteArray: List<CbBlob>) {
                                if (byteArray.isNotEmpty()) {
                                    saveMapFiles(context, byteArray[0].data, name)
                                }
                                cs.resume(Unit)
                            }

                            // Failure resumes as well, so one failed attachment never blocks the
                            // remaining saves or the final result.
                            override fun onError(errorCode: Int, errorMessage: String) {
                                cs.resume(Unit)
                            }

                            // The model and id callbacks are not used for attachment fetches; only
                            // onAttachmentReceived and onError end the wait.
                            override fun onResponse(model: CbMineMapAttachment) {
                            }

                            override fun onResponseId(id: String) {
                            }
                        })
            }
        }

        return suspendCoroutine { continuation ->

            DeQuery.from<CbMineMapAttachment>(cbHelper)
                .where(KEY_TYPE, DbQuery.WHERE.EQUALS, "_gh_mine_map")
                .orderBy(KEY_UPDATED_AT, DbQuery.ORDER.DSC)
                .limit(1)
                .run(CbMineMapAttachment::class.java, object : DeQuery.CbQueryCallback<CbMineMapAttachment> {

                    override fun onResponse(responseList: List<CbMineMapAttachment>) {
                        // onResponse is not a suspend function, so the suspending saves run in a
                        // coroutine launched on ioScope and the outer continuation is resumed from
                        // there.
                        ioScope.launch {
                            for (item in responseList as List<CbMineMapAttachment>) {
                                // A mapType other than "DXF" or "JSON", or a null one, saves no
                                // file, but that value is still returned below.
                                when (item.mapType) {
                                    "DXF" -> item.saveAttachmentToLocal(MAP_FILENAME_MINE_MAP)
                                    "JSON" -> {
                                        // Boxes then navmesh, strictly one after the other: the
                                        // second fetch starts only after the first one's callback
                                        // has resumed.
                                        item.saveAttachmentToLocal(MAP_FILENAME_BOXES)
                                        item.saveAttachmentToLocal(MAP_FILENAME_NAVMESH)
                                    }
                                }

                            }
                            // Resumes only after every attachment save has finished, because each
                            // save suspends until its own callback fires. The limit of 1 means at
                            // most one item is saved and its mapType is returned; an empty result
                            // gives null.
                            continuation.resume((responseList.firstOrNull() as CbMineMapAttachment?)?.mapType)
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        // Query failure resumes with null and no file is touched.
                        continuation.resume(null)
                    }
                })
        }
    }

    /**
     * Returns the newest START state for each non-deleted equipment, sorted by equipment name, or
     * null when there is no equipment or a query fails.
     */
    override suspend fun getEquipmentListWithLatestEquipmentState(): List<CbEquipmentState>? {
        return suspendCoroutine { continuation ->

            //Sorting function to sort on basis of equipment name
            val sortEquipmentStateList = Comparator { t: CbEquipmentState, t1: CbEquipmentState ->
                compareValues(
                    t.equipment?.equipment,
                    t1.equipment?.equipment
                )
            }

            // Second pass for ids the main query did not match; it has the same filter and
            // ordering and calls back with whatever it finds.
            val getMissingStates = fun(
                list: MutableList<String>,
                responseCallback: (List<CbEquipmentState>) -> Unit
            ) {
                DeQuery.from<CbEquipmentState>(cbHelper)
                    .where(KEY_TYPE, DbQuery.WHERE.EQUALS, "_gh_equipment_state")
                    .and("status", DbQuery.WHERE.EQUALS, "START")
                    .and("equipment._id", DbQuery.WHERE.IN, list)
                    .and(
                        "reviewedStatus",
                        DbQuery.WHERE.IN,
                        listOf<Boolean?>(null, false)
                    )
                    .orderBy("start", DbQuery.ORDER.DSC)
                    .limit(500)
                    .run(CbEquipmentState::class.java, object : DeQuery.CbQueryCallback<CbEquipmentState> {

                        override fun onResponse(responseList: List<CbEquipmentState>) {
                            val cbEquipmentList = responseList as MutableList<CbEquipmentState>

                            val equipmentListStateEst = arrayListOf<CbEquipmentState>()
                            // Walks the ids in input order and takes the first matching state;
                            // because results are ordered by start descending, that is the latest
                            // start for that equipment.
                            list.forEach { equipmentId ->
                                val equip = cbEquipmentList.firstOrNull {
                                    it.equipment?.id == equipmentId
                                }
                                if (equip != null) {
                                    equipmentListStateEst.add(equip)
                                } else {
                                    // An id still without a state after this pass is logged and
                                    // left out of the result.
                                    Log.e("Missing", equipmentId)
                                }
                            }
                            // Sorting is skipped for zero or one element, where order cannot
                            // change.
                            if (equipmentListStateEst.size > 1)
                                equipmentListStateEst.sortWith(sortEquipmentStateList)
                            responseCallback.invoke(equipmentListStateEst)
                        }

                        override fun onError(errorCode: Int, errorMessage: String) {
                            // Errors yield an empty list, so the caller still resumes with the
                            // states found in the first pass.
                            responseCallback.invoke(emptyList())
                        }
                    })
            }

            // Holds the running state query so a later call can call removeListener on the old one
            // before building a new query.
            var mEquipmentStateQuery: DeQuery<CbEquipmentState>? = null
            // Runs the main state query for the given ids and resumes the outer continuation with
            // the merged, sorted list.
            val fetchEquipmentStatesLive = fun(equipmentIdList: MutableList<String>) {

                mEquipmentStateQuery?.removeListener()
                mEquipmentStateQuery = null

                val query = DeQuery.from<CbEquipmentState>(cbHelper)
                    .where(KEY_TYPE, DbQuery.WHERE.EQUALS, "_gh_equipment_state")
                    .and("status", DbQuery.WHERE.EQUALS, "START")
                    .and("equipment._id", DbQuery.WHERE.IN, equipmentIdList)
                    .and(
                        "reviewedStatus",
                        DbQuery.WHERE.IN,
                        listOf<Boolean?>(null, false)
                    )
                    .orderBy("start", DbQuery.ORDER.DSC)
                    .limit(500)

                query.run(CbEquipmentState::class.java, object : DeQuery.CbQueryCallback<CbEquipmentState> {
                    override fun onResponse(responseList: List<CbEquipmentState>) {
                        val cbEquipmentList = responseList as MutableList<CbEquipmentState>
                        val equipmentListStateEst = arrayListOf<CbEquipmentState>()
                        val equipmentIdMissingList = arrayListOf<String>()

                        Log.d("My god states size", cbEquipmentList.size.toString())
                        // Example: for ids [a, b, c] where only a and c have states here, a and c
                        // go into the result and b goes into the missing list for
                        // getMissingStates.
                        equipmentIdList.forEach { equipmentId ->
                            val equip = cbEquipmentList.firstOrNull {
                                it.equipment?.id == equipmentId
                            }
                            if (equip != null) {
                                equipmentListStateEst.add(equip)
                            } else {
                                // Ref id of equipment json is stored here.
                                equipmentIdMissingList.add(equipmentId)
                            }
                        }
                        // When some ids are missing, resuming waits for the second query's
                        // callback, which appends its states and sorts the combined list.
                        if (equipmentIdMissingList.isNotEmpty()) {
                            getMissingStates(equipmentIdMissingList) {
                                equipmentListStateEst.addAll(it)
                                if (equipmentListStateEst.size > 1)
                                    equipmentListStateEst.sortWith(sortEquipmentStateList)
                                Log.e(
                                    "Total and Missing count",
                                    "${equipmentIdMissingList.size} and ${equipmentIdList.size}"
                                )
                                continuation.resume(equipmentListStateEst)
                            }
                        } else {
                            // Every id matched, so the list is sorted and returned without a
                            // second query.
                            if (equipmentListStateEst.size > 1)
                                equipmentListStateEst.sortWith(sortEquipmentStateList)
                            continuation.resume(equipmentListStateEst)
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        // Failure of the main state query gives null, unlike getMissingStates,
                        // whose failure still returns the partial list.
                        continuation.resume(null)
                    }
                })
                // Stored after run is called, so the next invocation can detach it.
                mEquipmentStateQuery = query
            }
            // Fetch ids of all non-deleted equipment
            DeQuery.from<CbEquipment>(cbHelper)
                .select(KEY_ID)
                .where(KEY_TYPE, DbQuery.WHERE.EQUALS, "_gh_equipment")
                .and(
                    "deleted", DbQuery.WHERE.IS_NULL_OR_MISSING,
                    null
                )
                .run(CbEquipment::class.java, object : DeQuery.CbQueryCallback<CbEquipment> {

                    override fun onResponse(responseList: List<CbEquipment>) {
                        // No equipment resolves to null rather than an empty list, and no state
                        // query is run.
                        if (responseList.isNotEmpty()) {
                            val cbEquipments = responseList as MutableList<CbEquipment>
                            Log.d("My god equipmets size", cbEquipments.size.toString())
                            val equipmentIdList = arrayListOf<String>()
                            cbEquipments.forEach { item ->
                                // Ref id of equipment json is stored here.
                                item._id?.let { equipmentIdList.add(it) }
                            }
                            fetchEquipmentStatesLive.invoke(equipmentIdList)
                        } else {
                            continuation.resume(null)
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        continuation.resume(null)
                    }
                })
        }
    }

    /**
     * Returns non-deleted locations that have coordinates, with only id, name, status and
     * coordinates filled in, or null when none qualify.
     */
    override suspend fun getCoordinatedLocations(): List<CbLocation>? {
        return suspendCoroutine { continuation ->
            DeQuery.from<CbLocation>(cbHelper)
                .select(KEY_ID, "locationName", "status", "coordinates")
                .where(KEY_TYPE, DbQuery.WHERE.EQUALS, "_gh_location")
                .and(
                    "deleted", DbQuery.WHERE.IS_NULL_OR_MISSING,
                    null
                )
                .run(CbLocation::class.java, object : DeQuery.CbQueryCallback<CbLocation> {

                    override fun onResponse(responseList: List<CbLocation>) {
                        // Locations whose coordinates are null or empty are dropped; if that
                        // leaves nothing, the method returns null rather than an empty list.
                        val mutableList = (responseList as MutableList<CbLocation>).filter {
                            it.coordinates.isNullOrEmpty().not()
                        }
                        if (mutableList.isNotEmpty()) {
                            continuation.resume(mutableList)
                        } else {
                            continuation.resume(null)
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        // The continuation is resumed before the error is logged, so the log line
                        // runs after the caller may already have continued.
                        continuation.resume(null)
                        Log.d(
                            javaClass.simpleName,
                            "Failed to fetch CbLocation list. errorCode:$errorCode errorMessage:$errorMessage."
                        )
                    }
                })
        }
    }

    /**
     * Returns the most recently updated operator-owned task progress for an equipment id that is
     * not of type DELIVERED, or null.
     */
    override suspend fun getLatestTaskProgressForEquipment(eqId: String): CbTaskProgress? {
        return suspendCoroutine { continuation ->
            DeQuery.from<CbTaskProgress>(cbHelper)
                .where(KEY_TYPE, DbQuery.WHERE.EQUALS, "_gh_task_progress")
                .and("equipment._id", DbQuery.WHERE.EQUALS, eqId)
                .and("owner.role", DbQuery.WHERE.EQUALS, "Operator")
                .orderBy(KEY_UPDATED_AT, DbQuery.ORDER.DSC)
                .limit(10)
                .run(CbTaskProgress::class.java, object : DeQuery.CbQueryCallback<CbTaskProgress> {
                    override fun onResponse(responseList: List<CbTaskProgress>) {
                        val cbTaskProgressList = responseList as MutableList<CbTaskProgress>
                        // A progress entry with null data passes this test, since null differs
                        // from "DELIVERED"; for types DELIVERED, DELIVERED, null the third is
                        // returned.
                        val cbTaskProgress = cbTaskProgressList.firstOrNull {
                            (it.data?.type != "DELIVERED")
                        }
                        continuation.resume(cbTaskProgress)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        continuation.resume(null)
                    }
                })
        }
    }

    /**
     * Returns the most recently updated last-location document for the equipment id, or null when
     * none exists or the query fails.
     */
    override suspend fun getLastKnownLocationOfEquipment(equipId: String): CbEquipmentLastLocation? {
        return suspendCoroutine { continuation ->
            DeQuery.from<CbEquipmentLastLocation>(cbHelper)
                .where(KEY_TYPE, DbQuery.WHERE.EQUALS, "_gh_equipment_last_location")
                .and("equipment._id", DbQuery.WHERE.EQUALS, equipId)
                .orderBy(KEY_UPDATED_AT, DbQuery.ORDER.DSC)
                .run(CbEquipmentLastLocation::class.java, object : DeQuery.CbQueryCallback<CbEquipmentLastLocation> {
                    override fun onResponse(responseList: List<CbEquipmentLastLocation>) {
                        continuation.resume(responseList.firstOrNull() as CbEquipmentLastLocation?)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        continuation.resume(null)
                    }
                })
        }
    }

    /**
     * Same selection as getLatestTaskProgressForEquipment, but matched on the location id instead
     * of the equipment id.
     */
    override suspend fun getLatestTaskProgressForLocation(location: String): CbTaskProgress? {
        return suspendCoroutine { continuation ->
            DeQuery.from<CbTaskProgress>(cbHelper)
                .where(KEY_TYPE, DbQuery.WHERE.EQUALS, "_gh_task_progress")
                .and("location._id", DbQuery.WHERE.EQUALS, location)
                .and("owner.role", DbQuery.WHERE.EQUALS, "Operator")
                .orderBy(KEY_UPDATED_AT, DbQuery.ORDER.DSC)
                .limit(10)
                .run(CbTaskProgress::class.java, object : DeQuery.CbQueryCallback<CbTaskProgress> {
                    override fun onResponse(responseList: List<CbTaskProgress>) {
                        val cbTaskProgressList = responseList as MutableList<CbTaskProgress>
                        // Picks the newest of up to ten entries whose data type is not DELIVERED;
                        // entries with null data qualify.
                        val cbTaskProgress = cbTaskProgressList.firstOrNull {
                            (it.data?.type != "DELIVERED")
                        }
                        continuation.resume(cbTaskProgress)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        continuation.resume(null)
                    }
                })
        }
    }

    /**
     * Returns the most recently updated material history for the location id, or null when none
     * exists or the query fails.
     */
    override suspend fun getLocationMaterialHistory(id: String): CbLocationMaterialHistory? {
        return suspendCoroutine { continuation ->
            DeQuery.from<CbLocationMaterialHistory>(cbHelper)
                .where(KEY_TYPE, DbQuery.WHERE.EQUALS, "_gh_location_material_history")
                .and("location._id", DbQuery.WHERE.EQUALS, id)
                .orderBy(KEY_UPDATED_AT, DbQuery.ORDER.DSC)
                .limit(1)
                .run(CbLocationMaterialHistory::class.java, object : DeQuery.CbQueryCallback<CbLocationMaterialHistory> {
                    override fun onResponse(responseList: List<CbLocationMaterialHistory>) {
                        continuation.resume(responseList.firstOrNull() as CbLocationMaterialHistory?)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        continuation.resume(null)
                    }
                })
        }
    }
}
