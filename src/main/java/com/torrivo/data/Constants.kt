/*
 * Holds document field keys matching CbModel's _id and type, plus a preference key.
 */
package com.torrivo.data

object Constants {

    const val KEY_ID = "_id"
    const val KEY_TYPE = "type"
    const val SP_KEY_LAST_SYNC_TIME = "SP_KEY_LAST_SYNC_TIME"

}
