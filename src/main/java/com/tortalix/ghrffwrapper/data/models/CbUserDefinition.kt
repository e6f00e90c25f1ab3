/*
 * Gson model for a user reference, with a clone helper that builds a field-by-field copy.
 */
package com.tortalix.ghrffwrapper.data.models

import com.google.gson.annotations.SerializedName

data class CbUserDefinition(
    @field:SerializedName(ID) var id: String? = null,
    @field:SerializedName(FIRST_NAME) var firstName: String? = null,
    @field:SerializedName(LAST_NAME) var lastName: String? = null,
    @field:SerializedName(ROLE) var role: String? = null,
    @field:SerializedName(USERNAME) var username: String? = null,
) {
    companion object {
        /**
         * The server's "_id" key maps to the Kotlin property id.
         */
        const val ID = "_id"
        const val USERNAME = "username"
        const val FIRST_NAME = "firstName"
        const val LAST_NAME = "lastName"
        const val ROLE = "role"

        /**
         * Because this extension is declared inside the companion, callers outside the class must
         * bring it into scope, for example by importing it from the companion. All fields are
         * immutable strings, so the new instance is fully separate from the original.
         */
        fun CbUserDefinition.clone(): CbUserDefinition {
            return CbUserDefinition(
                id = this.id,
                firstName = this.firstName,
                lastName = this.lastName,
                role = this.role,
                username = this.username
            )
        }
    }
}
