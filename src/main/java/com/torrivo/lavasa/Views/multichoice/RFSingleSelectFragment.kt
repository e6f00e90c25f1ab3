/*
 * Shows a searchable single-choice list of key/value pairs and writes the choice back to an
 * activity-scoped MultiChoiceViewModel. newInstance puts the pairs and an initial selection in the
 * arguments bundle. onViewCreated reads the view model state, binds a SingleSelectAdapter and
 * applies optional colours from the style model. Typing in the search box resubmits a filtered
 * copy of the sorted list, while the adapter holds the live selection. Done and onStop both
 * replace the view model's current state with a SingleSelectState built from its existing data and
 * the adapter's selection, so a current state of that type must exist before the view is created.
 */
package com.torrivo.lavasa.Views.multichoice

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.torrivo.lavasa.Models.RFStyleModel
import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFUtils

import java.util.Locale

class RFSingleSelectFragment : BaseFragment(), View.OnClickListener {

    companion object {
        private const val BUN_DATA = "bunData"
        const val BUN_SELECTED_ITEM = "bunSelectedItem"

        /**
         * Builds the fragment with its pairs and initial selection stored in the arguments; the
         * style is assigned straight to the field and is not stored in the bundle.
         */
        fun newInstance(
            data: java.util.ArrayList<KeyValuePair>,
            selectedItem: KeyValuePair?,
            rfStyle: RFStyleModel?
        ): RFSingleSelectFragment {
            val fragment = RFSingleSelectFragment()
            val bundle = Bundle()

            bundle.putParcelableArrayList(BUN_DATA, data)
            bundle.putParcelable(BUN_SELECTED_ITEM, selectedItem)
            fragment.arguments = bundle
            fragment.rfStyle = rfStyle
            return fragment
        }
    }

    private var rfStyle: RFStyleModel? = null
    /**
     * Read once from the arguments, or empty if they are absent, then sorted by value ignoring
     * case in the default locale. sortedBy is stable, so equal values keep their given order.
     * Example: Cherry, apple, Banana becomes apple, Banana, Cherry.
     */
    private val data: ArrayList<KeyValuePair> by lazy {
        val args = arguments?.getParcelableArrayList<KeyValuePair>(BUN_DATA) ?: arrayListOf()
        ArrayList(args.sortedBy { it.value.lowercase(Locale.getDefault()) })
    }
    /**
     * Built lazily so it receives the rfStyle set by newInstance; the same instance is reused for
     * every filtered list, so its selected field carries over between submissions.
     */
    private val adapter: SingleSelectAdapter by lazy {
        SingleSelectAdapter(rfStyle)
    }
    /**
     * Scoped to the activity, so its state is shared with anything else in that activity that uses
     * MultiChoiceViewModel.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity())[MultiChoiceViewModel::class.java]
    }

    /**
     * The selection the screen opened with, or the one last confirmed with Done; shouldBackPress
     * compares the adapter's choice against it.
     */
    private var selectedData: KeyValuePair? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rflist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupList, which hands selectedData to the adapter.
        loadCurrentState()
        requireView().findViewById<MaterialButton>(R.id.btDone).setOnClickListener(this)
        setupList()

