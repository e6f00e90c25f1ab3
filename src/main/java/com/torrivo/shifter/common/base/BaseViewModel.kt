/*
 * Gives screen view models a shared base: lazily created data sources, an IO coroutine scope tied
 * to the view model's lifetime, and task helpers that read and save through the production data
 * source. Each repo property is built by getRepo, which also records its lazy delegate so that
 * onCleared reaches only the data sources that were actually used. The ioScope rests on a lazily
 * made Job, and onCleared cancels that job only if it exists, so clearing never creates one.
 * getSupTask reconciles a task with the current user's stored op task, and saveSupOpTask forces
 * that merge, stamps updatedAt and saves.
 */
package com.torrivo.shifter.common.base

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.torrivo.data.dataSources.definitions.DataSourceBase
import com.torrivo.data.dataSources.definitions.DataSourceConfig
import com.torrivo.data.dataSources.definitions.DataSourceConsolidatedTask
import com.torrivo.data.dataSources.definitions.DataSourceDataImage
import com.torrivo.data.dataSources.definitions.DataSourceEquipment
import com.torrivo.data.dataSources.definitions.DataSourceForms
import com.torrivo.data.dataSources.definitions.DataSourceLocation
import com.torrivo.data.dataSources.definitions.DataSourceLog
import com.torrivo.data.dataSources.definitions.DataSourceProduction
import com.torrivo.data.dataSources.definitions.DataSourceRetrofit
import com.torrivo.data.dataSources.definitions.DataSourceSession
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.dataSources.definitions.DataSourceUser
import com.torrivo.data.models.CbOpTask
import com.torrivo.data.models.CbOpTask.Companion.mergeTaskInto
import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskProgress
import com.torrivo.data.models.CbUserDefinition
import com.torrivo.data.models.getDefinition
import com.torrivo.data.models.getOptTaskId
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.data_engine.utilites.toDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class BaseViewModel(context: Application) : AndroidViewModel(context) {
    val TAG = javaClass.simpleName

    // Kept separately so onCleared can tell whether the job was ever created
    private val mJobDelegate: Lazy<Job> = lazy { Job() }
    private val mJob by mJobDelegate
    /**
     * mJob is the scope's parent, so work launched here runs on Dispatchers.IO and is cancelled
     * when onCleared cancels mJob.
     */
    val ioScope by lazy { CoroutineScope(Dispatchers.IO + mJob) }

    /**
     * Filled by getRepo while the properties below initialise, in declaration order; it holds
     * delegates rather than values, so building the list creates no data source.
     */
    private val mListOfDataSourceDelegates = mutableListOf<Lazy<DataSourceBase>>()

    val repoPreferences      by getRepo<DataSourceSharedPreference>()

    val repoConfig           by getRepo<DataSourceConfig>()
    val repoUser             by getRepo<DataSourceUser>()
    protected val repoSession by getRepo<DataSourceSession>()
    val repoConsolidatedTask by getRepo<DataSourceConsolidatedTask>()
    protected val repoProduction    by getRepo<DataSourceProduction>()
    val repoEquipment        by getRepo<DataSourceEquipment>()
    val repoLocation         by getRepo<DataSourceLocation>()
    protected val repoForms         by getRepo<DataSourceForms>()
    protected  val repoLog          by getRepo<DataSourceLog>()

    protected val repoRetrofit by getRepo<DataSourceRetrofit>()
    val repoDataImage        by getRepo<DataSourceDataImage>()

    protected val companyConfiguration
        get() = repoPreferences.getCompanyConfiguration()

    /**
     * Throws AssertionError instead of returning null, so callers may treat the configuration as
     * always present.
     */
    suspend fun getOperationsConfiguration(operation: String): CbOperations {
        return repoConfig.getOperationsConfiguration(operation)
            ?: throw AssertionError("Failed to fetch Operations config for $operation.")
    }

    /**
     * Returns null when no user id is stored or when the lookup by that id yields nothing.
     */
    suspend fun getCurrentUser(): CbUserDefinition? {
        return repoPreferences.getCurrentUserId()?.let {
            repoUser.getUserByUserById(it)?.getDefinition()
        }
    }

    protected suspend fun getTask(taskId: String): CbTask? {
        return repoProduction.getTask(taskId)
    }

    suspend fun CbTask.save(): CbTask? {
        return repoProduction.saveTask(this)
    }

    protected suspend fun getOpTask(opTaskId: String): CbOpTask? {
        return repoProduction.getOpTask(opTaskId)
    }

    suspend fun CbOpTask.save(): CbOpTask? {
        return repoProduction.saveOpTask(this)
    }

    suspend fun CbTaskProgress.save(): CbTaskProgress? {
        return repoProduction.saveTaskProgress(this)
    }

    /**
     * Looks up the op task whose id is derived from this task's _id and the current user. A stored
     * op task is merged with this task when overrideExisting is true, when createdAt or updatedAt
     * is null or blank, or when updatedAt is later than the stored updatedAt; otherwise the stored
     * one is returned unchanged. Needs a current user and a non-null _id.
     */
    suspend fun  CbTask.getSupTask(overrideExisting: Boolean = false): CbOpTask {
        val currentUser = getCurrentUser()!!

        val optTaskId = this._id!!.getOptTaskId(currentUser)

        getOpTask(optTaskId)?.let { existingOpTask ->
            val workingOpTask = if (overrideExisting) {
                existingOpTask.mergeTaskInto(this)
            } else {
                if (this.createdAt.isNullOrBlank()) {
                    // We don't know when this task object was created.  We will allow it to override.
                    existingOpTask.mergeTaskInto(this)
                } else {
                    val serverUpdatedAt = this.updatedAt
                    if (serverUpdatedAt.isNullOrBlank()) {
                        // We don't know when the update happened MORE RECENT than the exisitng updatedAt.
                        // Go ahead and allow the update
                        existingOpTask.mergeTaskInto(this)
                    } else {
                        // Only do the update if the serverUpdatedAt is newer than the existing update date
                        val serverUpdatedAtAsDate = serverUpdatedAt.toDate()
                        // For example, an incoming updatedAt later than the stored one merges,
                        // while an equal or earlier one keeps the stored op task; the stored
                        // updatedAt must be present and parseable here.
                        if (serverUpdatedAtAsDate != null
                            && serverUpdatedAtAsDate.after(existingOpTask.updatedAt?.toDate()!!)) {
                            existingOpTask.mergeTaskInto(this)
                        } else {
                            existingOpTask
                        }
                    }
                }
            }

            // A null merge result falls through, and a fresh op task is built as if none were
            // stored.
            workingOpTask?.let{
                return it
            }
        }

        // The id is derived the same way as above, so the new op task is keyed where getOpTask
        // looked.
        var opTask = CbOpTask.convertToOpTask(this)
        opTask._id  = this._id!!.getOptTaskId(currentUser)
        opTask.owner = currentUser
        opTask.createdAt = getCurrentDateInServerFormat()
        return opTask
    }

    /**
     * Passes true so this task always merges into any stored op task, whatever the timestamps,
     * then saves.
     */
    protected suspend fun CbTask.saveSupOpTask() {
        var opTask = getSupTask(true)

        // Stamped after the merge, so the saved updatedAt is the save time, which later non-forced
        // getSupTask calls compare against.
        opTask.updatedAt = getCurrentDateInServerFormat()

        opTask.save()
    }

    /**
     * Releases the IO job only if ioScope was ever used, then clears the data sources.
     */
    override fun onCleared() {
        super.onCleared()
        if (mJobDelegate.isInitialized()) {
            mJob.cancel()
        }
        clearInitializedDataSources()
    }

    /**
     * Maps the requested type to its instance provider and registers the delegate for cleanup.
     * Because delegates are created while the instance initialises, an unlisted type throws
     * AssertionError when the view model is constructed. The retrofit entry is the only one built
     * with this view model as its argument.
     */
    private inline fun <reified T> getRepo(): Lazy<T> where T: DataSourceBase {
        val newRepoDelegate = when(T::class) {
            DataSourceSharedPreference::class  -> lazy(RepoPreferencesInstance)
            DataSourceConfig::class            -> lazy(RepoConfigInstance)
            DataSourceUser::class              -> lazy(RepoUserInstance)
            DataSourceSession::class           -> lazy(RepoSessionInstance)
            DataSourceConsolidatedTask::class  -> lazy(RepoConsolidatedTaskInstance)
            DataSourceProduction::class        -> lazy(RepoProductionInstance)
            DataSourceLocation::class          -> lazy(RepoLocationInstance)
            DataSourceEquipment::class         -> lazy(RepoEquipmentInstance)
            DataSourceForms::class             -> lazy(RepoFormsInstance)
            DataSourceLog::class               -> lazy(RepoLogInstance)
            DataSourceRetrofit::class          -> lazy(RepoRetrofitInstance(this))
            DataSourceDataImage::class         -> lazy(RepoDataImageInstance)
            else -> throw AssertionError("Unknown DataSource type requested ${T::class}.")
        } as Lazy<DataSourceBase>

        mListOfDataSourceDelegates.add(newRepoDelegate)
        return newRepoDelegate as Lazy<T>
    }

    /**
     * Checks isInitialized so that uncreated lazies are not forced into existence just to be
     * cleared.
     */
    private fun clearInitializedDataSources() {
        mListOfDataSourceDelegates.forEach {
            if (it.isInitialized()) {
                it.value.onCleared()
            }
        }
    }
}
