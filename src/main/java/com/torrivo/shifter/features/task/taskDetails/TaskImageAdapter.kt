/*
 * Shows a task's attached files as a RecyclerView list of thumbnails, with an image cell or a PDF
 * cell for each item, and reports taps back through FileCallback. The ListAdapter diffs each
 * submitted list with mDiffCallback. getItemViewType maps the ThumbData subtype to a view type,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder hands the item to that
 * holder's bind. Both holders are inner classes, so their click listeners read the adapter's
 * current list when the tap happens.
 */
package com.torrivo.shifter.features.task.taskDetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torrivo.shifter.databinding.ItemImageBinding
import com.torrivo.shifter.databinding.ItemPdfBinding

class TaskImageAdapter(private val callback: FileCallback) :
    ListAdapter<ThumbData, TaskImageAdapter.BaseViewHolder>(mDiffCallback) {

    companion object {
        /**
         * Both checks compare only id, so any two items with the same id count as the same item
         * with the same contents.
         */
        private val mDiffCallback = object : DiffUtil.ItemCallback<ThumbData>() {
            override fun areItemsTheSame(
                oldItem: ThumbData,
                newItem: ThumbData
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ThumbData,
                newItem: ThumbData
            ): Boolean {
                return oldItem.id == newItem.id
            }
        }
        private const val ITEM_TYPE_IMAGE = 1
        private const val ITEM_TYPE_PDF = 2
    }

    /**
     * The when has no else branch and covers Image and Pdf, so each item maps to one of the two
     * constants below.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ThumbData.Image -> ITEM_TYPE_IMAGE
            is ThumbData.Pdf -> ITEM_TYPE_PDF
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            ITEM_TYPE_IMAGE -> {
                val binding = ItemImageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ImagesViewHolder(binding)
            }
            ITEM_TYPE_PDF -> {
                val binding = ItemPdfBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PdfViewHolder(binding)
            }
            else -> {
                // Reached only if a view type other than the two returned by getItemViewType
                // reaches this method.
                throw AssertionError("Invalid view type $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ImagesViewHolder(val item: ItemImageBinding) :
        BaseViewHolder(item.root) {

        /**
         * The listener is set once per holder and looks up the item at tap time, because a
         * recycled holder shows different positions; adapterPosition is -1 while the holder has no
         * position, hence the check.
         */
        init {
            item.ivImage.setOnClickListener {
                val position = adapterPosition
                if (position >= 0) {
                    callback.openFile(getItem(position))
                }
            }
        }

        override fun bind(data: ThumbData) {
            // The type check skips any item that is not an image; the thumbnail bitmap is shown as
            // is.
            if (data is ThumbData.Image) {
                item.ivImage.setImageBitmap(data.thumb)
            }
        }
    }

    inner class PdfViewHolder(val item: ItemPdfBinding) :
        BaseViewHolder(item.root) {
        init {
            // Uses the same position lookup as the image holder, so a tap passes the Pdf item to
            // openFile.
            item.ivImage.setOnClickListener {
                val position = adapterPosition
                if (position >= 0) {
                    callback.openFile(getItem(position))
                }
            }
        }

        // PDF items show a static icon, so there is nothing to bind
        override fun bind(data: ThumbData) {
        }
    }

    /**
     * Inner so that subclasses can reach callback and getItem; onBindViewHolder calls bind on
     * every rebind.
     */
    abstract inner class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(data: ThumbData)
    }

    interface FileCallback {
        fun openFile(file: ThumbData)
    }
}
