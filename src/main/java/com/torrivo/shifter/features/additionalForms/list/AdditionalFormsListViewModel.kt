/*
 * Supplies the list screen with the current user's additional forms and with the form templates as
 * picker entries. Both load in one coroutine on the IO scope when the view model is created. Forms
 * arrive through the repository's live callback and are posted to LiveData. Templates are read
 * once and cached.
 */
package com.torrivo.shifter.features.additionalForms.list

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torrivo.data.models.CbUtilFormTemplates
import com.torrivo.data.models.CbUtilForms
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.features.dataPicker.DataPickerData
import kotlinx.coroutines.launch

class AdditionalFormsListViewModel(context: Application) : BaseViewModel(context) {
    private val _obsAdditionalFormsList = MutableLiveData<List<CbUtilForms>>()
    val obsAdditionalFormsList: LiveData<List<CbUtilForms>> = _obsAdditionalFormsList

    private var mAdditionalFormsList: List<CbUtilFormTemplates>? = null
    private var mAdditionalFormsListData: List<DataPickerData>? = null

    init {
        ioScope.launch {
            getAdditionalFormsLive()
            getAdditionalFormsTemplate()
        }
    }

    private fun getAdditionalFormsLive() {
        // Without a current user id no subscription is made, and obsAdditionalFormsList never
        // receives a value.
        repoForms.getAllAdditionalFormsForShiftLive(repoPreferences.getCurrentUserId() ?: return) {
            _obsAdditionalFormsList.postValue(it)
        }
    }


    private suspend fun getAdditionalFormsTemplate() {
        mAdditionalFormsList = repoForms.getAdditionalFormTemplates()
        // Each template becomes a picker entry whose id is its _id and whose title is its
        // formName; a null in either throws.
        mAdditionalFormsListData = mAdditionalFormsList?.map {
            DataPickerData(
                id = it._id!!,
                title = it.formName!!
            )
        }
    }

    /**
     * Returns null until the init coroutine has finished loading and mapping the templates.
     */
    fun getAdditionalFormTemplates(): List<DataPickerData>? = mAdditionalFormsListData
}
