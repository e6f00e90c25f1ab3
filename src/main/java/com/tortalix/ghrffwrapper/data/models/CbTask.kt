package com.tortalix.ghrffwrapper.data.models

val CbTask.definition
    get() = CbTaskDefinition(
        id = _id,
        operation = operation
    )

val CbOpTask.taskDefinition
    get() = CbTaskDefinition(id = _id?.getTaskId(), operation = operation)

/**
 * Strips the user or ":o" suffix, cutting at ":user:" before ":o", so "t1:user:u" and "t1:o2" both
 * give "t1".
 */
fun String.getTaskId() = when {
    contains(":user:") -> substring(0, indexOf(":user:"))
    contains(":o")     -> substring(0, indexOf(":o"))
    else               -> this
}