        // White is the default background for the search border; a style backgroundColor below
        // replaces it so the search box matches the panel.
        setBorder(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        rfStyle?.let {
            it.backgroundColor?.let {
                requireView().findViewById<ConstraintLayout>(R.id.relativeLayout3)
                    .setBackgroundColor(RFUtils.getColor(it))
                setBorder(
                    RFUtils.getColor(it)
                )
            }
            // The font colour tints the search text, the no-result message and the search icon,
            // and a version from getColorWithAlpha tints the hint.
            it.fontColor?.let { it1 ->
                requireView().findViewById<TextInputEditText>(R.id.searchBox)
                    .setTextColor(RFUtils.getColor(it1))
                requireView().findViewById<TextView>(R.id.tvNoResult)
                    .setTextColor(RFUtils.getColor(it1))
                requireView().findViewById<TextInputEditText>(R.id.searchBox)
                    .setHintTextColor(RFUtils.getColorWithAlpha(it1))
                requireView().findViewById<ImageView>(R.id.ivSearch).setColorFilter(
                    RFUtils.getColor(it1),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    /**
     * Gives the search layout a rounded background in the given colour with a one-pixel accent
     * stroke; GradientDrawable takes both the radius and the stroke width in pixels.
     */
    private fun setBorder(@ColorInt bgColor: Int) {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(bgColor) // Background color inside the border

        // Set the radius for rounded corners
        val radius = 20f
        gradientDrawable.cornerRadius = radius

        gradientDrawable.setStroke(
            1,
            ContextCompat.getColor(
                requireContext(),
                R.color.colorAccent
            )
        ) // Border with desired color and width

        val relativeLayout = requireView().findViewById<RelativeLayout>(R.id.searchLayout)
        relativeLayout.background = gradientDrawable
    }

    /**
     * Fails fast unless the view model holds a SingleSelectState. A selection already stored in
     * that state wins over the one in the arguments, so coming back to the screen restores the
     * last choice.
     */
    private fun loadCurrentState() {
        val state = viewModel.currentState
        if (state !is SingleSelectState) {
            throw IllegalStateException("Current State for SingleSelectScreen should be of type SingleSelectState")
        }

        selectedData = state.selectedItem ?: arguments?.getParcelable(BUN_SELECTED_ITEM)
    }

    private fun setupList() {
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvList).addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.HORIZONTAL
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        adapter.selected = selectedData
        // The full sorted list is shown first. selected is set before submitting so that the bound
        // rows check the right button.
        adapter.submitList(data)

        requireView().findViewById<TextInputEditText>(R.id.searchBox).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                // Rebuilds the visible list from the full data on every edit. An item is dropped
                // only when the query is non-null and its lowercased value does not contain the
                // lowercased query. An empty query matches everything; the query "an" keeps Banana
                // and drops Cherry.
                override fun afterTextChanged(s: Editable) {
                    val tempList = ArrayList<KeyValuePair>(data)
                    for (keyItem in data) {
                        if (requireView().findViewById<TextInputEditText>(R.id.searchBox).text
                                ?.toString()
                                ?.lowercase(Locale.getDefault())
                                ?.let {
                                    keyItem.value.lowercase(
                                        Locale.getDefault()
                                    ).contains(
                                        it
                                    )
                                } == false
                        ) {
                            tempList.remove(keyItem)
                        }
                    }
                    // Resets the adapter's choice to selectedData before showing the filtered
                    // rows, so each edit restores the opening or last confirmed selection.
                    adapter.selected = selectedData
                    adapter.submitList(tempList)
                    // The no-result message is shown only when the filter leaves no rows.
                    if (tempList.size > 0) {
                        requireView().findViewById<TextView>(R.id.tvNoResult).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvNoResult).visibility =
                            View.VISIBLE
                    }
                }
            }
        )
    }

    /**
     * True only while the adapter's choice equals the confirmed one; two nulls count as equal.
     */
    override fun shouldBackPress(): Boolean {
        return adapter.selected == selectedData
    }

    /**
     * Stores the current choice, even an unconfirmed one, so loadCurrentState restores it when the
     * view is created again. Throws if the view model has no state.
     */
    override fun onStop() {
        super.onStop()
        viewModel.currentState ?: throw IllegalStateException("Current state cannot be null")
        viewModel.currentState =
            SingleSelectState(viewModel.currentState!!.data, adapter.selected)
    }

    /**
     * Done stores the choice the same way onStop does, hides the keyboard and then leaves through
     * the activity's back handling.
     */
    override fun onClick(view: View) {
        when (view) {
            requireView().findViewById<MaterialButton>(R.id.btDone) -> {
                viewModel.currentState
                    ?: throw IllegalStateException("Current state cannot be null")
                viewModel.currentState =
                    SingleSelectState(viewModel.currentState!!.data, adapter.selected)

                // Keep selectedData in sync so shouldBackPress allows the back press
                selectedData = adapter.selected
                RFUtils.hideKeyboard(requireContext())
                requireActivity().onBackPressed()
            }
        }
    }
}
