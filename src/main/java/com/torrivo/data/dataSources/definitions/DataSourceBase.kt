/*
 * Gives each data source an id made of its class name and a random value; onCleared clears the
 * live queries kept under that id.
 */
package com.torrivo.data.dataSources.definitions

import com.torrivo.data.internal.DataUtils
import com.torrivo.data.internal.LiveQueryManager

abstract class DataSourceBase() {
    val TAG: String = javaClass.simpleName
    val mInstanceId: String = TAG + DataUtils.getRandomUDID()

    fun onCleared() {
        LiveQueryManager.clearLiveQueriesOf(mInstanceId)
    }
}
