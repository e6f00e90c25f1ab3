/*
 * Holds logout settings read from JSON. One flag pairs with a list of scheduled auto-logout times,
 * and another pairs with an idle timeout. All four values are nullable, so an absent key stays
 * null rather than becoming false or zero.
 */
package com.torrivo.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ForceLogoutDef(
    @SerializedName(AUTO_LOGOUT) val autoLogout: Boolean? = null,
    @SerializedName(AUTO_LOGOUT_TIME) val autoLogoutTime: ArrayList<AutoLogoutDef>? = null,
    @SerializedName(IDLE_LOGOUT) val idleLogout: Boolean? = null,
    @SerializedName(IDLE_LOGOUT_TIME) val idleLogoutTime: Int? = null
) {
    companion object {
        const val AUTO_LOGOUT = "autoLogout"
        const val AUTO_LOGOUT_TIME = "autoLogoutTime"
        const val IDLE_LOGOUT = "idleLogout"
        const val IDLE_LOGOUT_TIME = "idleLogoutTime"
    }
}
