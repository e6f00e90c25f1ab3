/*
 * Shows task rows in a RecyclerView, each with a swipe-out action drawer whose buttons pass the
 * row's task id to an ItemClickCallback. ListAdapter diffs submitted lists with mDiffCallback,
 * which matches rows by id and refreshes a row when its old and new items are not equal. Each
 * holder attaches its swipe listener and click handlers once, in its init block, while bind fills
 * the row for whichever item it currently shows. The adapter-wide mDrawerPosition lets a newly
 * opened drawer trigger a rebind of the previously opened row, and that rebind closes the older
 * drawer.
 */
package com.torrivo.shifter.features.task.taskList.listView

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.torrivo.shifter.R
import com.torrivo.shifter.databinding.ItemTaskBinding

class TaskListAdapter(private val callback: ItemClickCallback) : ListAdapter<TaskData, TaskListAdapter.TaskViewHolder>(mDiffCallback) {

    /**
     * Holds the adapter position of the row whose drawer opened last, or -1 before any drawer has
     * opened; closing a drawer does not reset it.
     */
    private var mDrawerPosition = -1

    companion object {
        private val mDiffCallback = object : DiffUtil.ItemCallback<TaskData>() {
            override fun areItemsTheSame(oldItem: TaskData, newItem: TaskData): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: TaskData, newItem: TaskData): Boolean =
                oldItem == newItem
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val binding: ItemTaskBinding = ItemTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TaskViewHolder(binding)
    }
    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val data = getItem(position)
        holder.bind(data)
    }


    inner class TaskViewHolder(private val binding: ItemTaskBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.swSwipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut)
            // The drawer is the clBack view, pulled in from the right edge.
            binding.swSwipeLayout.addDrag(SwipeLayout.DragEdge.Right, binding.clBack)
            binding.swSwipeLayout.addSwipeListener(object: SwipeLayout.SwipeListener {
                override fun onOpen(layout: SwipeLayout) {
                    val lastOpenPosition = mDrawerPosition
                    // For example, if row 2 is open and row 5 opens, this becomes 5 and row 2 is
                    // rebound, so its bind closes the drawer.
                    mDrawerPosition = adapterPosition

                    // Rebind the previously opened row so its drawer closes
                    if (lastOpenPosition != -1 && lastOpenPosition != mDrawerPosition) {
                        notifyItemChanged(lastOpenPosition)
                    }
                }

                override fun onStartOpen(layout: SwipeLayout) {
                }

                override fun onClose(layout: SwipeLayout) {
                }

                override fun onStartClose(layout: SwipeLayout) {
                }

                override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
                }

                override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {
                }

            })
            binding.clMore.setOnClickListener {
                val position = adapterPosition
                // adapterPosition is negative when the holder no longer maps to an item, for
                // example during removal, so getItem would be out of range.
                if (position >= 0) {
                    callback.onTaskMoreDetails(getItem(position).id)
                    collapseLayout()
                }
            }
            binding.clStartTask.setOnClickListener {
                if (adapterPosition < 0) return@setOnClickListener
                collapseLayout()
                callback.onStartTask(getItem(adapterPosition).id)
            }
            binding.clEndTask.setOnClickListener {
                if (adapterPosition < 0) return@setOnClickListener
                callback.onEndTask(getItem(adapterPosition).id)
                collapseLayout()
            }
            binding.clDelay.setOnClickListener {
                if (adapterPosition < 0) return@setOnClickListener
                callback.onStartDelay(getItem(adapterPosition).id)
                collapseLayout()
            }
            binding.clEndDelay.setOnClickListener {
                if (adapterPosition < 0) return@setOnClickListener
                // A null equipmentStateId on this item throws here before the callback runs.
                callback.onEndDelay(getItem(adapterPosition).id, getItem(adapterPosition).equipmentStateId!!)
                collapseLayout()
            }
        }

        fun bind(mData: TaskData) {
            binding.data = mData
            // The progress bar takes a float, so the task's progress is converted first.
            binding.pcbProgress.progress = mData.progress.toFloat()
            binding.pcbProgress.progressBarColor = when(mData.isDelay) {
                true -> ContextCompat.getColor(binding.root.context, R.color.red)
                false -> ContextCompat.getColor(binding.root.context, R.color.green)
            }
            // Every bind closes the drawer. The close is animated only for the row recorded in
            // mDrawerPosition; other rows close at once.
            binding.swSwipeLayout.close(adapterPosition == mDrawerPosition)
        }

        fun collapseLayout() {
            binding.swSwipeLayout.close(true)
        }
    }

    interface ItemClickCallback {
        fun onTaskMoreDetails(taskId: String)
        fun onStartTask(taskId: String)
        fun onEndTask(taskId: String)
        fun onStartDelay(taskId: String)
        fun onEndDelay(taskId: String, equipmentStateId: String)
    }

}
