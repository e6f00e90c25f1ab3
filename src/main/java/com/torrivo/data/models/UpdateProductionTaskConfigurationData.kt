package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

/**
 * An operation's step for one production update (activityData.defaultProgressUpdateConfiguration):
 * the quantity added per increment and the duration, in minutes, the end time moves by.
 */
data class UpdateProductionTaskConfigurationData(
    @SerializedName("quantity") val quantity: Float,
    @SerializedName("duration") val duration: Long
)
