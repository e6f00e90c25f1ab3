/*
 * Supplies a ViewPager2 with one TaskListFragment per page, built from the page's position. The
 * page count starts at 4, and setPageCount replaces it.
 */
package com.torrivo.shifter.features.task.taskList.taskListContainer

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torrivo.shifter.features.task.taskList.listView.TaskListFragment

class TaskListPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private var pageCount = 4

    override fun getItemCount(): Int = pageCount

    fun setPageCount(count: Int) {
        this.pageCount = count
    }

    override fun createFragment(position: Int): Fragment {
        return TaskListFragment.getInstance(position)
    }
}
