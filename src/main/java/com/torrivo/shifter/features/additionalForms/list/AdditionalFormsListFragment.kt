/*
 * Shows the current user's additional forms in a list and lets the user open an existing form or
 * start a new one from a template. The view model's LiveData feeds the adapter and switches the
 * empty message on or off. Tapping a row navigates with both the template id and the form id. The
 * add button opens a data picker filled with template entries, listens on the back stack under the
 * picker's selection key, and then navigates with only the chosen template id.
 */
package com.torrivo.shifter.features.additionalForms.list

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrivo.data.models.CbUtilForms
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.toggleVisibility
import com.torrivo.shifter.databinding.FragmentAdditionalFormsListBinding
import com.torrivo.shifter.features.additionalForms.add.AdditionalFormArgConfiguration
import com.torrivo.shifter.features.dataPicker.DataPickerConfiguration
import com.torrivo.shifter.features.dataPicker.DataPickerData
import com.torrivo.shifter.features.home.HomeFragmentDirections
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsFragmentDirections
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdditionalFormsListFragment :
    BaseAbstractFragment<AdditionalFormsListViewModel, FragmentAdditionalFormsListBinding>(R.layout.fragment_additional_forms_list),
    AdditionalFormsListAdapter.OnItemClicked {

    /**
     * Created lazily and only once, on first use in setupViews; the fragment itself receives the
     * row clicks.
     */
    private val mAdditionalFormsListAdapter by lazy {
        AdditionalFormsListAdapter(this)
    }

    override fun setupViews(): FragmentAdditionalFormsListBinding.() -> Unit =
        {
            rvAdditionalForms.layoutManager = LinearLayoutManager(requireContext())
            rvAdditionalForms.adapter = mAdditionalFormsListAdapter

            btnAdd.setOnClickListener { addAdditionalForm() }
        }

    override fun setupObservers(): AdditionalFormsListViewModel.() -> Unit =
        {
            obsAdditionalFormsList.observe(viewLifecycleOwner, Observer {
                mAdditionalFormsListAdapter.submitList(it)
                // A null or empty list shows the no-items message, and any non-empty list hides
                // it.
                mBinding.tvNoTasksMessage.toggleVisibility(it.isNullOrEmpty())
            })
        }

    override fun setViewModel() = ViewModelProvider(
        this,
        ViewModelFactory { AdditionalFormsListViewModel(requireActivity().application) }
    ).get(AdditionalFormsListViewModel::class.java)

    override fun onAdditionalFormSelected(form: CbUtilForms) {
        // If the form has no template id or no _id, the function returns before navigating, so the
        // tap does nothing.
        navigateByAction(
            HomeFragmentDirections.toAddAdditionalForm(
                AdditionalFormArgConfiguration(
                    form.template?.id ?: return,
                    form._id ?: return
                )
            )
        )
    }

    @SuppressLint("FragmentLiveDataObserve")
    private fun addAdditionalForm() {
        val dataPickData = mViewModel.getAdditionalFormTemplates()
        // The templates load asynchronously in the view model, so until they arrive, or when there
        // are none, the add button does nothing.
        if (dataPickData.isNullOrEmpty()) return

        val onFormSelected: (DataPickerData?) -> Unit = selectedForm@{ form ->
            val templateId: String = form?.id ?: return@selectedForm
            // A null selection or a null id returns early; otherwise navigation runs on the UI
            // scope after a 200 ms delay, and the callback itself returns at once.
            uiScope.launch {
                delay(200)
                navigateByAction(HomeFragmentDirections.toAddAdditionalForm(AdditionalFormArgConfiguration(templateId)))
            }
        }
        val dataPickerConfiguration = DataPickerConfiguration(
            title = "Select Form Type",
            data = dataPickData
        )

        // Listen for DataPickerFragment's selected form type
        getBackStackData<DataPickerData>(
            dataPickerConfiguration.selectionKey
        ) { if (it != null) onFormSelected(it) }

        // The back-stack listener is registered before this navigation, so a result saved under
        // selectionKey is picked up when the picker returns.
        navigateByAction(
            TaskDetailsFragmentDirections.toDataPickerFragment(
                dataPickerConfiguration
            )
        )
    }
}
