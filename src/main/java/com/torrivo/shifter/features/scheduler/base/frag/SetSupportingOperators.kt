package com.torrivo.shifter.features.scheduler.base.frag

import com.torrivo.data.models.CbTask

class SetSupportingOperators(val supportingOperators: List<*>?) : (CbTask) -> Unit {
    override operator fun invoke(task: CbTask) {
        // Unchecked cast: list elements are not verified as CbTask at this point.
        task.supportingOperators = supportingOperators as List<CbTask>?
    }
}
