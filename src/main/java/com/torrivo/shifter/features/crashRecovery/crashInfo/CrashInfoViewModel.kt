/*
 * Supplies the crash reason to the crash info screen and clears stored crash data on request, both
 * through CrashRecoveryHandler inside ioScope coroutines. The reason is loaded once, from init.
 */
package com.torrivo.shifter.features.crashRecovery.crashInfo

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.common.utils.isBuildTypeDev
import com.torrivo.shifter.common.utils.isBuildTypeQA
import com.torrivo.shifter.features.crashRecovery.CrashRecoveryHandler

import kotlinx.coroutines.launch

class CrashInfoViewModel(context: Application) : BaseViewModel(context) {

    private val mCrashRecoveryHandler : CrashRecoveryHandler by lazy { CrashRecoveryHandler(context = context) }

    private val _obsCrashReason = MutableLiveData<String?>()

    val obsCrashReason : LiveData<String?> = _obsCrashReason

    init {
        getCrashReason()
    }

    private fun getCrashReason() {

        // In any other build type the query is skipped, so obsCrashReason never receives a value.
        if (!isBuildTypeDev() && !isBuildTypeQA()) //only for dev and qa builds
            return

        ioScope.launch {
            // postValue is used because this may run off the main thread.
            _obsCrashReason.postValue(mCrashRecoveryHandler.getCrashReason())
        }//launch
    }

    fun clearCrashInfo() {
        ioScope.launch {
            mCrashRecoveryHandler.clearCrashData()
        }
    }


}
