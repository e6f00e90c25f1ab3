package com.tortalix.ghrffwrapper.feature.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds a view model that takes constructor arguments (the map's AndroidViewModels) from the
 * lambda it is given; the lambda runs only when the provider holds no instance yet.
 */
class ViewModelFactory<VM : ViewModel>(private val creator: () -> VM) : ViewModelProvider.Factory {

    /**
     * The cast is not checked against modelClass: a request for another class fails only where the
     * result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = creator() as T
}
