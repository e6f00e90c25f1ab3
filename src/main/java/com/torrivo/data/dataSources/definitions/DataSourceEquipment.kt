/*
 * Declares reads of the equipment list, reads and saves of equipment state, and callback queries
 * for delay equipment and per-task delay states.
 */
package com.torrivo.data.dataSources.definitions

import com.torrivo.data.models.CbEquipment
import com.torrivo.data.models.CbEquipmentState

abstract class DataSourceEquipment : DataSourceBase() {

    /**
     * res receives the list or null; runAsLiveQuery is passed on to the implementation.
     */
    abstract fun getEquipmentList(runAsLiveQuery: Boolean, res: (List<CbEquipment>?)-> Unit )

    /**
     * The result is a string-to-string map or null.
     */
    abstract fun getDelayEquipmentsLive(res: (Map<String, String>?) -> Unit)

    abstract suspend fun getEquipmentState(id: String): CbEquipmentState?

    abstract suspend fun saveEquipmentState(equipmentState: CbEquipmentState): CbEquipmentState?

    /**
     * res gets null when the task has no availability states.
     */
    abstract fun getDelayEquipmentStateForTaskLive(taskId: String, res: (List<CbEquipmentState>?) -> Unit)

}
