/*
 * Shows a list of items from the navigation argument, lets the user pick one or several, and
 * returns the choice to the previous back-stack entry's saved state under the configured selection
 * key before popping back. The view model holds the item list and search text. The fragment
 * watches the list to refresh the adapter, the done button state and the no-results label, and
 * passes search text to filtering. In single-select mode a tap returns the matching input entry at
 * once; in multi-select mode taps toggle items through the view model and done returns the checked
 * ones; back returns null.
 */
package com.torrivo.shifter.features.dataPicker

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.toggleVisibility
import com.torrivo.shifter.databinding.FragmentDataPickerBinding

class DataPickerFragment :
    BaseAbstractFragment<DataPickerViewModel, FragmentDataPickerBinding>(R.layout.fragment_data_picker),
    DataPickerAdapter.ItemSelectionCallback {

    val pickerArgs by navArgs<DataPickerFragmentArgs>()

    /**
     * Lazy, so the navigation arguments are read only when the views are first set up.
     */
    val mDataPickerAdapter by lazy {
        DataPickerAdapter(this, pickerArgs.pickerInput.isMultiSelect)
    }

    override fun setViewModel(): DataPickerViewModel = ViewModelProvider(
        this, ViewModelFactory {
            // ViewModelProvider keeps one instance per fragment scope, so this factory runs only
            // when no view model exists yet, and the configuration it captures is used just that
            // once.
            DataPickerViewModel(pickerArgs.pickerInput, requireActivity().application)
        }
    )[DataPickerViewModel::class.java]

    override fun setupViews(): FragmentDataPickerBinding.() -> Unit = {
        tilSearch.toggleVisibility(pickerArgs.pickerInput.isSearchEnabled)
        rvDataList.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mDataPickerAdapter
        }

        ivBack.setOnClickListener {
            etSearch.clearFocus()
            navBack()
        }
        ivDone.setOnClickListener {
            submitMultiItemData()
        }
    }

    /**
     * Each list emission enables done only in multi-select mode and only when the list no longer
     * equals initialData, so an unchanged selection can't be submitted.
     */
    override fun setupObservers(): DataPickerViewModel.() -> Unit = {
        obsItemData.startObserving { itemData ->
            obsEnableDone.postValue(
                pickerArgs.pickerInput.isMultiSelect && itemData != initialData
            )
            mDataPickerAdapter.submitList(itemData)
            // Shown only while a non-blank search gives a null or empty list; an empty list with
            // no search text leaves the label hidden.
            mBinding.tvNoMatchingResults.toggleVisibility(
                !obsSearchText.value.isNullOrBlank() && itemData.isNullOrEmpty()
            )
        }

        obsSearchText.startObserving {
            filterSearchData(it)
        }
    }

    override fun onItemSelected(item: ItemData) {
        if (pickerArgs.pickerInput.isMultiSelect) {
            // A limit of -1 means no limit. Unchecking is always allowed. Example: with a limit of
            // 2 and two items checked, tapping a third unchecked item shows the toast and returns
            // without updating; a null list counts as 0 checked.
            if (
                pickerArgs.pickerInput.multiSelectLimit != -1 && !item.isChecked &&
                (mViewModel.obsItemData.value?.count { it.isChecked } ?: 0) >= pickerArgs.pickerInput.multiSelectLimit
            ) {
                Toast.makeText(
                    requireContext(),
                    "Cannot select more than ${pickerArgs.pickerInput.multiSelectLimit} item(s).",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            mViewModel.onItemUpdated(item)
        } else {
            submitSingleItemData(item)
        }
    }

    private fun submitSingleItemData(item: ItemData) {
        // Returns the original input entry with the same id, not the adapter's item; if no id
        // matches, null is written.
        setBackStackData(pickerArgs.pickerInput.data.firstOrNull { it.id == item.id })
    }

    fun navBack() {
        setBackStackData(null)
    }

    /**
     * Builds the result from the view model's totalData, not the observed list, as id/title pairs
     * of checked entries. If totalData is null, nothing is written and the screen stays open; if
     * nothing is checked, an empty list is sent.
     */
    fun submitMultiItemData() {
        mViewModel.totalData
            ?.filter { d -> d.isChecked }
            ?.map { d -> DataPickerData(id = d.id, title = d.title) }
            ?.let {
                setBackStackData(it)
            }
    }

    // Hands the selection to the previous destination under the configured key
    private fun <T : Any> setBackStackData(data: T?, navBack: Boolean = true) {
        // With no previous entry the write is skipped, but the pop below still runs.
        findNavController().previousBackStackEntry?.savedStateHandle
            ?.set(pickerArgs.pickerInput.selectionKey, data)
        if (navBack) {
            mBinding.etSearch.clearFocus()
            findNavController().popBackStack()
        }
    }

}
