/*
 * Base fragment that gives subclasses coroutine scopes, a preferences repository, navigation
 * shortcuts and keyed values read from the current back stack entry's SavedStateHandle. uiScope
 * and ioScope run on the main and IO dispatchers but share one lazily created Job. onDestroy
 * cancels that Job, which stops coroutines in both scopes together.
 */
package com.torrivo.shifter.common.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.dataSources.repos.RepoPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class BaseFragment : Fragment() {
    protected val TAG: String = this.javaClass.simpleName

    // Kept separately so onDestroy can tell whether the job was ever created
    private val mJobDelegate = lazy<Job> { Job() }
    private val mJob by mJobDelegate
    /**
     * Both scopes are lazy, so the Job is created only when either scope is first used.
     */
    val uiScope by lazy { CoroutineScope(Dispatchers.Main + mJob) }
    protected val ioScope by lazy { CoroutineScope(Dispatchers.IO + mJob) }

    val repoPrefs: DataSourceSharedPreference by lazy { RepoPreferences() }

    //region Navigations
    protected fun navigateById(navigationId: Int) {
        findNavController().navigate(navigationId)
    }

    fun navigateByAction(action: NavDirections) {
        findNavController().navigate(action)
    }
    //endregion

    //region BackStackLiveData
    fun <T> Fragment.getBackStackData(key: String, result: (T?) -> Unit) {
        val liveData = findNavController().currentBackStackEntry
            ?.savedStateHandle?.getLiveData<T>(key)
        // The observer is tied to the activity's lifecycle, not the fragment's. If there is no
        // current back stack entry, nothing is observed and result is never called.
        liveData?.observe(requireActivity(), object : Observer<T> {
            override fun onChanged(t: T) {
                // Detaching the observer and removing the key make the callback fire once.
                // Otherwise LiveData would hand the stored value to the next observer straight
                // away.
                liveData.removeObserver(this)
                findNavController().currentBackStackEntry?.savedStateHandle?.remove<T>(key)
                result(t)
            }
        })
    }

    /**
     * Returns null when there is no current back stack entry; the caller observes and clears the
     * value itself.
     */
    fun <T> Fragment.getBackStackLiveData(key: String): MutableLiveData<T>? =
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<T>(key)
    //endregion

    //region Life Cycle
    override fun onDestroy() {
        super.onDestroy()
        if (mJobDelegate.isInitialized()) {
            mJob.cancel()
        }
    }
    //endregion
}
