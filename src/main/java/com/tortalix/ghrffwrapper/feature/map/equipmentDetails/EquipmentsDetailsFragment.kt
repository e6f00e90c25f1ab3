/*
 * Shows the details screen for one equipment state. newInstance sets the state, the RTLS status
 * text and a back listener on the new fragment. onCreateView binds the layout to a view model made
 * lazily from that state. onViewCreated wires the back button and colours the status icon.
 * newInstance must set the state before the view is created, because the view model's creation
 * uses mCbEquipmentState!! and throws if it is null.
 */
package com.tortalix.ghrffwrapper.feature.map.equipmentDetails

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.data.models.CbEquipmentState
import com.tortalix.ghrffwrapper.databinding.FragmentEquipmentsDetailsBinding
import com.tortalix.ghrffwrapper.feature.map.MapContainerFragment
import com.tortalix.ghrffwrapper.feature.map.ViewModelFactory

class EquipmentsDetailsFragment : Fragment() {

    //<editor-fold desc="Variables">
    var mCbEquipmentState: CbEquipmentState? = null
    private var mRtlStatus: String? = null
    private var mBackLister: MapContainerFragment.BackPressListener? = null

    //</editor-fold>
    //<editor-fold desc="Live Cycle Methods">
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val binding: FragmentEquipmentsDetailsBinding = FragmentEquipmentsDetailsBinding.inflate(inflater, container, false)
        // Reading viewModel here is its first use, so this line runs the lazy initializer and
        // needs mCbEquipmentState to be set already.
        binding.vm = viewModel
        // Setting the owner lets LiveData used in the layout's binding expressions update the
        // views while this fragment is alive.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener {
            // With a null listener, a tap does nothing.
            mBackLister?.onBackPress()
        }

        val tvRTLSStatus = requireView().findViewById<TextView>(R.id.tvRTLS)
        // A null status leaves the text empty.
        tvRTLSStatus.text = mRtlStatus


        // Puts the circular drawable in the left slot only; the zeros clear the top, right and
        // bottom slots.
        tvRTLSStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circular, 0, 0, 0)


        // The nullable equals is case-sensitive and gives false for null, so "online" or a missing
        // status shows grey.
        val colorValue = if (mRtlStatus.equals("ONLINE")) {
            ContextCompat.getColor(requireContext(), R.color.green)
        } else {
            ContextCompat.getColor(requireContext(), R.color.grey_color)
        }

        // After the call above, only the left slot holds a drawable; ?. skips the empty slots.
        // SRC_IN paints the chosen colour over the drawable's shape.
        tvRTLSStatus.compoundDrawables.forEach { drawable ->
            drawable?.colorFilter = PorterDuffColorFilter(colorValue, PorterDuff.Mode.SRC_IN)
        }

        // This value is in pixels, not dp.
        tvRTLSStatus.compoundDrawablePadding = 8


    }

    //</editor-fold>
    //<editor-fold desc="View Model">
    private val viewModel by lazy {
        // ViewModelProvider returns the model already stored for this fragment if there is one, so
        // the factory lambda runs only when none exists yet.
        ViewModelProvider(this, ViewModelFactory { EquipmentDetailsViewModel(requireActivity().application, mCbEquipmentState!!) }).get(
                EquipmentDetailsViewModel::class.java)
    }
    //</editor-fold>
    //<editor-fold desc="New Instance">
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment EquipmentsDetailsFragment.
         */
        @JvmStatic
        fun newInstance(
                cbEquipmentState: CbEquipmentState,
                rtlStatus: String,
                lister: MapContainerFragment.BackPressListener) =
                EquipmentsDetailsFragment().apply {
                    mCbEquipmentState = cbEquipmentState
                    mRtlStatus = rtlStatus
                    mBackLister = lister
                }
    }
    //</editor-fold>

}
