/*
 * Gson model of the user summary that CbUser.getDefinition builds from a full user record, keeping
 * the id, names, role and username and leaving out salt and hashedPassword.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName

data class CbUserDefinition(
    @SerializedName(ID)
    var id: String? = null,
    @SerializedName(FIRST_NAME)
    var firstName: String? = null,
    @SerializedName(LAST_NAME)
    var lastName: String? = null,
    @SerializedName(ROLE)
    var role: String? = null,
    @SerializedName(USERNAME)
    var username: String? = null
){

    companion object {
        const val ID = "_id"
        const val FIRST_NAME = "firstName"
        const val LAST_NAME = "lastName"
        const val ROLE = "role"
        const val USERNAME = "username"


        /**
         * Declared inside the companion, so callers outside the class need the companion in scope,
         * for example by importing it.
         */
        fun CbUserDefinition.clone() : CbUserDefinition{
            return CbUserDefinition(this.id, this.firstName, this.lastName, this.role, this.username)
        }

    }
}
