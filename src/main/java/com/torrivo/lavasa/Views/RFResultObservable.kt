/*
 * Holds the latest RFResult and notifies java.util.Observable observers on each setValue; getValue
 * falls back to its argument.
 */
package com.torrivo.lavasa.Views

import com.torrivo.lavasa.Models.RFResult
import java.util.Observable

class RFResultObservable : Observable() {

    private var result: RFResult? = null


    fun setValue(result: RFResult){
        this.result = result
        setChanged()
        notifyObservers()
    }

    fun getValue(result: RFResult): RFResult{
        return this.result ?: result
    }

}
