/*
 * Converts a CbUser into the lighter CbUserDefinition reference.
 */
package com.tortalix.ghrffwrapper.data.models

fun CbUser.getDefinition() = CbUserDefinition(
    id = this._id,
    firstName = this.firstName,
    lastName = this.lastName,
    role = this.role,
    username = this.username,
)
