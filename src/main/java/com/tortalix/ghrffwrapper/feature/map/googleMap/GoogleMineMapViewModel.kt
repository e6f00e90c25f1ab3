/*
 * Loads map data on a background coroutine and publishes it through LiveData for a map screen.
 * getData reads tasks, geofences, equipment and icon blobs from DataSourceGoogleMapImpHelper, then
 * joins each piece of equipment with its last known GPS fix from RFFFormRender to build OPMarker
 * entries. getGeoFenceConfiguration posts the geofence configuration on its own. Both launch in
 * one shared IO scope and use postValue, because the values are produced off the main thread.
 */
package com.tortalix.ghrffwrapper.feature.map.googleMap

import android.app.Application
import android.graphics.BitmapFactory
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.RFFFormRender
import com.tortalix.ghrffwrapper.data.db.task.DataSourceGoogleMapImpHelper
import com.tortalix.ghrffwrapper.data.models.CbGeoConfiguration
import com.tortalix.ghrffwrapper.data.models.CbGeoFence
import com.tortalix.ghrffwrapper.data.models.getTaskId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

class GoogleMineMapViewModel(app: Application) : AndroidViewModel(app) {
    val obsOSMMarkerList = MutableLiveData<List<OPMarker>>()
    val obsGeoFenceList = MutableLiveData<List<CbGeoFence>>()
    val obsGeoConfig = MutableLiveData<CbGeoConfiguration>()
    private val mOpenStreetHelper by lazy {
        DataSourceGoogleMapImpHelper()
    }
    private val job by lazy {
        Job()
    }

    /**
     * Combines the shared Job with Dispatchers.IO, so database reads in both methods run on the IO
     * thread pool.
     */
    private val ioScope by lazy {
        CoroutineScope(job + Dispatchers.IO)
    }

    fun getData() {
        ioScope.launch {
            val tasks = mOpenStreetHelper.getConsolidatedTaskDataForShift()
            // The geofence list is posted straight away, so observers can receive it before the
            // markers are ready.
            obsGeoFenceList.postValue(mOpenStreetHelper.getGeoFenceList())
            val equipments = mOpenStreetHelper.getEquipmentList()
            val equipmentIconBlob = mOpenStreetHelper.getEquipmentIcons()


            // Progress is requested only for tasks that have an _id; an empty id list skips the
            // query and leaves taskProgress null, so every marker then gets a null state category.
            val taskProgress = tasks?.filter { it._id != null }?.map { it._id?.getTaskId()!! }?.let { it ->
                if (it.isNotEmpty()) {
                    mOpenStreetHelper.getTaskProgresses(it)
                } else {
                    null
                }
            }
            val na = getApplication<Application>().getString(R.string.na)
            val markerList = mutableListOf<OPMarker>()
            val equData = RFFFormRender.lastKnownEquipmentDataList?.result
            equipments?.forEach { equipment ->
                // Icon blobs are named after the lower-cased equipment type
                fun String.getEquipmentIconName(): String {
                    // Finds the equipment whose name equals the receiver string and lower-cases
                    // its type; for example, type "Dozer" gives "dozer.png". A missing match or
                    // type produces "null.png".
                    val iconName = "${equipments.firstOrNull { eq ->
                        eq.equipment == this
                    }?.equipmentType?.lowercase(Locale.getDefault())}.png"
                    Log.d("sada", "ssss  $this - $iconName")
                    return iconName
                }
                val title = equipment.equipment
                // gpsLocation is expected as "lat,lng"; for example, "12.5,77.6" splits into two
                // parts. Any other shape, or equipment with no recorded data, produces no marker.
                val latLngArray = equData?.get(title)?.gpsLocation?.split(",")
                if (latLngArray?.size == 2) {
                    // Create and add the equipment marker
                    val latLng = Pair(latLngArray[0].toDouble(), latLngArray[1].toDouble())

                    // Operator name and supporting equipment come from the first task whose
                    // equipment name matches the title. The state category comes from the first
                    // matching progress entry.
                    markerList.add(
                        OPMarker(
                            false,
                            latLng.first,
                            latLng.second,
                            title!!,
                            tasks?.firstOrNull { task -> task.equipment?.equipment == title }?.let {
                                    "${it.operator?.firstName} ${it.operator?.lastName}"
                            },
                    taskProgress?.firstOrNull { progress ->
                            progress.equipment?.equipment == title
                    }?.data?.stateCategory,
                            supportingEquipment = tasks
                                ?.firstOrNull { task ->
                                    task.equipment?.equipment == title
                                }
                                ?.supportingEquipment?.equipment,
                            icon = equipmentIconBlob?.firstOrNull {
                                it.name == title.getEquipmentIconName()
                            }?.data?.let {
                                BitmapFactory.decodeByteArray(
                        it,
                            0, it.size
                            )
                            }

                        )
                    )
                }
            }
            // Posted once, after every piece of equipment has been checked; it can be an empty
            // list.
            obsOSMMarkerList.postValue(markerList)
        }
    }
    /**
     * Runs on its own, with no ordering relative to getData.
     */
    fun getGeoFenceConfiguration(){
        ioScope.launch {
            val geoConfiguration = mOpenStreetHelper.getGeoConfiguration()
            obsGeoConfig.postValue(geoConfiguration)
        }

    }
}
