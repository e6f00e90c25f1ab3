/*
 * An immutable, parcelable picker row; the view model toggles rows with copy() instead of mutating
 * them.
 */
package com.torrivo.shifter.features.dataPicker

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ItemData(
    val id: String,
    val title: String,
    val isChecked: Boolean = false,
    val isDisabled: Boolean = false
) : Parcelable
