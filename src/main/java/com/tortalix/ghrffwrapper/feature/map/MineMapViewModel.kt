/*
 * Builds the data for a mine map screen. On creation a background job reads coordinated locations
 * and equipment with their latest state from RepoMineMap, turns each into a MineMapData entry with
 * a coordinate, and posts the list and a map type through LiveData. Observers get both values only
 * after the whole job ends, since they are posted from the IO thread.
 */
package com.tortalix.ghrffwrapper.feature.map

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.tortalix.ghrffwrapper.data.db.mineMap.RepoMineMap
import com.tortalix.ghrffwrapper.data.models.EquipmentLastKnownDataList
import com.tortalix.ghrffwrapper.data.models.getDefinition
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MineMapViewModel(private val app: Application, private val equipmentLastKnownData: EquipmentLastKnownDataList? = null) : AndroidViewModel(app) {

    val mapDataList = MutableLiveData<List<MineMapData>>()
    val mapType = MutableLiveData<String>()
    internal val repoMineMap = RepoMineMap()
    // Scope for background IO work
    private val mJob = Job()
    private val ioScope = CoroutineScope(mJob + Dispatchers.IO)


    /**
     * Loading starts at construction, so creating the view model already triggers repository
     * reads.
     */
    init {
        getMapFileAndSaveLocally()
    }

    /**
     * Runs the repository check in the caller's scope and resumes with its result, turning null
     * into false.
     */
    suspend fun isMineMapExistsInDb(coroutineScope: CoroutineScope): Boolean {
        return suspendCoroutine {
            coroutineScope.launch {
                val result = repoMineMap.isMineMapExistsInDb() ?: false
                it.resume(result)
            }
        }
    }

    private fun getMapFileAndSaveLocally() {
        ioScope.launch {
            val mapDataList = ArrayList<MineMapData>()
            val cbLocationList = repoMineMap.getCoordinatedLocations()
            cbLocationList?.forEach {
                val locationDefinition = it.getDefinition()
                // Each location takes the first entry of its coordinates as its position.
                val commonCoordinateData = Coordinate(it.coordinates?.get(0)?.x!!, it.coordinates?.get(0)?.y!!, it.coordinates?.get(0)?.z!!)
                mapDataList.add(MineMapData(locationDefinition, null, commonCoordinateData))
            }
            val equipmentWithStateList = repoMineMap.getEquipmentListWithLatestEquipmentState()
            equipmentWithStateList?.forEach {
                // The equipment key selects a last-known location name; without last-known data or
                // a matching location, the entry gets a null coordinate.
                val locationName = equipmentLastKnownData?.result?.get(it.equipment?.equipment)?.locationName
                val commonCoordinateData = cbLocationList?.firstOrNull { it.locationName == locationName }?.let {
                    Coordinate(it.coordinates?.get(0)?.x!!, it.coordinates?.get(0)?.y!!, it.coordinates?.get(0)?.z!!)
                }
                mapDataList.add(MineMapData(null, it, commonCoordinateData))
            }
            // The map type is posted before the list.
            val mapType = repoMineMap.getMapTypeAndSave(app)
            this@MineMapViewModel.mapType.postValue(mapType)
            this@MineMapViewModel.mapDataList.postValue(mapDataList)
        }
    }


}
