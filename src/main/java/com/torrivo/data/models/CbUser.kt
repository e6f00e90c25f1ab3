package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a user record (_gh_user). Login checks role, salt and hashedPassword; the profile
 * picture is an attachment of this document.
 */
data class CbUser(
    @SerializedName(FIRST_NAME) var firstName: String? = null,
    @SerializedName(LAST_NAME) var lastName: String? = null,
    @SerializedName(ROLE) var role: String? = null,
    @SerializedName(USERNAME) var username: String? = null,
    @SerializedName(SALT) var salt: String? = null,
    @SerializedName(HASHED_PASSWORD) var hashedPassword: String? = null
) : CbBaseModel() {

    init {
        type = TYPE
    }

    companion object {
        const val TYPE = "_gh_user"
        const val FIRST_NAME = "firstName"
        const val LAST_NAME = "lastName"
        const val ROLE = "role"
        const val USERNAME = "username"
        const val SALT = "salt"
        const val HASHED_PASSWORD = "hashedPassword"
    }
}

/**
 * Maps the user's _id onto id, giving a small owner record to embed in other models such as
 * sessions and form templates.
 */
fun CbUser.getDefinition(): CbUserDefinition {
    return CbUserDefinition(this._id, this.firstName, this.lastName, this.role, this.username)
}
