/*
 * A task update that parses the item id as the quantity. A null or non-numeric id gives a null
 * quantity.
 */
package com.torrivo.shifter.features.scheduler.base.frag

import com.torrivo.data.models.CbTask

class SetQuantityFromItemId(val itemId: String?) : (CbTask) -> Unit {
    override fun invoke(task: CbTask) {
        task.quantity = itemId?.toFloatOrNull()
    }
}
