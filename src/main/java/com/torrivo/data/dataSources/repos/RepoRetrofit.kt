package com.torrivo.data.dataSources.repos

import android.app.Application
import com.torrivo.data.internal.impl.DataSourceImplRetrofit
import com.torrivo.data.dataSources.definitions.DataSourceRetrofit
import com.torrivo.data.models.remote.RemoteCompany
import com.torrivo.data.models.remote.RemoteResponse

/**
 * The context is captured only for the lazy delegate and is not used until the first remote call.
 */
class RepoRetrofit(context: Application) : DataSourceRetrofit() {

    private val mDataSourceRetrofit : DataSourceRetrofit by lazy {
        DataSourceImplRetrofit(context)
    }

    /**
     * The company inside the response may be null; callers check isSuccess and the company.
     */
    override suspend fun getRemoteCompany(companyCode: String): RemoteResponse<RemoteCompany?> {
        return mDataSourceRetrofit.getRemoteCompany(companyCode)
    }
}
