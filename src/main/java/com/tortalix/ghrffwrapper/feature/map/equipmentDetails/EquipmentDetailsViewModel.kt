/*
 * Loads the details for one equipment item on an IO coroutine as soon as the view model is
 * created, and publishes them as four LiveData strings. The cbEquipmentState equipment id must be
 * non-null, because both repository lookups force it with !!. The latest task progress supplies
 * the operator name and the update time. The location comes from whichever is newer, the tracked
 * location or the task progress, and falls back to the na string resource.
 */
package com.tortalix.ghrffwrapper.feature.map.equipmentDetails

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.data.db.mineMap.RepoMineMap
import com.tortalix.ghrffwrapper.data.models.CbEquipmentState
import com.torrivo.data_engine.utilites.toDate

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EquipmentDetailsViewModel(
    application: Application,
    private val cbEquipmentState: CbEquipmentState
) : AndroidViewModel(application) {

    private val repoMineMap = RepoMineMap()
    private val mJob = Job()
    private val ioScope = CoroutineScope(mJob + Dispatchers.IO)

    val obsEquipmentId = MutableLiveData<String>()
    val obsLastKnownOperator = MutableLiveData<String>()
    val obsLastKnownLocation = MutableLiveData<String>()
    val obsLastUpdatedAt = MutableLiveData<String>()

    init {
        ioScope.launch {
            // Starts as the na string. The operator and time fallbacks below read it before the
            // when block overwrites it, so that order must stay.
            var lastKnownLocation = application.getString(R.string.na)
            val latestTaskProgress = repoMineMap.getLatestTaskProgressForEquipment(cbEquipmentState.equipment?.id!!)
            val latestLocation = repoMineMap.getLastKnownLocationOfEquipment(cbEquipmentState.equipment?.id!!)
            val locationTimeInDate = latestLocation?.updatedAt?.toDate()
            val taskProgressTimeInDate = latestTaskProgress?.updatedAt?.toDate()

            obsEquipmentId.postValue(cbEquipmentState.equipment?.equipment)
            // With no owner this gives "na " (na plus a space), since lastName falls back to an
            // empty string.
            obsLastKnownOperator.postValue(
                "${latestTaskProgress?.owner?.firstName ?: lastKnownLocation} ${latestTaskProgress?.owner?.lastName
                    ?: ""}"
            )
            // The helper returns null only when updatedAt is null, and na is shown then. An
            // unparseable value is shown raw.
            obsLastUpdatedAt.postValue(getDateAndTimeToDisplay(latestTaskProgress?.updatedAt) ?: lastKnownLocation)

            // Prefer whichever of the tracked location and the task progress location is more recent
            when {
                latestLocation?._id == null -> {
                    lastKnownLocation = latestTaskProgress?.location?.locationName ?: lastKnownLocation
                }
                // A tracked location with no usable timestamp can't be compared, so the task
                // progress location is used.
                locationTimeInDate == null -> {
                    lastKnownLocation = latestTaskProgress?.location?.locationName ?: lastKnownLocation
                }
                // Reaching here means the tracked location and its date are both non-null, so the
                // tracked location name is used.
                taskProgressTimeInDate == null -> {
                    lastKnownLocation = latestLocation.locationName ?: lastKnownLocation
                }
                // Example: tracked at 10:00 and task progress at 10:05 makes before true, so the
                // task progress name wins. Equal times fall through to else and keep the tracked
                // name.
                locationTimeInDate.before(taskProgressTimeInDate) -> {
                    lastKnownLocation = latestTaskProgress?.location?.locationName ?: lastKnownLocation
                }
                else -> {
                    lastKnownLocation = latestLocation.locationName ?: lastKnownLocation
                }
            }

            obsLastKnownLocation.postValue(lastKnownLocation)
        }
    }

    /**
     * Parses the string with toDate using the two zone ids, then formats it as yyyy-MM-dd HH:mm in
     * the device's default zone. It returns the input unchanged if it is null, if toDate yields
     * null, or if anything throws.
     */
    private fun getDateAndTimeToDisplay(date: String?): String? {
        if (date != null) {
            try {
                val combinedDate = date.toDate("America/Los_Angeles", "UTC")
                combinedDate?.let {
                    val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    outputFormat.timeZone = TimeZone.getDefault()

                    return outputFormat.format(it)
                }

            } catch (e: Exception) {
                e.toString()
                e.printStackTrace()
            }
        }

        return date
    }
}
