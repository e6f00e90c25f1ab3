/*
 * Provides equipment lists, delay equipment and equipment states by forwarding each call to one
 * lazily built DataSourceImplEquipment over DatabaseManager.cbHelper. Results are returned or
 * passed on unchanged.
 */
package com.torrivo.data.dataSources.repos

import com.torrivo.data.DatabaseManager
import com.torrivo.data.dataSources.definitions.DataSourceEquipment
import com.torrivo.data.internal.impl.DataSourceImplEquipment
import com.torrivo.data.models.CbEquipment
import com.torrivo.data.models.CbEquipmentState

class RepoEquipment: DataSourceEquipment() {

    private val mDataSourceEquipment: DataSourceEquipment by lazy {
        DataSourceImplEquipment(DatabaseManager.cbHelper)
    }

    /**
     * The map of delay equipment is delivered through res, which may receive null.
     */
    override fun getDelayEquipmentsLive(res: (Map<String, String>?) -> Unit) {
        mDataSourceEquipment.getDelayEquipmentsLive(res)
    }

    override fun getDelayEquipmentStateForTaskLive(
        taskId: String,
        res: (List<CbEquipmentState>?) -> Unit
    ) {
        mDataSourceEquipment.getDelayEquipmentStateForTaskLive(taskId, res)
    }

    override suspend fun getEquipmentState(id: String): CbEquipmentState? {
        return mDataSourceEquipment.getEquipmentState(id)
    }

    /**
     * The returned state comes from the delegate and may be null.
     */
    override suspend fun saveEquipmentState(equipmentState: CbEquipmentState): CbEquipmentState? {
        return mDataSourceEquipment.saveEquipmentState(equipmentState)
    }

    /**
     * runAsLiveQuery goes to the delegate unchanged, and this class does not branch on it.
     */
    override fun getEquipmentList(runAsLiveQuery: Boolean, res: (List<CbEquipment>?) -> Unit) {
        mDataSourceEquipment.getEquipmentList(runAsLiveQuery, res)
    }

}
