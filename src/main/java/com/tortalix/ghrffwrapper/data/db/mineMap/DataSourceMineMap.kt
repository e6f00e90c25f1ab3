/*
 * Declares the suspending queries the mine map layer answers about equipment, locations, task
 * progress and material history. RepoMineMap fulfils every call by delegating to
 * DataSourceImplMineMap over the shared CbHelper.
 */
package com.tortalix.ghrffwrapper.data.db.mineMap

import android.content.Context

import com.tortalix.ghrffwrapper.data.models.CbEquipmentLastLocation
import com.tortalix.ghrffwrapper.data.models.CbEquipmentState
import com.tortalix.ghrffwrapper.data.models.CbLocation
import com.tortalix.ghrffwrapper.data.models.CbLocationMaterialHistory
import com.tortalix.ghrffwrapper.data.models.CbTaskProgress

/**
 * Every method suspends, so calls must come from a coroutine, and every result type is nullable.
 */
interface DataSourceMineMap {
    suspend fun isMineMapExistsInDb(): Boolean
    suspend fun getLastKnownLocationOfEquipment(equipId: String): CbEquipmentLastLocation?
    suspend fun getLatestTaskProgressForEquipment(eqId: String): CbTaskProgress?
    suspend fun getLatestTaskProgressForLocation(location: String): CbTaskProgress?
    suspend fun getCoordinatedLocations(): List<CbLocation>?
    suspend fun getLocationMaterialHistory(id: String): CbLocationMaterialHistory?
    suspend fun getMapTypeAndSave(context: Context): String?

    suspend fun getEquipmentListWithLatestEquipmentState(): List<CbEquipmentState>?


}
