/*
 * Pairs a nullable result of type T with a message string.
 */
package com.torrivo.couchbasecoremodels

data class CbDocumentLiveData<T>(val data: T?, val resultMessage: String)
