/*
 * Function object that builds a new RepoConfig on every call.
 */
package com.torrivo.shifter.common.base

import com.torrivo.data.dataSources.repos.RepoConfig

object RepoConfigInstance: () -> RepoConfig by ({ RepoConfig() })
