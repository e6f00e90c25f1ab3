/*
 * A task update that stores the actual start date in server time format. A null date clears it.
 */
package com.torrivo.shifter.features.scheduler.base.frag

import com.torrivo.data.models.CbTask
import com.torrivo.data_engine.utilites.getTimeInServerFormat

import java.util.Date

class SetActualStartFromTime(val date: Date?) : (CbTask) -> Unit {
    override fun invoke(task: CbTask) {
        task.actualStartDate = date?.getTimeInServerFormat()
    }
}
