/*
 * Function object that builds a new RepoProduction on every call.
 */
package com.torrivo.shifter.common.base

import com.torrivo.data.dataSources.repos.RepoProduction

object RepoProductionInstance: () -> RepoProduction by ({ RepoProduction() })
