/*
 * Fetches a company's configuration from the central API with Retrofit and returns it wrapped in a
 * RemoteResponse. Each getRemoteCompany call builds a fresh Retrofit service from the shared
 * lenient Gson, base URL and OkHttp builder. It posts a JSON body holding the company code with
 * content-type and API-key headers, then suspends until Retrofit's enqueue callback resumes it. A
 * reply with a body has its username set from a string resource before being returned.
 */
package com.torrivo.data.internal.impl

import android.app.Application
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.torrivo.data.R
import com.torrivo.data.dataSources.definitions.DataSourceRetrofit
import com.torrivo.data.internal.ApiInterface
import com.torrivo.data.models.remote.RemoteCompany
import com.torrivo.data.models.remote.RemoteResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DataSourceImplRetrofit(private val context: Application) : DataSourceRetrofit() {

    /**
     * Lenient parsing lets Gson accept JSON that does not strictly follow the standard, such as
     * unquoted names.
     */
    private val mGson = GsonBuilder().setLenient().create()
    private val baseUrl = context.getString(R.string.centralApi)
    /**
     * Kept as a builder, and each request calls build(), so every call gets its own client.
     * Logging at BODY level prints full request and response bodies, and redactHeader masks the
     * API key header's value in that output.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(
            HttpLoggingInterceptor().setLevel(
                HttpLoggingInterceptor.Level.BODY
            ).apply { redactHeader(X_API_KEY) }
        )

    override suspend fun getRemoteCompany(companyCode: String): RemoteResponse<RemoteCompany?> {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .build()

        val service: ApiInterface = retrofit.create(ApiInterface::class.java)

        val headerMap = mutableMapOf<String, String>()
        headerMap[HEADER_CONTENT_TYPE] = CONTENT_TYPE_VALUE
        // The key is read from resources on each call and is sent under the same header name that
        // the logging interceptor redacts.
        context.getString(R.string.centralXApiKey).also { headerMap[X_API_KEY] = it }

        val company = JsonObject()
        company.addProperty(COMPANY, companyCode)
        return suspendCoroutine { continuation ->
            service.getCompanyConfig(company, headerMap).enqueue(object : Callback<RemoteCompany> {
                override fun onResponse(
                    call: Call<RemoteCompany>?,
                    response: Response<RemoteCompany>?
                ) {
                    // Overwrites username on the parsed body with a local resource value, and
                    // nothing is set when the body is null.
                    response?.body()?.apply {
                        this.username = context.getString(R.string.syncUsername)
                    }
                    // A response counts as success even for non-2xx codes, where the body is null,
                    // so callers must check response as well as the flag.
                    continuation.resume(
                        RemoteResponse(
                            true,
                            response = response?.body()
                        )
                    )
                }

                // Network or conversion failures resume with success false and no response; resuming
                // before logging keeps the caller from waiting on the log call.
                override fun onFailure(call: Call<RemoteCompany>?, t: Throwable?) {
                    continuation.resume(
                        RemoteResponse(
                            false
                        )
                    )
                    Log.e(
                        TAG,
                        "Failed to fetch company details for $companyCode. error:${t?.message}."
                    )
                }
            })
        }
    }

    companion object {
        private const val COMPANY = "company"
        private const val CONTENT_TYPE_VALUE = "application/json"
        private const val HEADER_CONTENT_TYPE = "Content-Type"
        private const val X_API_KEY = "x-api-key"

    }
}
