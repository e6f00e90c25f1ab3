package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

/**
 * A user record (_gh_user), as far as the wrapper reads it: the fields of its CbUserDefinition.
 */
data class CbUser(
    @SerializedName(FIRST_NAME) var firstName: String? = null,
    @SerializedName(LAST_NAME) var lastName: String? = null,
    @SerializedName(ROLE) var role: String? = null,
    @SerializedName(USERNAME) var username: String? = null
) : CbBaseModel() {

    /**
     * Every new CbUser, including one built from defaults, carries the _gh_user type.
     */
    init {
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_user"
        /**
         * These names are the stored JSON keys. Renaming one stops that field being read from
         * existing records.
         */
        const val FIRST_NAME = "firstName"
        const val LAST_NAME = "lastName"
        const val ROLE = "role"
        const val USERNAME = "username"
    }
}
