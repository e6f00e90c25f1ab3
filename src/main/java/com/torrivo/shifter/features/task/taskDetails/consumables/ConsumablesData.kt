/*
 * Pairs one consumable configuration with the user's entered amount, which stays null until set.
 */
package com.torrivo.shifter.features.task.taskDetails.consumables

import com.torrivo.data.models.CBConsumableConfigurationItemDefinition

data class ConsumablesData(
    val consumableConfiguration: CBConsumableConfigurationItemDefinition,
    var value: Float?=null
)
