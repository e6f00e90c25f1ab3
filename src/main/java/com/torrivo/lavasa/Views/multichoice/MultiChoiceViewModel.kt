/*
 * Keeps the latest multi-choice state in a ViewModel, so it survives configuration changes.
 */
package com.torrivo.lavasa.Views.multichoice

import androidx.lifecycle.ViewModel

class MultiChoiceViewModel : ViewModel() {
    var currentState: MultiChoiceState? = null
}
