/*
 * Parcelable navigation payload holding templeId and an optional formId that defaults to null.
 */
package com.torrivo.shifter.features.additionalForms.add

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AdditionalFormArgConfiguration(
    val templeId : String ,
    val formId : String ?= null
): Parcelable
