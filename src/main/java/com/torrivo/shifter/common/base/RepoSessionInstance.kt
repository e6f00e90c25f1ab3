/*
 * Function object that builds a new RepoSession on every call.
 */
package com.torrivo.shifter.common.base

import com.torrivo.data.dataSources.repos.RepoSession

object RepoSessionInstance: () -> RepoSession by ({ RepoSession() })
