/*
 * Declares the suspending reads behind a map helper: geofences, equipment and their icon blobs,
 * geo configuration, task progress and shift task data, each returned as a nullable result.
 */
package com.tortalix.ghrffwrapper.data.db.task

import com.tortalix.ghrffwrapper.data.models.CbEquipment
import com.tortalix.ghrffwrapper.data.models.CbGeoConfiguration
import com.tortalix.ghrffwrapper.data.models.CbGeoFence
import com.tortalix.ghrffwrapper.data.models.CbTask
import com.tortalix.ghrffwrapper.data.models.CbTaskProgress
import com.torrivo.couchbasecoremodels.CbBlob

interface DataSourceGoogleMapHelper {
    suspend fun getGeoFenceList(): List<CbGeoFence>?
    suspend fun getGeoFenceForLocation(locationIds: List<String?>): List<CbGeoFence>?
    suspend fun getEquipmentList(): List<CbEquipment>?
    suspend fun getGeoConfiguration(): CbGeoConfiguration?
    suspend fun getTaskProgresses(taskIds: List<String>): List<CbTaskProgress>?
    suspend fun getConsolidatedTaskDataForShift(): List<CbTask>?
    suspend fun getEquipmentIcons(): List<CbBlob>?
}
