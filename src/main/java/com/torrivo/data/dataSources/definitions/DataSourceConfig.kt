/*
 * Declares reads of company, capability, operation, consumable and equipment-state configuration.
 * Each read is a suspend function with a nullable result, so callers must handle a missing
 * configuration.
 */
package com.torrivo.data.dataSources.definitions

import com.torrivo.data.models.CBConsumableConfiguration
import com.torrivo.data.models.CbCompanyCapabilityConfiguration
import com.torrivo.data.models.CbCompanyConfiguration
import com.torrivo.data.models.CbEquipmentStateConfiguration
import com.torrivo.data.models.CbOperations

/**
 * Subclasses also get the instance id and onCleared from DataSourceBase.
 */
abstract class DataSourceConfig : DataSourceBase() {

    abstract suspend fun getCapabilityConfiguration(): CbCompanyCapabilityConfiguration?

    abstract suspend fun getCompanyConfiguration(): CbCompanyConfiguration?

    abstract suspend fun getAllOperationsConfiguration(): List<CbOperations>?

    abstract suspend fun getOperationsConfiguration(operation: String): CbOperations?

    abstract suspend fun getConsumablesConfiguration(operation: String): CBConsumableConfiguration?

    abstract suspend fun getEquipmentStateAvailabilityConfigurations(): List<CbEquipmentStateConfiguration>?

}
