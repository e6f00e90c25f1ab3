/*
 * Function object that builds a new RepoUser on every call.
 */
package com.torrivo.shifter.common.base

import com.torrivo.data.dataSources.repos.RepoUser

object RepoUserInstance: () -> RepoUser by ({ RepoUser() })
