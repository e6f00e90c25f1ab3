/*
 * Gson model with one nullable boolean per platform; companion constants repeat the exact
 * serialized keys, including mixed-case iOS.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class PeerServiceDef(
    @SerializedName("android") val android: Boolean? = null,
    @SerializedName("iOS") val iOS : Boolean? = null
){
    companion object{
        const val ANDROID = "android"
        const val IOS = "iOS"
    }
}
