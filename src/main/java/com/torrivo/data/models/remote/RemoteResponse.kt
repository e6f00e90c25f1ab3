/*
 * Generic result wrapper in which isSuccess flags the outcome, with an optional error message and
 * payload.
 */
package com.torrivo.data.models.remote

data class RemoteResponse<T>(
    val isSuccess: Boolean,
    val error: String? = null,
    val response: T? = null
)
