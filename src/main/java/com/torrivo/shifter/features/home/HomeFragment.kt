/*
 * Runs the home screen: a header with the profile picture and last-sync time, and a bottom bar
 * that swaps the inner container between the task list and additional forms, or asks to confirm
 * logout. setupViews wires the click listeners, selects the tasks tab and shows the stored sync
 * time. setupObservers shows the profile bitmap, or a placeholder when it is null. Between onStart
 * and onStop a preference listener is attached, so a change to the last-sync key redraws the time
 * while the screen is visible.
 */
package com.torrivo.shifter.features.home

import android.content.SharedPreferences
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.TwoButtonAlertDialogFragment
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.databinding.FragmentHomeBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class HomeFragment : BaseAbstractFragment<HomeViewModel, FragmentHomeBinding>(
    R.layout.fragment_home
) {

    /**
     * Lazy, so onStart attaches and onStop removes the very same listener instance.
     */
    private val mSharedPreferenceListener: SharedPreferences.OnSharedPreferenceChangeListener by lazy {
        SharedPreferences.OnSharedPreferenceChangeListener { _, key -> handleSharedPreferenceChange(key) }
    }

    /**
     * Built on first use, which is the initial handleBottomSelection in setupViews, so mBinding is
     * only read once views are being set up.
     */
    private val mHomeNavigator: HomeNavigator by lazy {
        HomeNavigator(this, R.id.fcvHome, mBinding.tvTasksTitle)
    }

    override fun setViewModel(): HomeViewModel {
        return ViewModelProvider(this@HomeFragment, ViewModelFactory {
            HomeViewModel(requireActivity().application)
        }).get(HomeViewModel::class.java)
    }

    override fun setupViews(): FragmentHomeBinding.() -> Unit {
        return {
            ivProfilePic.setOnClickListener { navToProfile() }
            ivSync.setOnClickListener { navToPeerInfo() }
            tvLastSync.setOnClickListener { navToPeerInfo() }
            tvLastSyncTitle.setOnClickListener { navToPeerInfo() }
            ivTasks.setOnClickListener { handleBottomSelection(it) }
            ivAdditionalForms.setOnClickListener { handleBottomSelection(it) }
            ivLogout.setOnClickListener { handleBottomSelection(it) }
            // Default selection, so the tasks child is shown and its icon activated whenever views
            // are set up.
            handleBottomSelection(mBinding.ivTasks)
            handleLastSyncTime()
        }
    }

    override fun setupObservers(): HomeViewModel.() -> Unit {
        return {
            mViewModel.obsProfilePicture.observe(viewLifecycleOwner) {
                if (it != null) {
                    mBinding.ivProfilePic.setImageBitmap(it)
                } else {
                    mBinding.ivProfilePic.setImageResource(R.drawable.icon_profile_placeholder)
                }
            }
        }
    }

    /**
     * Only the last-sync key triggers work; every other preference change is ignored.
     */
    private fun handleSharedPreferenceChange(key: String) {
        when (key) {
            "SP_KEY_LAST_SYNC_TIME" -> {
                handleLastSyncTime()
            }
        }
    }

    /**
     * The stored epoch millis are turned into a UTC ISO-like string before DateUtils formats them
     * for display; for example, 0 becomes "1970-01-01T00:00:00.000Z". If no time is stored, or
     * DateUtils returns null, the current text is left unchanged.
     */
    private fun handleLastSyncTime() {
        repoPrefs.getLastSyncTime()?.let { longValue ->
            val format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
            val sdf = SimpleDateFormat(format, Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val date = Date(longValue)
            val dateString = sdf.format(date)
            val timeToDisplay = DateUtils.getTimeToDisplay(dateString)
            timeToDisplay?.let { mBinding.tvLastSync.text = it }
        }
    }

    override fun onStart() {
        super.onStart()
        repoPrefs.attachSharedPreferenceListener(
            requireActivity().application, mSharedPreferenceListener
        )
    }

    override fun onStop() {
        super.onStop()
        repoPrefs.removeSharedPreferenceListener(
            requireActivity().application, mSharedPreferenceListener
        )
    }

    private fun navToProfile() {
        navigateByAction(HomeFragmentDirections.actionToProfilePictureFragment())
    }

    private fun navToPeerInfo() {
        navigateByAction(HomeFragmentDirections.toPeerInfo())
    }

    private fun handleBottomSelection(selectedView: View) {
        when (selectedView.id) {
            R.id.ivTasks -> mHomeNavigator.navigateTo(ToTaskList)
            R.id.ivAdditionalForms -> mHomeNavigator.navigateTo(ToAdditionalForms)
            R.id.ivLogout -> navToLogout()
        }
        // Only the two tab icons are reset, so choosing logout deactivates both tabs and
        // highlights the logout icon while the dialog is open.
        mBinding.ivTasks.isActivated = false
        mBinding.ivAdditionalForms.isActivated = false
        selectedView.isActivated = true
    }

    private fun navToLogout() {
        TwoButtonAlertDialogFragment
            .Builder()
            .dismissOnClick()
            .setMessage("Are you sure you want to logout ?")
            .setPrimaryButtonText("Logout")
            .setSecondaryButtonText("Cancel")
            .onPrimaryAction {
                // Confirming leaves the home screen through the exit destination.
                navigateByAction(
                    HomeFragmentDirections.toExitFragment()
                )
            }
            .onSecondaryAction {
                // Cancel clears the logout highlight that handleBottomSelection set.
                mBinding.ivLogout.isActivated = false
            }.build()
            .show(childFragmentManager, TwoButtonAlertDialogFragment::class.java.simpleName)
    }
}
