/*
 * Function object that builds a new RepoConsolidatedTask on every call.
 */
package com.torrivo.shifter.common.base

import com.torrivo.data.dataSources.repos.RepoConsolidatedTask

object RepoConsolidatedTaskInstance: () -> RepoConsolidatedTask by ({ RepoConsolidatedTask() })
