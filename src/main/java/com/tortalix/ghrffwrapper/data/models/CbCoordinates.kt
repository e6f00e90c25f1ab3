/*
 * Holds a point as three nullable, mutable floats, x, y and z, each mapped by Gson from the key of
 * the same name.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbCoordinates(

    @SerializedName("x")
    var x: Float? = null,

    @SerializedName("y")
    var y: Float? = null,

    @SerializedName("z")
    var z: Float? = null
) {
    companion object {
        const val X = "x"
        const val Y = "y"
        const val Z = "z"
    }
}
