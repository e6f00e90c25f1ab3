/*
 * Saves CbLog records by handing each one to a lazily built DataSourceImplLog over
 * DatabaseManager.cbHelper, returning that delegate's result, which may be null.
 */
package com.torrivo.data.dataSources.repos

import com.torrivo.data.DatabaseManager
import com.torrivo.data.dataSources.definitions.DataSourceLog
import com.torrivo.data.internal.impl.DataSourceImplLog
import com.torrivo.data.models.CbLog

class RepoLog: DataSourceLog() {

    private val mDataSourceLog : DataSourceLog by lazy {
        DataSourceImplLog(DatabaseManager.cbHelper)
    }

    override suspend fun saveLog(log: CbLog): CbLog? {
        return mDataSourceLog.saveLog(log)
    }
}
