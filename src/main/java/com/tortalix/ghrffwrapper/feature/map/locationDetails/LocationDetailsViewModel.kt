/*
 * Loads the latest task progress and material history for one location on the IO dispatcher during
 * construction. It publishes four display strings as LiveData. postValue is used because the
 * values are set from a background thread. All of the work runs in ioScope, which is tied to mJob.
 */
package com.tortalix.ghrffwrapper.feature.map.locationDetails

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.data.db.mineMap.RepoMineMap
import com.tortalix.ghrffwrapper.data.models.CbLocationDefinition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LocationDetailsViewModel(
    application: Application,
    cbLocation: CbLocationDefinition
) : AndroidViewModel(application) {
    private val repoMineMap = RepoMineMap()
    private val mJob = Job()
    private val ioScope = CoroutineScope(mJob + Dispatchers.IO)

    val obsLocation = MutableLiveData<String>()
    val obsLastKnownOperator = MutableLiveData<String>()
    val obsLastKnownActivity = MutableLiveData<String>()
    val obsMaterial = MutableLiveData<String>()

    init {
        ioScope.launch {
            val na = application.getString(R.string.na)
            // cbLocation.id!! throws inside the coroutine if the location has no id.
            val progress = repoMineMap.getLatestTaskProgressForLocation(cbLocation.id!!)
            val history = repoMineMap.getLocationMaterialHistory(cbLocation.id!!)

            obsLocation.postValue(cbLocation.locationName)
            // With no progress or owner, the text is the na string followed by a space. With only
            // lastName present, it is the na string, a space, then the last name.
            obsLastKnownOperator.postValue("${progress?.owner?.firstName?: application.getString(R.string.na)} ${progress?.owner?.lastName?: ""}")
            obsLastKnownActivity.postValue(progress?.task?.operation?: na)
            obsMaterial.postValue(history?.material?.materialName?: na)
        }
    }
}
