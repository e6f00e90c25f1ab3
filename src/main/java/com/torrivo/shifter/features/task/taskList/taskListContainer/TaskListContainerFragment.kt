/*
 * Shows task lists as pages of a ViewPager2 under a TabLayout, with a button that navigates to
 * task creation. TabLayoutMediator gives the first three tabs text titles and the fourth a search
 * icon, and the search tab is then narrowed to fit its icon. Swipe input and the pager's saved
 * state are turned off. The adapter and page callback are detached in onStop and reattached in
 * onStart, with the last selected page restored from mSelectedPageNumber.
 */
package com.torrivo.shifter.features.task.taskList.taskListContainer

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.databinding.FragmentTaskListContainerBinding
import com.torrivo.shifter.features.home.HomeFragmentDirections

class TaskListContainerFragment : BaseAbstractFragment<TaskListContainerViewModel, FragmentTaskListContainerBinding>(R.layout.fragment_task_list_container) {

    private val mTaskPagerAdapter: TaskListPagerAdapter by lazy {
        TaskListPagerAdapter(this)
    }
    /**
     * Stays null until a page is selected, so onStart restores a page only after one has been
     * chosen.
     */
    private var mSelectedPageNumber: Int? = null

    /**
     * The lazy delegate gives one callback instance, so the instance unregistered in onStop is the
     * same one registered in onStart.
     */
    private val mPageChangeListener: ViewPager2.OnPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mSelectedPageNumber = position
            }
        }
    }

    override fun setViewModel(): TaskListContainerViewModel {
        return ViewModelProvider(
            this,
            ViewModelFactory {
                TaskListContainerViewModel(requireActivity().application)
            }
        ).get(TaskListContainerViewModel::class.java)
    }

    override fun setupViews(): FragmentTaskListContainerBinding.() -> Unit  = {

        vpTasks.apply {
            // With swiping disabled, pages change only through tab taps or setCurrentItem.
            isUserInputEnabled = false
            adapter = mTaskPagerAdapter
            // Turn off saved state for the pager
            isSaveEnabled = false
        }

        btnAdd.setOnClickListener {
          navToAddTask()
        }


        // Link the tabs to the ViewPager2 and set their titles
        TabLayoutMediator(tlTabs, vpTasks) { tab, position ->
            if (position == 3) {
                // Only position 3 gets an icon; other positions index TAB_NAMES, whose three
                // entries cover positions 0 to 2.
                tab.setIcon(ContextCompat.getDrawable(requireContext(),R.drawable.icon_search))
            } else {
                tab.text = TAB_NAMES[position]
            }
        }.attach()

        wrapSearchTabSize()
    }

    override fun setupObservers(): TaskListContainerViewModel.() -> Unit = {

    }

    private fun wrapSearchTabSize() {
        // The TabLayout's first child is expected to hold the tab views, and child 3 is the search
        // tab.
        val tabScrollView = mBinding.tlTabs.getChildAt(0)
        if (tabScrollView is ViewGroup) {
            val lastTab = tabScrollView.getChildAt(3)

            lastTab.minimumWidth = 0  // This ensures the tab is only as wide as its content
            lastTab.setPadding(24, lastTab.paddingTop, 24, lastTab.paddingBottom)  // Adjust padding if necessary

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            lastTab.layoutParams = params
            mBinding.tlTabs.requestLayout()
        }
    }

    private fun navToAddTask() {
        val action = HomeFragmentDirections.toAddTaskFragment()
        navigateByAction(action)
    }

    override fun onStart() {
        super.onStart()
        // On the first start, setupViews has already set the adapter; on later starts, onStop has
        // cleared it.
        if (mBinding.vpTasks.adapter == null) {
            mBinding.vpTasks.adapter = mTaskPagerAdapter
        }
        mBinding.vpTasks.registerOnPageChangeCallback(mPageChangeListener)
        // Passing false jumps straight to the remembered page with no scroll animation.
        mSelectedPageNumber?.let { mBinding.vpTasks.setCurrentItem(it, false) }
    }

    override fun onStop() {
        super.onStop()
        // Both are removed here and added back in onStart, so each stop/start cycle leaves one
        // adapter and one callback registration.
        mBinding.vpTasks.adapter = null
        mBinding.vpTasks.unregisterOnPageChangeCallback(mPageChangeListener)
    }

    companion object {
        /**
         * Titles follow tab order for positions 0, 1 and 2.
         */
        private val TAB_NAMES = listOf("All Tasks","In Progress","Delayed")
    }
}
