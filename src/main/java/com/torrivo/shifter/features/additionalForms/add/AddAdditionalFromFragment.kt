/*
 * Shows an additional form, renders it with RFFFormRender once the view model reports its data
 * loaded, and saves the response when the done icon is tapped. The loaded observer builds prefill
 * values from the form JSON, clears the container and configures a renderer with the current user
 * and shift details before rendering. The renderer's listener turns the done icon on or off.
 * Tapping done reads the response from that same renderer and pops back only after a successful
 * save.
 */
package com.torrivo.shifter.features.additionalForms.add

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.tortalix.ghrffwrapper.RFFFormRender
import com.tortalix.ghrffwrapper.WrapperFormListener
import com.torrivo.data.DatabaseManager
import com.torrivo.lavasa.ParseAndRender.RFPrefillParser
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.disable
import com.torrivo.shifter.common.ui.enable
import com.torrivo.shifter.common.utils.PrefillUtilities
import com.torrivo.shifter.databinding.FragmentAddAdditionalFromBinding
import kotlinx.coroutines.launch

class AddAdditionalFromFragment :
    BaseAbstractFragment<AddAdditionalFormViewModel, FragmentAddAdditionalFromBinding>(R.layout.fragment_add_additional_from) {

    private val navArgs: AddAdditionalFromFragmentArgs by navArgs()
    /**
     * Stays null until the loaded observer runs, so a tap on done before then does nothing.
     */
    var rffFormRender: RFFFormRender? = null

    override fun setViewModel(): AddAdditionalFormViewModel {
        // The factory hands the navigation form arguments to the view model, which is scoped to
        // this fragment.
        return ViewModelProvider(
            this,
            ViewModelFactory { AddAdditionalFormViewModel(requireActivity().application, navArgs.formArgs) }
        ).get(AddAdditionalFormViewModel::class.java)
    }

    override fun setupViews(): FragmentAddAdditionalFromBinding.() -> Unit = {
        ivBack.setOnClickListener { findNavController().popBackStack() }
        ivDone.disable()

        ivDone.setOnClickListener {
            // With no renderer or no response the tap is ignored, and a failed save keeps the user
            // on this screen.
            rffFormRender?.getFormResponse()?.let { formResponse ->
                mViewModel.saveForm(formResponse) { saved ->
                    // The save answers on the IO dispatcher; navigation runs on the UI thread.
                    if (saved) uiScope.launch { findNavController().popBackStack() }
                }
            }
        }
    }

    override fun setupObservers(): AddAdditionalFormViewModel.() -> Unit = {
        mViewModel.obsDataLoaded.observe(viewLifecycleOwner) {
            uiScope.launch {
                // Null when there is no form JSON or the parser returns null; only the pair's
                // second value reaches the renderer.
                val additionalFormPrefill = mViewModel.formJson?.let { formJson ->
                    RFPrefillParser().parse(formJson)?.let { prefillMap ->
                        PrefillUtilities(requireActivity().application)
                            .getPrefilledData(prefillMap)
                    }
                }

                val currentUser = mViewModel.getCurrentUser()!!

                // Clearing first keeps a repeated load from stacking a second form under the
                // first.
                requireView().findViewById<LinearLayout>(R.id.rFFContainer).removeAllViews()
                rffFormRender = RFFFormRender.instance().setHelper(DatabaseManager.cbHelper)
                    .setImageCategory(UTIL_FORM)
                    .setParentId(mViewModel.refId)
                    .setShiftName(repoPrefs.getShiftDetails()?.shiftName!!)
                    .setShiftDate(repoPrefs.getShiftDetails()?.shiftDate!!)
                    .setOwner(currentUser)

                // Nothing is rendered when the form JSON is null, leaving the container empty.
                mViewModel.formJson?.let { formJson ->
                    rffFormRender?.renderForm(
                        formJson,
                        mViewModel.formData,
                        requireView().findViewById(
                            R.id.rFFContainer
                        ),
                        mViewModel.formData != null,
                        object : WrapperFormListener {
                            override fun onFormFilled(isFilled: Boolean) {
                                // Done is enabled only for a filled form with no existing form
                                // data, so a form opened with saved data keeps done disabled even
                                // when filled.
                                if (isFilled && mViewModel.formData == null)
                                    requireView().findViewById<ImageView>(R.id.ivDone)
                                        .enable()
                                else
                                    requireView().findViewById<ImageView>(R.id.ivDone)
                                        .disable()
                            }

                            override fun onSafetyItemFilled(isFailed: Boolean) {
                            }
                        },
                        additionalFormPrefill?.second,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Passed to the renderer as the image category.
         */
        const val UTIL_FORM = "UTIL_FORM"
    }

}
