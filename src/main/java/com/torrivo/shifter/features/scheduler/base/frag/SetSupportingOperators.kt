package com.torrivo.shifter.features.scheduler.base.frag

import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbUserDefinition

class SetSupportingOperators(val supportingOperators: List<*>?) : (CbTask) -> Unit {
    override operator fun invoke(task: CbTask) {
        // Unchecked cast: list elements are not verified as CbUserDefinition at this point.
        task.supportingOperators = supportingOperators as List<CbUserDefinition>?
    }
}
