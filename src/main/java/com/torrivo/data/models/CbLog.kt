/*
 * Models a log entry with a device id, an error and an application type, tagged with the log type
 * when constructed.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbLog(

        @SerializedName(DEVICE_ID)
        val deviceId: String?,

        @SerializedName(ERROR)
        val error: CbLogError,

        @SerializedName(APPLICATION_TYPE)
        val applicationType: String


) : CbBaseSingleSessionModel() {

    companion object {


        const val TYPE = "_gh_log"



        /**
         * These keys are private and used only by this class's SerializedName annotations.
         */
        private const val DEVICE_ID = "deviceId"

        private const val ERROR = "error"

        private const val APPLICATION_TYPE = "applicationType"

    }


    init {
        this.type = TYPE
    }

}
