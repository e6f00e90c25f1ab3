/*
 * Describes the home destination for the forms list: each access to fragment builds a new
 * AdditionalFormsListFragment, and isInstanceOf lets a shown fragment be matched back to this
 * destination by type.
 */
package com.torrivo.shifter.features.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.torrivo.shifter.R
import com.torrivo.shifter.features.additionalForms.list.AdditionalFormsListFragment

object ToAdditionalForms : HomeDestinations() {
    private const val TITLE = "Forms"

    override val title: String by lazy { TITLE }

    override val fragment: Fragment
        get() = AdditionalFormsListFragment()

    /**
     * Push slides in from the right and out to the left, mirroring the task list; both pop
     * animations slide to the bottom.
     */
    override val modifyTransaction: FragmentTransaction.() -> Unit = {
        setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.exit_to_bottom,
                R.anim.exit_to_bottom
        )
    }

    override fun isInstanceOf(fragment: Fragment): Boolean = fragment is AdditionalFormsListFragment
}
