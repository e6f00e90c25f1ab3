package com.torrivo.shifter.features.scheduler.base.frag

import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.utilites.getTimeInServerFormat

import java.util.Date

internal class SetPlannedStartFromTime(val date: Date?) : (CbTask) -> Unit {
    override fun invoke(p1: CbTask) {
        p1.plannedStartDate = date?.getTimeInServerFormat()
        // Clearing the end date makes a new start date never pair with a stale end.
        p1.plannedEndDate = null
    }
}
