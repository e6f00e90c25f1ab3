/*
 * Declares one suspend save for a log entry that returns a nullable log.
 */
package com.torrivo.data.dataSources.definitions

import com.torrivo.data.models.CbLog

abstract class DataSourceLog : DataSourceBase() {

    abstract suspend fun saveLog(log: CbLog): CbLog?

}
