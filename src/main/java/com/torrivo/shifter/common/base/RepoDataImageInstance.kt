/*
 * Function object that builds a new RepoDataImage on every call.
 */
package com.torrivo.shifter.common.base

import com.torrivo.data.dataSources.repos.RepoDataImage

object RepoDataImageInstance: () -> RepoDataImage by ({ RepoDataImage() })
