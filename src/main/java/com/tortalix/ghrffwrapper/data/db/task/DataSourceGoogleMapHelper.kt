package com.tortalix.ghrffwrapper.data.db.task

import com.tortalix.ghrffwrapper.data.models.CbEquipment
import com.tortalix.ghrffwrapper.data.models.CbGeoConfiguration
import com.tortalix.ghrffwrapper.data.models.CbGeoFence
import com.tortalix.ghrffwrapper.data.models.CbTask
import com.tortalix.ghrffwrapper.data.models.CbTaskProgress
import com.torrivo.couchbasecoremodels.CbBlob

/**
 * Read contract for map overlays: geofences, equipment, configuration, task progress and icons.
 */
interface DataSourceGoogleMapHelper {
    suspend fun getGeoFenceList(): MutableList<CbGeoFence>
    /**
     * Filters geofences by the given location ids; an empty list yields whatever the
     * implementation returns for no ids.
     */
    suspend fun getGeoFenceForLocation(locationIds: MutableList<String>): MutableList<CbGeoFence>
    suspend fun getEquipmentList(): MutableList<CbEquipment>
    /**
     * Null when no geo configuration is stored.
     */
    suspend fun getGeoConfiguration(): CbGeoConfiguration?
    suspend fun getTaskProgresses(taskIds: MutableList<String>): MutableList<CbTaskProgress>
    suspend fun getConsolidatedTaskDataForShift(): MutableList<CbTask>
    /**
     * Icons come back as raw blobs, not decoded images.
     */
    suspend fun getEquipmentIcons(): MutableList<CbBlob>
}
