/*
 * Plain shift data without serialized-name annotations; autoLogoutTime alone can be reassigned
 * after construction.
 */
package com.torrivo.data.models

data class ShiftDetails (
    val shiftName :String?=null,
    val shiftStartDate : String?=null,
    val shiftEndDate :String?=null,
    val shiftDate : String?=null,
    var autoLogoutTime : String?=null

)
