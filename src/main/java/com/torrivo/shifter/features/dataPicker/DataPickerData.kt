/*
 * Parcelable picker option whose id defaults to a random value, so otherwise identical options are
 * unequal.
 */
package com.torrivo.shifter.features.dataPicker

import android.os.Parcelable
import com.torrivo.shifter.common.utils.getRandomUDID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DataPickerData(
    val id: String = getRandomUDID(),
    val title: String,
    val isSelected: Boolean = false,
    val isDisabled: Boolean = false
) : Parcelable
