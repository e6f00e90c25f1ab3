package com.tortalix.ghrffwrapper.data.models

/**
 * An id that already carries ":user:" is kept as is; otherwise anything from ":o" on is cut, then
 * ":" and the user id are appended, e.g. "t1:o2" with "u" gives "t1:u".
 */
fun String.getOptTaskId(userId: String) = when {
    contains(":user:") -> this
    contains(":o")     -> substring(0, indexOf(":o")).getOptTaskId(userId)
    else               -> this + ":" + userId
}
