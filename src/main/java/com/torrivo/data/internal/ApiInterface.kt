package com.torrivo.data.internal

import com.google.gson.JsonObject
import com.torrivo.data.models.remote.RemoteCompany
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The central API, relative to the centralApi setting.
 */
interface ApiInterface {

    /**
     * Looks up a company by its code, sent as {"company": code}; the headers carry the x-api-key.
     */
    @POST("api/company")
    fun getCompanyConfig(@Body company: JsonObject, @HeaderMap headers: Map<String, String>): Call<RemoteCompany>
}
