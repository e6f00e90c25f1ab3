package com.torrivo.data.models

/**
 * A null _id yields a null id rather than failing.
 */
fun CbTask.getDefinition(): CbTaskDefinition = CbTaskDefinition(
    id = _id?.getTaskId(),
    operation = operation
)

fun CbOpTask.getTaskDefinition(): CbTaskDefinition = CbTaskDefinition(
    id = _id?.getTaskId(),
    operation = operation
)

/**
 * ":user:" is checked first; "ab:user:x:o1" gives "ab". Otherwise text before the first ":o" is
 * kept; with neither, the string is returned unchanged.
 */
fun String.getTaskId(): String {
    var id = this
    if (this.contains(":user:")) {
        id = this.substring(0, this.indexOf(":user:"))
    } else if (this.contains(":o")) {
        id = this.substring(0, this.indexOf(":o"))
    }
    return id
}
