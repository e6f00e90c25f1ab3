package com.torrivo.data.models

/**
 * Maps the user's _id onto id, giving a small owner record to embed in other models such as
 * sessions and form templates.
 */
fun CbUser.getDefinition(): CbUserDefinition {
    return CbUserDefinition(this._id, this.firstName, this.lastName, this.role, this.username)
}
