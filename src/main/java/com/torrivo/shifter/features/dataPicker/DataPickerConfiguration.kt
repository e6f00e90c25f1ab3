/*
 * Parcelable settings for one picker: title, options, and search and multi-select flags. Unless a
 * selectionKey is given, each instance gets a fresh random one.
 */
package com.torrivo.shifter.features.dataPicker

import android.os.Parcelable
import com.torrivo.shifter.common.utils.getRandomUDID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DataPickerConfiguration(
    val selectionKey: String = getRandomUDID(),
    val title: String,
    val data: List<DataPickerData>,
    val isSearchEnabled: Boolean = false,
    val isMultiSelect: Boolean = false,
    val multiSelectLimit: Int = -1
) : Parcelable
