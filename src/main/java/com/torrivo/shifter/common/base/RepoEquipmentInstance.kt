/*
 * Function object that builds a new RepoEquipment on every call.
 */
package com.torrivo.shifter.common.base

import com.torrivo.data.dataSources.repos.RepoEquipment

object RepoEquipmentInstance: () -> RepoEquipment by ({ RepoEquipment() })
