/*
 * Shows a task's consumables in a list and passes each edit to the view model. The view model is
 * built for the taskId taken from the navigation arguments. Its obsConsumablesDataList feeds the
 * list adapter. The adapter reports edits back through OnItemUpdated with the item and its new
 * value. Every time the fragment pauses, the view model is asked to save the consumables.
 */
package com.torrivo.shifter.features.task.taskDetails.consumables

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.databinding.FragmentConsumablesBinding

class ConsumablesFragment :
    BaseAbstractFragment<ConsumablesViewModel, FragmentConsumablesBinding>(R.layout.fragment_consumables),ConsumablesListAdapter.OnItemUpdated {
    private val navArgs: ConsumablesFragmentArgs by navArgs()

    override fun onConsumablesUpdated(item: ConsumablesData, value: Float?) {
        mViewModel.onConsumableItemUpdated(item, value)
    }

    /**
     * Created lazily on first access, with this fragment as the edit listener and the child
     * fragment manager passed through.
     */
    internal val mConsumablesListAdapter: ConsumablesListAdapter by lazy {
        ConsumablesListAdapter(this, childFragmentManager)
    }

    override fun setViewModel(): ConsumablesViewModel {
        return ViewModelProvider(this, ViewModelFactory {
            ConsumablesViewModel(requireActivity().application, navArgs.taskId)
        })[ConsumablesViewModel::class.java]
    }

    override fun setupViews(): ((FragmentConsumablesBinding) -> Unit) {
        return {
            it.ivBack.setOnClickListener { findNavController().popBackStack() }

            it.rvConsumables.layoutManager = LinearLayoutManager(requireContext())
            it.rvConsumables.adapter = mConsumablesListAdapter
        }
    }

    override fun setupObservers(): ((ConsumablesViewModel) -> Unit) {
        return {
            it.obsConsumablesDataList.observe(viewLifecycleOwner){ data ->
                mConsumablesListAdapter.submitList(data)
            }
        }
    }

    /**
     * Saving here also runs when the back button pops this screen or the app goes to the
     * background.
     */
    override fun onPause() {
        super.onPause()
        mViewModel.saveConsumables()
    }
}
