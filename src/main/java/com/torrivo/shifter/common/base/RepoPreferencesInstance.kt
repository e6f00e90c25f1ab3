/*
 * Function object that builds a new RepoPreferences on every call.
 */
package com.torrivo.shifter.common.base

import com.torrivo.data.dataSources.repos.RepoPreferences

object RepoPreferencesInstance: () -> RepoPreferences by ({ RepoPreferences() })
