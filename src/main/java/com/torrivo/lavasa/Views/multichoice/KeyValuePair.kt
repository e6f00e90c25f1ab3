/*
 * An immutable pair of key and value strings, made Parcelable so it can be put in Intent extras.
 * The Parcel constructor reads the two strings in the order writeToParcel writes them, key first
 * and then value.
 */
package com.torrivo.lavasa.Views.multichoice

import android.os.Parcel
import android.os.Parcelable

data class KeyValuePair (val key: String, val value: String) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KeyValuePair> {
        override fun createFromParcel(parcel: Parcel): KeyValuePair {
            return KeyValuePair(parcel)
        }

        override fun newArray(size: Int): Array<KeyValuePair?> {
            return arrayOfNulls(size)
        }
    }
}
