/*
 * Function object that builds a new RepoLog on every call.
 */
package com.torrivo.shifter.common.base

import com.torrivo.data.dataSources.repos.RepoLog

object RepoLogInstance: () -> RepoLog by ({ RepoLog() })
