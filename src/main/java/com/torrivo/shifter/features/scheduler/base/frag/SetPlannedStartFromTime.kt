/*
 * A task update that sets the planned start and clears the planned end. A planned end therefore
 * has to be applied after this update.
 */
package com.torrivo.shifter.features.scheduler.base.frag

import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.utilites.getTimeInServerFormat

import java.util.Date

internal class SetPlannedStartFromTime(val date: Date?) : (CbTask) -> Unit {
    override fun invoke(task: CbTask) {
        task.plannedStartDate = date?.getTimeInServerFormat()
        task.plannedEndDate = null
    }
}
