/*
 * Profile picture screen: the back button pops the navigation stack, and the edit button starts a
 * picker-then-preview dialog chain. The bitmap from the preview goes to the ViewModel, whose
 * obsProfilePicture LiveData drives the avatar image.
 */
package com.torrivo.shifter.features.profile

import android.graphics.Bitmap
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.databinding.FragmentProfilePictureBinding
import com.torrivo.shifter.features.profile.picker.ImageBitmapListenr
import com.torrivo.shifter.features.profile.picker.ImageCaptureListener
import com.torrivo.shifter.features.profile.picker.ProfilePicturePickerDialogFragment
import com.torrivo.shifter.features.profile.picker.ProfilePicturePreviewFragment
import de.hdodenhof.circleimageview.CircleImageView

class ProfilePictureFragment : BaseAbstractFragment<ProfilePictureViewModel, FragmentProfilePictureBinding>(
    R.layout.fragment_profile_picture
) {
    override fun setViewModel(): ProfilePictureViewModel {
        // The provider is scoped to this fragment, so the factory lambda runs only when no
        // ProfilePictureViewModel is stored for it yet, and the instance outlives configuration
        // changes.
        return ViewModelProvider(
            this, ViewModelFactory {
                ProfilePictureViewModel(requireActivity().application)
            }
        ).get(ProfilePictureViewModel::class.java)
    }

    override fun setupViews(): FragmentProfilePictureBinding.() -> Unit = {
        ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
        btnEditProfilePicture.setOnClickListener {
            captureImage()
        }
    }

    override fun setupObservers(): ProfilePictureViewModel.() -> Unit = {
        mViewModel.obsProfilePicture.observe(viewLifecycleOwner) {
            // A null bitmap means there is no picture, so the placeholder drawable is shown
            // instead.
            it?.let {
                view!!.findViewById<CircleImageView>(R.id.ivProfilePicture).setImageBitmap(it)
            }?:run {
                view!!.findViewById<CircleImageView>(R.id.ivProfilePicture)
                    .setImageResource(R.drawable.icon_profile_placeholder)
            }
            Unit
        }
    }

    // Opens the picker; once an image is captured, the preview is shown and its bitmap becomes the profile picture
    private fun captureImage() {
        // Built first but run only from the picker's isCaptured callback, so the preview never
        // opens unless the picker reports a capture.
        val showPreview = {
            val dialog = ProfilePicturePreviewFragment.getInstance(object : ImageBitmapListenr {
                override fun getBitmap(bmp: Bitmap) {
                    // The ViewModel receives only the bitmap the preview hands back; nothing is
                    // updated if the preview never calls getBitmap.
                    mViewModel.updateProfilePicture(bmp)
                }
            })
            dialog.show(requireActivity().supportFragmentManager, this.javaClass.simpleName)
        }
        val imagePickerDialog = ProfilePicturePickerDialogFragment.getInstance(object : ImageCaptureListener {
            override fun isCaptured() {
                showPreview()
            }
        })
        // Both dialogs are shown on the activity's fragment manager, not this fragment's child
        // manager, with this class's simple name as the tag.
        imagePickerDialog.show(requireActivity().supportFragmentManager, this.javaClass.simpleName)
    }
}
