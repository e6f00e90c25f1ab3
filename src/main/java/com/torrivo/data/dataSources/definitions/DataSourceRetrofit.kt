/*
 * Declares one suspend lookup of a company by code, with the nullable company wrapped in
 * RemoteResponse.
 */
package com.torrivo.data.dataSources.definitions

import com.torrivo.data.models.remote.RemoteCompany
import com.torrivo.data.models.remote.RemoteResponse

abstract class DataSourceRetrofit : DataSourceBase() {

    abstract suspend fun getRemoteCompany(companyCode: String) : RemoteResponse<RemoteCompany?>
}
