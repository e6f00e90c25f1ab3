/*
 * Gson-mapped record of a failed login with a reason, code and view; the companion holds the JSON
 * key names and the fixed values used to fill it.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbLogError(
    @SerializedName(REASON) val reason: String,
    @SerializedName(CODE) val code: String,
    @SerializedName(VIEW) val view: String,
) {
    companion object {
        // constants
        private const val REASON = "reason"
        private const val CODE = "code"
        private const val VIEW = "view"

        /**
         * Each code has a REASON_ message below with the same suffix.
         */
        const val CODE_USER_NOT_FOUND = "USR_NOT_FND"
        const val CODE_INVALID_PASSWORD = "INVLD_PWRD"
        const val CODE_INVALID_ROLE =
            "INVLD_ROLE"

        const val REASON_USER_NOT_FOUND = "Login Failed - User not found"
        const val REASON_INVALID_PASSWORD = "Login Failed - Invalid Password"
        const val REASON_INVALID_ROLE =
            "Login Failed - Invalid Role"

        const val VIEW_LOGIN = "LOGIN"
    }
}
