/*
 * Each home destination gives its fragment, a title, a check for matching fragments, and a hook
 * that adjusts a FragmentTransaction.
 */
package com.torrivo.shifter.features.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

sealed class HomeDestinations{
  abstract val fragment: Fragment
  abstract val title: String
  abstract fun isInstanceOf(fragment: Fragment): Boolean
  abstract val modifyTransaction: (FragmentTransaction) -> Unit
}
