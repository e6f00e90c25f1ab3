/*
 * Function object that builds a new RepoLocation on every call.
 */
package com.torrivo.shifter.common.base

import com.torrivo.data.dataSources.repos.RepoLocation

object RepoLocationInstance: () -> RepoLocation by ({ RepoLocation() })
