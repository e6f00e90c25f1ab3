/*
 * Shows home sections by replacing the fragment in one container of the host's child fragment
 * manager. navigateTo returns early when a matching fragment is already present. Otherwise it sets
 * the optional title, lets the destination adjust the transaction, replaces the fragment and
 * commits.
 */
package com.torrivo.shifter.features.home

import android.widget.TextSwitcher
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

class HomeNavigator(
  private val host: Fragment,
  @IdRes private val containerId: Int,
  private val titleView: TextSwitcher? = null
) {
  fun navigateTo(destination: HomeDestinations) {
    // The scan covers every child fragment of the host, not only the one in containerId.
    if (hasRepetition(destination)) return
    updateTitle(destination)
    host.childFragmentManager.beginTransaction()
        .apply { destination.modifyTransaction(this) }
        .replace(containerId, destination.fragment)
        .commitAllowingStateLoss()
  }

  private fun updateTitle(destination: HomeDestinations) = titleView?.setText(destination.title)

  private fun hasRepetition(newDestination: HomeDestinations): Boolean {
    host.childFragmentManager.fragments.forEach { currentFragment ->
      if (newDestination.isInstanceOf(currentFragment)) {
        return true
      }
    }
    return false
  }
}
