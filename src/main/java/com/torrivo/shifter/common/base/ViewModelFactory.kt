/*
 * Turns a creator lambda into a ViewModelProvider factory, so view models that need constructor
 * arguments can be built.
 */
package com.torrivo.shifter.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A generic view model factory
 */
@Suppress("UNCHECKED_CAST")
class ViewModelFactory<VM : BaseViewModel>(val creator: () -> VM)
    : ViewModelProvider.NewInstanceFactory() {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // modelClass is not checked; whatever creator returns is cast and handed back.
        return creator() as VM
    }
}
