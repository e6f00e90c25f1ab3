/*
 * Derives a user-scoped op task id from a task id; both overloads apply the same rules, one taking
 * a user definition and the other just its id.
 */
@file:JvmName("CbOpTaskIds")

package com.torrivo.data.models

@Deprecated("This message is deprecated as the whole UserDefinition is not required to build the opTaskId", ReplaceWith("this.getOptTaskId(user.id)"))
fun String.getOptTaskId(user: CbUserDefinition): String {
    return if (!this.contains(":user:")) {
        if (this.contains(":o")) {
            val parentOpTaskId = this.substring(0, this.indexOf(":o"))
            parentOpTaskId.getOptTaskId(user)
        } else {
            "$this:${user.id}"
        }
    } else {
        this
    }
}

fun String.getOptTaskId(userId: String): String {
    // Ids containing ':user:' come back unchanged; otherwise the text from ':o' on is dropped and
    // the user id appended, e.g. 'a:o1' with 'u' gives 'a:u'.
    return if (!this.contains(":user:")) {
        if (this.contains(":o")) {
            val parentOpTaskId = this.substring(0, this.indexOf(":o"))
            parentOpTaskId.getOptTaskId(userId)
        } else {
            "$this:$userId"
        }
    } else {
        this
    }
}
