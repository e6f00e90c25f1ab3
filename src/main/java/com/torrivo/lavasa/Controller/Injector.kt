/*
 * Returns a new RFController built from the given Context on every call, with nothing cached.
 */
package com.torrivo.lavasa.Controller

import android.content.Context

object Injector {
    fun getController(context: Context): RFController {

        return RFController(context)
    }


}
