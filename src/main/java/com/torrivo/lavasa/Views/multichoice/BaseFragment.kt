/*
 * Fragment base class whose subclasses must implement a Boolean back-press check.
 */
package com.torrivo.lavasa.Views.multichoice

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    abstract fun shouldBackPress() : Boolean
}
