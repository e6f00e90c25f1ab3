/*
 * Holds the state of a searchable picker list. On creation it maps the configuration's entries to
 * ItemData on the IO scope and publishes them. totalData keeps every item's current checked state,
 * while obsItemData holds only what is visible. Each toggle rewrites totalData and then reapplies
 * the current search text, so an active filter stays in place after a change.
 */
package com.torrivo.shifter.features.dataPicker

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torrivo.shifter.common.base.BaseViewModel
import kotlinx.coroutines.launch

class DataPickerViewModel(private val pickerData: DataPickerConfiguration, context: Application): BaseViewModel(context) {

    //------------------------- Observables -------------------------------------------

    val obsTitle: LiveData<String> = MutableLiveData(pickerData.title)
    val obsSearchText: MutableLiveData<String> = MutableLiveData()
    /**
     * Starts as the configuration's isMultiSelect value, and nothing here changes it afterwards.
     */
    val obsEnableDone: MutableLiveData<Boolean> = MutableLiveData(pickerData.isMultiSelect)
    private val _obsItemData: MutableLiveData<List<ItemData>?> = MutableLiveData()
    val obsItemData: LiveData<List<ItemData>?> = _obsItemData


    //------------------- Init & Baking ------------------------------------------------
    var totalData: List<ItemData>? = null
    var initialData: List<ItemData>? = null

    init {
        bakeItemData()
    }

    private fun bakeItemData() {
        ioScope.launch {
            val mappedDta: List<ItemData> = pickerData.data.map {
                ItemData(it.id, it.title, it.isSelected, it.isDisabled)
            }
            initialData = mappedDta
            totalData = mappedDta
            _obsItemData.postValue(mappedDta)
        }
    }


    //-------------------- Actions ------------------------------------------------------
    fun onItemUpdated(item: ItemData) {
        ioScope.launch {
            // Flips isChecked on every entry whose id matches and keeps the rest; e.g. toggling
            // "b" in [a:false, b:false] gives [a:false, b:true].
            val list = (totalData ?: emptyList()).map {
                it.copy(
                    isChecked = (it.id == item.id).let { obj -> if (obj) !it.isChecked else it.isChecked }
                )
            }
            totalData = list
            filterSearchData(obsSearchText.getValue())
        }
    }

    fun filterSearchData(searchKey: String? = obsSearchText.value) {
        // A null or empty key publishes the whole totalData, which is still null until baking has
        // finished.
        if (searchKey.isNullOrEmpty()) _obsItemData.postValue(totalData)
        else {
            // A case-insensitive title match; a null totalData publishes an empty list here, not
            // null.
            val list = totalData?.filter {
                // Matches against the title only.
                it.title.contains(searchKey, ignoreCase = true)
            } ?: emptyList()
            _obsItemData.postValue(list)
        }
    }

}
