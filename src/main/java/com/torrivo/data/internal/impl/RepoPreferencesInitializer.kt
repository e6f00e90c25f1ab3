/*
 * Creates a new RepoPreferences on every invocation, as a factory function.
 */
package com.torrivo.data.internal.impl

import com.torrivo.data.dataSources.repos.RepoPreferences

object RepoPreferencesInitializer : () -> RepoPreferences {
    override fun invoke(): RepoPreferences {
        return RepoPreferences()
    }
}
