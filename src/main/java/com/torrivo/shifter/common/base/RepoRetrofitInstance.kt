/*
 * Supplies a new RepoRetrofit on every call, built from the given view model's Application.
 */
package com.torrivo.shifter.common.base

import com.torrivo.data.dataSources.repos.RepoRetrofit

class RepoRetrofitInstance(private val viewModel: BaseViewModel) : () -> RepoRetrofit {
    override fun invoke(): RepoRetrofit {
        return RepoRetrofit(viewModel.getApplication())
    }
}
