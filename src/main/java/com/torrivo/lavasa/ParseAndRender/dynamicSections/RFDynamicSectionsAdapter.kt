/*
 * Shows form sections in a RecyclerView, each as a card with a title header and a body that can be
 * collapsed. One RFSubSection is cached per section id, so rebinding a section onto the holder it
 * already lives in only refreshes its fields instead of building it again. submitList drops cached
 * entries whose ids have left the list and hides the RecyclerView when the list is null or empty.
 * Holders style themselves from rfStyleModel and send edit and delete taps to the listener with
 * their adapter position. rv is set only on attach, so visibility changes and slide animations are
 * skipped until then.
 */
package com.torrivo.lavasa.ParseAndRender.dynamicSections

import android.content.res.ColorStateList
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.torrivo.lavasa.Controller.RFController
import com.torrivo.lavasa.Models.RFSectionModel
import com.torrivo.lavasa.Models.RFStyleModel
import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFPage

class RFDynamicSectionsAdapter(
    private val controller: RFController,
    private val rootPage: RFPage,
    private val isPreviewMode: Boolean,
) : ListAdapter<RFSectionModel, RFDynamicSectionsAdapter.SubSectionViewHolder>(DIFF_CALLBACK) {

    private var rv: RecyclerView? = null
    /**
     * Starts as the form's style. onBindViewHolder and bind read it at bind time, so a new value
     * shows only on items bound after it is assigned.
     */
    var rfStyleModel: RFStyleModel = controller.form.style

    /**
     * Keyed by section id. Entries are pruned in submitList and all cleared on a null list.
     */
    private val sectionViews = ArrayMap<String, RFSubSection>()
    private var listener: SubSectionListener? = null

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RFSectionModel>() {
            override fun areItemsTheSame(oldItem: RFSectionModel, newItem: RFSectionModel): Boolean {
                // Identity needs both id and name to match. A section whose name changes is
                // treated as removed and inserted, not as changed.
                return oldItem.id == newItem.id && oldItem.name == newItem.name
            }

            override fun areContentsTheSame(oldItem: RFSectionModel, newItem: RFSectionModel): Boolean {
                // Contents are equal when the fields lists are equal. A name change never reaches
                // this check, because areItemsTheSame already fails for it.
                return oldItem.id == newItem.id && oldItem.fields == newItem.fields
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubSectionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subsection, parent, false)
        return SubSectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubSectionViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            item.setStyle(rfStyleModel)
            // The page is pointed at this holder's container on every bind, before the section is
            // either built or refreshed.
            rootPage.setSectionsContainer(holder.container)
            // A section view is cached per id; a rebind onto the holder whose container holds that
            // view only refreshes its fields, while any other holder gets the section built into it.
            if (sectionViews[item.id] == null || sectionViews[item.id] !== holder.subSection) {
                // A recycled holder may still hold the views of a different section, so they are
                // cleared before the new section is built.
                holder.container?.removeAllViews()
                sectionViews[item.id] = RFSubSection(controller, item).also { holder.subSection = it }
            } else {
                sectionViews[item.id]?.refreshFields(item)
            }
            holder.bind(item)
        }
    }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        rv = recyclerView
    }

    override fun submitList(list: List<RFSectionModel>?) {
        if (list == null) {
            rv?.visibility = View.GONE
            sectionViews.clear()
            super.submitList(null)
            return
        }

        // This drops cached sections whose ids are absent from the new list. For example, with
        // cached keys a, b and c and an incoming list [a, c], only b is removed. The id list is
        // rebuilt for each key.
        sectionViews.removeAll(sectionViews.keys.filter { !list.map { it.id }.contains(it) })

        if (list.isEmpty()) {
            rv?.visibility = View.GONE
        } else {
            rv?.visibility = View.VISIBLE
        }
        // ListAdapter ignores a resubmitted list that is the same instance it already holds.
        // Copying the list makes a caller's mutated list still get diffed.
        super.submitList(ArrayList(list)) // Create a new list to trigger DiffUtil
    }

    fun setSubSectionListener(listener: SubSectionListener) {
        this.listener = listener
    }

    interface SubSectionListener {
        fun onEdit(index: Int)
        fun onDelete(index: Int)
    }

    inner class SubSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var container: LinearLayout? = null
        var sectionTitleLayout: ConstraintLayout? = null
        var subSection: RFSubSection? = null
        private val tvTitle: TextView?
        private val ivExpandCollapse: ImageView?
        private val ivDeleteSection: ImageView?
        private val ivEditSection: ImageView?

        init {
            container = itemView.findViewById(R.id.subSectionLayout)
            sectionTitleLayout = itemView.findViewById(R.id.sectionTitleLayout)
            tvTitle = itemView.findViewById<TextView>(R.id.tv_section_name)
            ivExpandCollapse = itemView.findViewById<ImageView>(R.id.ivExpandCollapse)
            ivDeleteSection = itemView.findViewById<ImageView>(R.id.ivDeleteSection)
            ivEditSection = itemView.findViewById<ImageView>(R.id.ivEditSection)
        }

        fun bind(sectionModel: RFSectionModel) {
            val title = sectionModel.name
            setSectionTitle(title)
            ivExpandCollapse?.visibility = View.VISIBLE
            sectionTitleLayout?.setOnClickListener(this)
            container?.setBackgroundResource(R.drawable.subsection_bg)

            //Edit and Delete Subsection disabled in preview mode
            if (isPreviewMode) {
                ivDeleteSection?.visibility = View.GONE
                ivEditSection?.visibility = View.GONE
            }
            sectionTitleLayout?.setBackgroundColor(RFUtils.getColor(rfStyleModel.backgroundColor))
            ivExpandCollapse?.imageTintList = ColorStateList.valueOf(RFUtils.getColor(rfStyleModel.fontColor))
            ivDeleteSection?.imageTintList = ColorStateList.valueOf(RFUtils.getColor(rfStyleModel.fontColor))
            tvTitle?.setTextColor(RFUtils.getColor(rfStyleModel.fontColor))
        }

        private fun setSectionTitle(title: String) {
            // Any title containing defaultSection, such as defaultSection1, is shown as blank
            // text.
            if (title.contains("defaultSection")) {
                tvTitle?.text = null
            } else {
                tvTitle?.text = title
            }
            ivDeleteSection?.setOnClickListener(this)
            ivEditSection?.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            RFUtils.hideKeyboard(v?.context)
            // Clicks are told apart by view identity, since this holder is the click listener for
            // the header, edit and delete views.
            if (v === sectionTitleLayout) {
                toggleGroup()
            } else if (v === ivEditSection) {
                listener?.onEdit(adapterPosition)
            } else if (v === ivDeleteSection) {
                listener?.onDelete(adapterPosition)
            }
        }

        private fun toggleGroup() {

            // The body counts as expanded when its container is visible. Collapsing it sets the
            // arrow's rotation to 0, and expanding it sets the rotation to -180.
            val isVisible = container?.visibility == View.VISIBLE
            container?.visibility = if (isVisible) View.GONE else View.VISIBLE
            ivExpandCollapse?.rotation = if (isVisible) 0f else -180f

            val slideTransition = Slide()
            slideTransition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    // The header stops taking clicks while the slide runs and takes them again
                    // when it ends. This keeps repeated taps from toggling the body mid-animation.
                    sectionTitleLayout?.setOnClickListener(null)
                }

                override fun onTransitionEnd(transition: Transition) {
                    sectionTitleLayout?.setOnClickListener(this@SubSectionViewHolder)
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
            })

            // If no RecyclerView is attached yet, the visibility change still happens, but without
            // any animation.
            rv?.let {
                TransitionManager.beginDelayedTransition(it, slideTransition)
            }
        }
    }
}
