/*
 * Serves configuration data by passing every call, unchanged, to one DataSourceImplConfig created
 * over DatabaseManager.cbHelper. Callers see only the DataSourceConfig contract, and each method
 * awaits the delegate's suspend call.
 */
package com.torrivo.data.dataSources.repos

import com.torrivo.data.DatabaseManager
import com.torrivo.data.dataSources.definitions.DataSourceConfig
import com.torrivo.data.internal.impl.DataSourceImplConfig

class RepoConfig: DataSourceConfig() {

    /**
     * Built on first use, so DatabaseManager.cbHelper is not called when the repo is
     * constructed, only when a config method first runs.
     */
    private val mDataSourceConfig: DataSourceConfig by lazy {
        DataSourceImplConfig(DatabaseManager.cbHelper)
    }

    /**
     * These expression bodies take their return types from the delegate calls, so the overrides
     * follow whatever DataSourceConfig declares.
     */
    override suspend fun getCompanyConfiguration() = mDataSourceConfig.getCompanyConfiguration()

    /**
     * The operation key is passed on as given, with no checks here.
     */
    override suspend fun getOperationsConfiguration(operation: String) =
        mDataSourceConfig.getOperationsConfiguration(operation)

    override suspend fun getAllOperationsConfiguration() =
        mDataSourceConfig.getAllOperationsConfiguration()

    override suspend fun getCapabilityConfiguration() =
        mDataSourceConfig.getCapabilityConfiguration()

    override suspend fun getEquipmentStateAvailabilityConfigurations() =
        mDataSourceConfig.getEquipmentStateAvailabilityConfigurations()

    override suspend fun getConsumablesConfiguration(operation: String) =
        mDataSourceConfig.getConsumablesConfiguration(operation)

}
