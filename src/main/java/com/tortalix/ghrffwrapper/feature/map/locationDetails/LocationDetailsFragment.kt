/*
 * Shows the details of one location plus a caller-supplied equipment line, with a back control
 * that forwards to a listener. newInstance sets the three fields directly on the new fragment. The
 * view model is built from mCbLocationDefinition on first access in onCreateView, so that field
 * must be non-null by then. The binding gets the view model and this fragment as lifecycle owner
 * so its LiveData values reach the layout.
 */
package com.tortalix.ghrffwrapper.feature.map.locationDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.data.models.CbLocationDefinition
import com.tortalix.ghrffwrapper.databinding.FragmentLocationDetailsBinding
import com.tortalix.ghrffwrapper.feature.map.MapContainerFragment
import com.tortalix.ghrffwrapper.feature.map.ViewModelFactory

import kotlin.jvm.JvmStatic

class LocationDetailsFragment : Fragment() {

    /**
     * If this is null, tapping back does nothing.
     */
    private var mBackLister: MapContainerFragment.BackPressListener? = null
    var mCbLocationDefinition: CbLocationDefinition? = null
    private var mEquipmentAt: String? = null

    companion object {
        @JvmStatic
        fun newInstance(cbLocationDefinition: CbLocationDefinition, equipmentAt: String, lister: MapContainerFragment.BackPressListener): LocationDetailsFragment {
            return LocationDetailsFragment().apply {
                mCbLocationDefinition = cbLocationDefinition
                mEquipmentAt = equipmentAt
                mBackLister = lister
            }
        }
    }

    /**
     * ViewModelProvider returns the existing instance for this fragment if there is one, so the
     * factory runs only once per owner. The !! throws a NullPointerException if
     * mCbLocationDefinition is still null.
     */
    private val viewModel: LocationDetailsViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory{
            LocationDetailsViewModel(requireActivity().application, mCbLocationDefinition!!)
        }).get(LocationDetailsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val binding = FragmentLocationDetailsBinding.inflate(inflater, container, false)
        binding.vm = viewModel
        // Without a lifecycle owner, bound LiveData changes would not update the layout.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener {
            mBackLister?.onBackPress()
        }
        // A null mEquipmentAt leaves this text empty.
        requireView().findViewById<TextView>(R.id.tvEquipmentAt).text = mEquipmentAt
    }
}
