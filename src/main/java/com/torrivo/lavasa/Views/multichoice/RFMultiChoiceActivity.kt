/*
 * Builds a selection state from the extras, or takes the one the activity-scoped
 * MultiChoiceViewModel already holds after a recreation, and shows the single or multiple choice
 * fragment for it. On back, whatever state the view model holds at that moment is broadcast, then
 * the activity closes.
 */
package com.torrivo.lavasa.Views.multichoice

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.torrivo.lavasa.Models.RFStyleModel
import com.torrivo.lavasa.RFFBaseActivity
import com.torrivo.lavasa.RFUtils

/**
 * The option list of a single or multiple choice field (extras "bun_key_value_list",
 * "bun_is_single_select", the current choice in "bunSelectedItem" or
 * RFMultiSelectList.BUN_SELECTED_ITEMS, and "bun_styles"). Leaving the screen sends the choice on
 * "intent_filter_multichoice" ("bun_single_selected" or "bun_multi_selected"); while the list
 * holds a choice that Done has not confirmed, back does nothing.
 */
class RFMultiChoiceActivity : RFFBaseActivity() {

    /**
     * Created on first use in onCreate and kept by the ViewModel store across recreation.
     */
    private val viewModel by lazy { ViewModelProviders.of(this)[MultiChoiceViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val items = intent.getParcelableArrayListExtra<KeyValuePair>("bun_key_value_list") ?: arrayListOf()
        val style = intent.getStringExtra("bun_styles")?.let { RFUtils.convertToModel(it, RFStyleModel::class.java) }
        // A missing extra means single choice.
        val single = intent.getBooleanExtra("bun_is_single_select", true)
        // A state from before a recreation wins over the extras, so the intent's starting choice
        // does not overwrite a choice in progress.
        val state = viewModel.currentState ?: if (single) {
            SingleSelectState(items, intent.getParcelableExtra("bunSelectedItem"))
        } else {
            MultiSelectState(items, intent.getParcelableArrayListExtra<KeyValuePair>(RFMultiSelectList.BUN_SELECTED_ITEMS)?.toMutableSet())
        }
        viewModel.currentState = state
        // After a recreation the FragmentManager restores the fragment itself; adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            val fragment = when (state) {
                is SingleSelectState -> RFSingleSelectFragment.newInstance(items, state.selectedItem, style)
                is MultiSelectState -> RFMultiSelectFragment.newInstance(items, state.selectedItems ?: emptySet(), style)
            }
            // commitNow attaches the fragment at once, so findFragmentById in onBackPressed can
            // find it.
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content) as? BaseFragment
        // Only an explicit false stops; with no BaseFragment on screen, back goes ahead.
        if (fragment?.shouldBackPress() == false) return
        val result = Intent("intent_filter_multichoice")
        when (val state = viewModel.currentState) {
            is SingleSelectState -> result.putExtra("bun_single_selected", state.selectedItem)
            is MultiSelectState -> result.putParcelableArrayListExtra("bun_multi_selected", ArrayList(state.selectedItems ?: emptySet()))
            // With no state, the broadcast carries no choice extra.
            null -> {}
        }
        // Sent before super.onBackPressed(), so it goes out before the activity finishes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(result)
        super.onBackPressed()
    }
}
