package com.torrivo.shifter.features.task.taskList.listView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.toggleVisibility
import com.torrivo.shifter.databinding.FragmentTaskListBinding
import com.torrivo.shifter.features.home.HomeFragmentDirections
import com.torrivo.shifter.features.task.taskList.taskListContainer.TaskListContainerViewModel

/**
 * [TaskListFragment] displays task lists in either ALL/IN_PROGRESS/DELAY/SEARCH forms.
 */
class TaskListFragment :
        BaseAbstractFragment<TaskListViewModel, FragmentTaskListBinding>(R.layout.fragment_task_list),
        TaskListAdapter.ItemClickCallback {

    companion object {
        /**
         * The order of these constants matches the tab positions handled in getInstance.
         */
        enum class PAGE_TYPE {
            ALL,
            IN_PROGRESS,
            DELAY,
            SEARCH
        }


        /**
         * Maps a tab position to its page type: 0 is ALL, 1 IN_PROGRESS, 2 DELAY, 3 SEARCH. Any
         * other position throws an AssertionError.
         */
        fun getInstance(position: Int): TaskListFragment {
            val pageType = when (position) {
                0 -> PAGE_TYPE.ALL
                1 -> PAGE_TYPE.IN_PROGRESS
                2 -> PAGE_TYPE.DELAY
                3 -> PAGE_TYPE.SEARCH
                else -> throw AssertionError("Invalid page index $position.")
            }
            // The constructor is private, so this is the only way to build the fragment. The page
            // type is assigned after construction rather than passed in.
            return TaskListFragment().apply {
                this.mPageType = pageType
            }
        }

    }

    var mPageType: PAGE_TYPE = PAGE_TYPE.ALL

    /** The TaskListAdapter for TaskListRecyclerView */
    val mTaskListAdapter: TaskListAdapter by lazy {
        TaskListAdapter(this)
    }

    // TaskListContainerViewModel shared with the parent fragment
    val mDataViewModel: TaskListContainerViewModel by lazy {
        // The provider is scoped to the parent fragment, so every tab gets the same container
        // instance and sees the same task data. requireParentFragment throws if this fragment is
        // not nested in a parent.
        ViewModelProvider(
                requireParentFragment(), ViewModelFactory { TaskListContainerViewModel(requireActivity().application) }
        ).get(TaskListContainerViewModel::class.java)
    }

    override fun setViewModel(): TaskListViewModel {
        return ViewModelProvider(
                this,
                ViewModelFactory { TaskListViewModel(requireActivity().application) }
        ).get(TaskListViewModel::class.java)
    }

    override fun setupViews(): FragmentTaskListBinding.() -> Unit = {

        // Toggle the search bar only for the Search tab
        tilSearch.toggleVisibility(mPageType == PAGE_TYPE.SEARCH)

        // Change the no tasks message based on the tab selected
        tvNoTasksMessage.text = getNoTasksMessage()

        // Setup adapter in Recycler
        rvTaskList.layoutManager = LinearLayoutManager(requireContext())
        rvTaskList.adapter = mTaskListAdapter

    }

    /**
     * Both the data observer and the search text observer re-bake the list. Each pairs its new
     * value with the other's current value, which may still be null before the first load.
     */
    override fun setupObservers(): TaskListViewModel.() -> Unit = {

        /**
         * When the task data or the search text changes, the task list is baked again;
         * the baked list is then submitted to the Adapter
         */
        mDataViewModel.obsTaskListData.observe(viewLifecycleOwner) { ldTaskData ->
            mViewModel.bakeTaskData(mPageType, ldTaskData, obsSearchText.value)
        }

        obsTaskList.observe(viewLifecycleOwner) { ldTaskList ->
            mTaskListAdapter.submitList(ldTaskList)
            // The empty message shows for both a null list and an empty list.
            mBinding.tvNoTasksMessage.toggleVisibility(ldTaskList == null || ldTaskList.isEmpty())
        }

        obsSearchText.observe(viewLifecycleOwner) { ldSearchText ->
            mViewModel.bakeTaskData(mPageType, mDataViewModel.obsTaskListData.value, ldSearchText)
        }
    }

    private fun getNoTasksMessage():String{
        return when (mPageType) {
            // ALL and SEARCH share the generic empty message.
            PAGE_TYPE.ALL, PAGE_TYPE.SEARCH -> getString(R.string.no_tasks_message)
            PAGE_TYPE.IN_PROGRESS -> getString(R.string.no_tasks_in_progress)
            PAGE_TYPE.DELAY-> getString(R.string.no_tasks_delay)
        }
    }

    /**
     * Called when ItemClicked on the task
     */
    override fun onTaskMoreDetails(taskId: String) {
        navigateByAction(
                HomeFragmentDirections.actionToTaskDetailsFragment(taskId)
        )
    }

    /**
     * Called when onStartTask button clicked on the task list item
     */
    override fun onStartTask(taskId: String) {
        mViewModel.startTask(taskId)
    }

    /**
     * Called when onEndTask button clicked on the task list item
     */
    override fun onEndTask(taskId: String) {
        navigateByAction(
                HomeFragmentDirections.toTaskEndDetailsFragment(taskId)
        )
    }

    /**
     * Called when on Delay ButtonClicked on the task list item
     */
    override fun onStartDelay(taskId: String) {
        /** Navigate to Delay code fragment */
        navigateByAction(
                HomeFragmentDirections.toDelayCodeFragment(taskId)
        )
    }

    /**
     * Ending a delay uses the same destination as starting one, with the equipment state id added.
     */
    override fun onEndDelay(taskId: String, equipmentStateId: String) {
        navigateByAction(
                HomeFragmentDirections.toDelayCodeFragment(taskId, equipmentStateId)
        )
    }
}
