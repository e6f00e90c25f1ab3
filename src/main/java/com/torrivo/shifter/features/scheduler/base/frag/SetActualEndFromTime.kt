/*
 * A task update that marks the task "END" and stores the date in server format. A null date still
 * sets the status.
 */
package com.torrivo.shifter.features.scheduler.base.frag

import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.utilites.getTimeInServerFormat

import java.util.Date

class SetActualEndFromTime(val date: Date?) : (CbTask) -> Unit {
    override fun invoke(task: CbTask) {
        task.status = "END"
        task.actualEndDate = date?.getTimeInServerFormat()
    }
}
