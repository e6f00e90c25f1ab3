/*
 * Describes the home destination for the task list: each access to fragment builds a new
 * TaskListContainerFragment, and isInstanceOf matches a shown fragment to this destination by
 * type.
 */
package com.torrivo.shifter.features.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.torrivo.shifter.R
import com.torrivo.shifter.features.task.taskList.taskListContainer.TaskListContainerFragment

object ToTaskList : HomeDestinations() {
    private const val TITLE = "Tasks"

    override val title: String by lazy { TITLE }

    override val fragment: Fragment
        get() = TaskListContainerFragment()

    /**
     * Push slides in from the left and out to the right, the reverse of the forms destination;
     * both pop animations slide to the bottom.
     */
    override val modifyTransaction: FragmentTransaction.() -> Unit = {
        setCustomAnimations(
                R.anim.enter_from_left,
                R.anim.exit_to_right,
                R.anim.exit_to_bottom,
                R.anim.exit_to_bottom
        )
    }

    override fun isInstanceOf(fragment: Fragment): Boolean = fragment is TaskListContainerFragment
}
