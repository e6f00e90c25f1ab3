/*
 * Renders a page's sections as rows of a RecyclerView, using two row kinds: static sections drawn
 * into an inflated linear container, and dynamic sections that show a nested list of read-only
 * sub-sections built from the objects of the section's JSON array value. Each static section gets
 * an RFSection created once per section id and cached, which getItem looks up. Dynamic rows let
 * the user add, edit and delete entries through DynamicSectionUtils; each change writes the
 * section's JSON array, reports the section's serialized value to the controller's form listener,
 * and resubmits the sub-section list to the nested adapter. Both row kinds collapse and expand
 * their body with a slide transition run on the outer RecyclerView, which is captured when the
 * adapter is attached.
 */
package com.torrivo.lavasa.ParseAndRender

import android.content.res.ColorStateList
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.torrivo.lavasa.Controller.RFController
import com.torrivo.lavasa.Models.InputOptions
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFPageModel
import com.torrivo.lavasa.Models.RFSectionModel
import com.torrivo.lavasa.Models.RFStyleModel
import com.torrivo.lavasa.ParseAndRender.dynamicSections.DynamicSectionUtils
import com.torrivo.lavasa.ParseAndRender.dynamicSections.RFDynamicSectionsAdapter
import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFPage
import com.torrivo.lavasa.Views.RFSection
import com.torrivo.lavasa.result.JSONArrayResult

import java.util.Observable
import java.util.Observer

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Adapter over page.sections, one row per section; the controller supplies context, form data and
 * the form listener, and pageView receives each static row's container.
 */
class RFPageContainerNew(
    val controller: RFController,
    private val page: RFPageModel,
    private val pageView: RFPage,

    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Cache of rendered static sections keyed by section id; entries are only added, in
     * onBindViewHolder, so rebinding a section reuses its existing RFSection.
     */
    private val sectionViews: MutableMap<String, RFSection> = ArrayMap()
    /**
     * Outer RecyclerView, set once the adapter is attached; while it is null, toggling a group
     * still changes visibility but runs no slide transition.
     */
    private var rv: RecyclerView? = null
    /**
     * View type -1 marks a dynamic section; every other type is a static section's position and
     * inflates the page element layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != -1) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.page_element_view, parent, false)
            return SectionViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dynamic_section, parent, false)
            return DynamicSectionViewHolder(itemView)
        }


    }

    override fun getItemCount(): Int {
        return page.sections.size
    }

    /**
     * Dynamic sections share type -1, so their holders can be recycled among themselves, while
     * each static section uses its own position as type, so a static holder is only reused for
     * that same position. Example: sections [static, dynamic, static] yield types 0, -1, 2.
     */
    override fun getItemViewType(position: Int): Int {
        val isDynamic = page.sections[position].isDynamic
        if (isDynamic)
            return -1

        else
            return position;
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        rv = recyclerView
    }

    /**
     * Dispatches on holder kind, which follows from the type getItemViewType gave this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sectionModel = page.sections[position]

        if (holder is SectionViewHolder) {
            val sectionHolder = holder
            // The page view is pointed at this row's container before any RFSection is created for
            // the section.
            pageView.setSectionsContainer(sectionHolder.container)
            // An RFSection is built only the first time an id is seen; later binds of the same id
            // keep the cached one.
            if (sectionViews[sectionModel.id] == null) sectionViews[sectionModel.id] =
                RFSection(controller, sectionModel)
            sectionHolder.bind(sectionModel)
        } else if (holder is DynamicSectionViewHolder) {
            // Each holder keeps one observer, moved to the newly bound section, and it refreshes
            // the holder's current position.
            holder.observedSection?.deleteObserver(holder.sectionObserver)
            holder.observedSection = sectionModel
            sectionModel.addObserver(holder.sectionObserver)
            val dynamicSectionHolder = holder
            dynamicSectionHolder.bind(
                sectionModel,
                getSubSectionList(sectionModel)
            )

        }
    }


    /**
     * Turns each object of the section's JSON array value into a sub-section holding copies of the
     * section's non-title fields, and returns an empty list when the value is null or empty.
     * Example: section id "addr" with a two-object array yields ids "addr 0" and "addr 1", named
     * from each object's title key or else "1" and "2".
     */
    private fun getSubSectionList(currentSection: RFSectionModel): List<RFSectionModel> {
        val mainSubSectionList = mutableListOf<RFSectionModel>()

        currentSection.value?.let { result ->
            if (result.isEmpty()) {
                return emptyList()
            } else {

                val jsonArray = result.result
                for (i in 0..<jsonArray.length()) {
                    val subSection = RFSectionModel(
                        currentSection.page,
                        (currentSection.id + " " + (i)),
                        currentSection.name + " " + (i),
                        ArrayList<RFElementModel>()
                    )
                    val data = jsonArray.getJSONObject(i)

                    // The title key is the id of the last field typed sectionTitle, or the section
                    // id plus "_title" when there is none; the title field itself is never copied
                    // into a sub-section.
                    val titleElement = currentSection.fields.lastOrNull { it.type == "sectionTitle" }
                    val titleId = titleElement?.id ?: currentSection.id + "_title"

                    subSection.name = data.optString(
                        titleId,
                        (i + 1).toString()
                    )

                    currentSection.fields.forEach {
                        if (it.type != "sectionTitle") {
                            // Each clone is made read-only and cleared of errors; its value is
                            // read from the row only when the clone carries none already.
                            val clonedElement = it.clone().apply {
                                this.style.editability = false
                                if (this.value == null) {
                                    this.value = RFUtils.createRFResult(data, it.id)
                                }
                                this.setErrorMessage(null)
                            }
                            subSection.fields.add(clonedElement)
                        }
                    }
                    mainSubSectionList.add(subSection)
                }
            }
        }

        return mainSubSectionList

    }


    /**
     * Returns the cached RFSection for a static section id, or null if that section has not been
     * bound yet.
     */
    fun getItem(id: String): RFSection? {
        return sectionViews[id]
    }

    /**
     * Row holder for a static section: a header with title and expand arrow above the container
     * that receives the section's elements.
     */
    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var container: LinearLayout? = itemView.findViewById(R.id.formlayout_LL)
        private val tvTitle: TextView? = itemView.findViewById(R.id.tv_section_name)
        val rlSectionLayout: RelativeLayout? = itemView.findViewById(R.id.rl_section)
        private val ivExpandCollapse: ImageView? = itemView.findViewById(R.id.iv_expand_collapse)


        /**
         * Styles the header, sets the title, and tints arrow and title with the style's font
         * colour; the click listener is set on every bind because toggleGroup removes and restores
         * it around transitions.
         */
        fun bind(
            sectionModel: RFSectionModel,
                ) {
            applyStyling(sectionModel.style)
            setSectionTitle(sectionModel.name)

            rlSectionLayout?.setOnClickListener(this)
            ivExpandCollapse?.imageTintList =
                ColorStateList.valueOf(RFUtils.getColor(sectionModel.style.fontColor))
            tvTitle?.setTextColor(RFUtils.getColor(sectionModel.style.fontColor))
        }

        /**
         * A new RFStyleRenderer is created on each call and applied to the whole row view.
         */
        private fun applyStyling(sectionStyle: RFStyleModel) {
            val rfStyleRenderer = RFStyleRenderer(controller.context)
            rfStyleRenderer.applyStylingToSectionTitle(itemView, sectionStyle)
        }

        /**
         * A name containing "defaultSection" blanks the title, hides the arrow and makes the
         * header unclickable, so that section cannot be collapsed; any other name re-enables all
         * three, which matters because holders are reused.
         */
        private fun setSectionTitle(title: String) {
            if (title.contains("defaultSection")) {
                tvTitle?.text = null
                rlSectionLayout?.isClickable = false
                ivExpandCollapse?.visibility = View.GONE
            } else {
                rlSectionLayout?.isClickable = true
                tvTitle?.text = title
                ivExpandCollapse?.visibility = View.VISIBLE
            }
        }


        /**
         * Flips the container between VISIBLE and GONE and turns the arrow to -180 degrees when
         * opening and back to 0 when closing. The header's click listener is dropped when the
         * slide starts and restored when it ends, so a tap during the transition cannot toggle
         * again.
         */
        private fun toggleGroup() {
            val isOpen = container?.visibility == View.VISIBLE
            container?.visibility = if (isOpen) View.GONE else View.VISIBLE
            ivExpandCollapse?.rotation = if (isOpen) 0F else -180F
            val slide = Slide()
            slide.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    rlSectionLayout?.setOnClickListener(null)
                }

                override fun onTransitionEnd(transition: Transition) {
                    rlSectionLayout?.setOnClickListener(this@SectionViewHolder)
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            rv?.let { TransitionManager.beginDelayedTransition(it, slide) }
        }

        override fun onClick(view: View) {
            RFUtils.hideKeyboard(controller.context)
            toggleGroup()
        }

    }

    /**
     * Row holder for a dynamic section: a card with title, add button and expand arrow over a
     * nested RecyclerView listing the section's sub-sections.
     */
    inner class DynamicSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        lateinit var adapter: RFDynamicSectionsAdapter
        /**
         * Working list behind the nested adapter; add, edit and delete address it by index, so its
         * order has to match the section's JSON array.
         */
        lateinit var newSubSections: MutableList<RFSectionModel>
        var container: RecyclerView? = itemView.findViewById(R.id.sectionLayout)
        var sectionTitleLayout: ConstraintLayout? = itemView.findViewById(R.id.sectionTitleLayout)

        private val cvDynamic: CardView? = itemView.findViewById(R.id.cvDynamic)
        private val tvTitle: TextView? = itemView.findViewById(R.id.tv_section_name)
        private val ivAddSection: ImageView? = itemView.findViewById(R.id.ivAddSection)
        val ivExpandCollapse: ImageView? = itemView.findViewById(R.id.ivExpandCollapse)
        /**
         * Visibility of the add button as inflated, read before any bind, so a recycled holder
         * bound to a read-only section gets the layout's own state back.
         */
        private val addSectionDefaultVisibility: Int = ivAddSection?.visibility ?: View.GONE
        /**
         * Section this holder's observer is registered on; onBindViewHolder moves the observer off
         * it before observing the next section.
         */
        var observedSection: RFSectionModel? = null
        val sectionObserver = object : Observer {
            override fun update(observable: Observable?, arg: Any?) {
                // adapterPosition is NO_POSITION while the holder is detached or awaiting layout,
                // and an update at that time is ignored instead of notifying an invalid index.
                val current = adapterPosition
                if (current != RecyclerView.NO_POSITION) notifyItemChanged(current)
            }
        }

        init {
            // The nested adapter is created once per holder; its last argument is true when the
            // page as a whole is not editable.
            adapter = RFDynamicSectionsAdapter(
                controller,
                pageView,
                !page.style.editability
            )
            newSubSections = mutableListOf()

            container?.layoutManager =
                LinearLayoutManager((controller.context))
            container?.adapter =
                adapter

            // Set ChangeAnimation disable
            val animator: SimpleItemAnimator = container?.itemAnimator as SimpleItemAnimator
            // With change animations off, rows rebound after submitList refresh in place instead
            // of cross-fading.
            animator.supportsChangeAnimations = false

        }

        /**
         * Submits the sub-sections built by getSubSectionList and rewires every listener for this
         * section; listeners are replaced on each bind so they act on the section currently bound,
         * not one from an earlier bind.
         */
        fun bind(
            sectionModel: RFSectionModel,
            subSections: List<RFSectionModel>,
        ) {
            adapter.submitList(subSections)
            newSubSections = subSections.toMutableList()

            adapter.setSubSectionListener(object : RFDynamicSectionsAdapter.SubSectionListener {
                override fun onEdit(index: Int) {
                    editSection(sectionModel, index, sectionModel.style)

                }

                // Removes the entry at index from both the JSON array and the working list, then
                // renames each remaining sub-section from its own response data, falling back to
                // its new 1-based position. Example: deleting the first of three untitled entries
                // leaves the others named "1" and "2".
                override fun onDelete(index: Int) {
                    sectionModel.value.result.remove(index)
                    newSubSections.removeAt(index)
                    for (i in newSubSections.indices) {
                        val subSection = newSubSections[i].clone()
                        val data = subSection.responseData.getJSONObject("data")

                        val titleElement =
                            sectionModel.fields.lastOrNull { it.type == "sectionTitle" }
                        val titleId = titleElement?.id ?: sectionModel.id + "_title"

                        subSection.name = data.optString(
                            titleId,
                            (i + 1).toString()
                        )
                        newSubSections[i] = subSection
                    }
                    // The adapter is cleared before the renumbered list is resubmitted, so it is
                    // handed the list afresh instead of the instance it already holds.
                    adapter.submitList(null)
                    adapter.submitList(newSubSections)
                    // With no entries left there is nothing to expand, so the arrow is hidden and
                    // the header stops reacting to clicks.
                    if (newSubSections.isNullOrEmpty()) {
                        ivExpandCollapse?.visibility = View.GONE
                        sectionTitleLayout?.setOnClickListener(null)
                    }
                    // The form listener receives the serialized value of the whole section, not
                    // just the removed entry.
                    controller.formListener.onChange(convertSectionDataToJsonString(sectionModel))
                }

            })

            setSectionTitle(sectionModel.name)

            // Visibility and listener of the add button are set in both branches, since a recycled
            // holder may still carry the other state.
            if (sectionModel.style.editability) {
                ivAddSection?.visibility = View.VISIBLE


                ivAddSection?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        addNewSection(sectionModel, sectionModel.style)
                    }
                })
            } else {
                ivAddSection?.visibility = addSectionDefaultVisibility
                ivAddSection?.setOnClickListener(null)
            }

            // Expanding is offered only when the section has a value; with a null value the header
            // stays inert and the arrow hidden.
            if (sectionModel.value != null) {
                ivExpandCollapse?.visibility = View.VISIBLE
                sectionTitleLayout?.setOnClickListener(this@DynamicSectionViewHolder)
            } else {
                ivExpandCollapse?.visibility = View.GONE
                sectionTitleLayout?.setOnClickListener(null)
            }

            cvDynamic?.setBackgroundColor(RFUtils.getColor(sectionModel.style.backgroundColor))
            ivExpandCollapse?.imageTintList =
                ColorStateList.valueOf(RFUtils.getColor(sectionModel.style.fontColor))
            ivAddSection?.imageTintList =
                ColorStateList.valueOf(RFUtils.getColor(sectionModel.style.fontColor))
            tvTitle?.setTextColor(RFUtils.getColor(sectionModel.style.fontColor))
            adapter.rfStyleModel = sectionModel.style
        }

        /**
         * Unlike the static header, the dynamic header stays clickable for a "defaultSection"
         * name; only its text is blanked.
         */
        private fun setSectionTitle(title: String) {
            if (title.contains("defaultSection")) {
                tvTitle?.text = null
            } else {
                tvTitle?.text = title
            }
        }

        override fun onClick(v: View?) {
            RFUtils.hideKeyboard(controller.context)
            toggleGroup()
        }

        /**
         * Same toggle as in the static holder, applied to the nested list and the title layout,
         * whose listener is likewise paused during the slide.
         */
        private fun toggleGroup() {
            val isOpen = container?.visibility == View.VISIBLE
            container?.visibility = if (isOpen) View.GONE else View.VISIBLE
            ivExpandCollapse?.rotation = if (isOpen) 0F else -180F
            val slide = Slide()
            slide.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    sectionTitleLayout?.setOnClickListener(null)
                }

                override fun onTransitionEnd(transition: Transition) {
                    sectionTitleLayout?.setOnClickListener(this@DynamicSectionViewHolder)
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            rv?.let { TransitionManager.beginDelayedTransition(it, slide) }
        }

        /**
         * Builds the object reported to the form listener, keyed by section id. Example: id "addr"
         * gives {"addr":{"data":..., "error":""}} where data is the value's string form; with a
         * null or empty value the "data" key is left out. Returns null if building the JSON
         * throws.
         */
        fun convertSectionDataToJsonString(model: RFSectionModel): String? {
            val result = JSONObject()
            try {
                val field = JSONObject()
                if (model.value != null && !model.value!!.isEmpty()) {
                    field.put("data", model.value.toString())
                }
                field.put("error", "")
                result.put(model.id, field)
                return result.toString()
            } catch (e: JSONException) {
                Log.e(TAG, " convertElementDataToJsonString" + e)
                return null
            }
        }

        /**
         * Opens the edit flow for the entry at index, seeded with that entry's stored JSON object
         * and its current sub-section name; index has to be valid for both the working list and
         * the section's JSON array.
         */
        fun editSection(rootSectionModel: RFSectionModel, index: Int, sectionStyle: RFStyleModel) {
            val selectedSubSection = newSubSections[index]
            val subSectionName = selectedSubSection.name
            val data = rootSectionModel.value.result.getJSONObject(index)
            val formJSON = controller.formJSON
            val customViews = controller.register.customViews
            val customElements = controller.register.customElements
            val inputOptions = controller.inputOptions ?: InputOptions()


            val section = DynamicSectionUtils.DynamicSection(
                subSectionName,
                rootSectionModel, data,
                formJSON, customViews, customElements, inputOptions
            )

            DynamicSectionUtils.editSection(
                controller.context,
                index,
                section,
                sectionStyle,
                object : DynamicSectionUtils.DynamicSectionListener {
                    // On save, the entry is replaced in place in the JSON array by a copy of the
                    // returned "data" object, the form listener is told, and the sub-section is
                    // rebuilt under the same id so only its title and field values change.
                    override fun onSectionEdited(dataJson: JSONObject) {
                        val resultJson =
                            if (rootSectionModel.value?.result == null) JSONArray() else rootSectionModel.value?.result

                        val jsonObject =
                            dataJson.getJSONObject("data")

                        val saveData = JSONObject()
                        for (key in jsonObject.keys()) {
                            saveData.put(key, jsonObject[key])
                        }
                        resultJson?.put(index, saveData)
                        controller.formListener.onChange(
                            convertSectionDataToJsonString(
                                rootSectionModel
                            )
                        )
                        val subSectionModel = newSubSections[index]
                        // The rebuilt title falls back to the 1-based position, for example "2"
                        // for index 1.
                        val newSectionModel =
                            RFSectionModel(
                                subSectionModel.page,
                                subSectionModel.id,
                                jsonObject.optString(
                                    rootSectionModel.fields.lastOrNull { it.type == "sectionTitle" }?.id
                                        ?: rootSectionModel.id + "_title",
                                    (index + 1).toString()
                                ),
                                ArrayList()
                            )
                        rootSectionModel.fields.forEach {
                            if (it.type != "sectionTitle") {
                                val clonedElement = it.clone().apply {
                                    this.value = RFUtils.createRFResult(jsonObject, it.id)
                                }
                                newSectionModel.fields.add(clonedElement)
                            }
                        }
                        newSubSections[index] = newSectionModel
                        adapter.submitList(newSubSections)
                    }
                })
        }

        /**
         * Opens the add flow with no name and no data; on save the new entry is appended to the
         * section's array and a matching sub-section is appended to the working list.
         */
        fun addNewSection(sectionModel: RFSectionModel, sectionStyle: RFStyleModel) {
            val formJSON = controller.formJSON
            val customViews = controller.register.customViews
            val customElements = controller.register.customElements
            val inputOptions = controller.inputOptions?: InputOptions()


            val section = DynamicSectionUtils.DynamicSection(
                null,
                sectionModel, null,
                formJSON, customViews, customElements, inputOptions
            )


            DynamicSectionUtils.addNewSection(
                controller.context,
                section,
                sectionStyle,
                object : DynamicSectionUtils.DynamicSectionListener {
                    override fun onDataSaved(dataJson: JSONObject) {
                        // A section with no value yet starts a fresh JSONArray, which is then
                        // stored back as the section's value.
                        val result =
                            if (sectionModel.value?.result == null) JSONArray() else sectionModel.value.result

                        val jsonObject =
                            dataJson.getJSONObject("data")
                        val saveData = JSONObject()

                        for (key in jsonObject.keys()) {
                            saveData.put(key, jsonObject[key])
                        }
                        result.put(saveData)
                        sectionModel.value = JSONArrayResult(result)
                        controller.formListener.onChange(
                            convertSectionDataToJsonString(
                                sectionModel
                            )
                        )
                        // Example: the first entry of section "addr" gets id "addr_1"; when the
                        // last id is "addr_1" and one entry exists, the next gets "addr_1_1".
                        val newID =
                            if (newSubSections.isEmpty()) sectionModel.id + "_1" else (newSubSections.last().id) + "_" + (newSubSections.size)
                        // The new title defaults to the entry's 1-based position, for example "3"
                        // when two entries already exist.
                        val newSectionModel =
                            RFSectionModel(
                                sectionModel.page,
                                newID,
                                jsonObject.optString(
                                    sectionModel.fields.lastOrNull { it.type == "sectionTitle" }?.id
                                        ?: sectionModel.id + "_title",
                                    (newSubSections.size + 1).toString()
                                ),
                                ArrayList()
                            )
                        sectionModel.fields.forEach {
                            if (it.type != "sectionTitle") {
                                val clonedElement = it.clone().apply {
                                    this.style.editability = false
                                    if (this.value == null)
                                        this.value = RFUtils.createRFResult(jsonObject, it.id)
                                    this.setErrorMessage(null)
                                }
                                newSectionModel.fields.add(clonedElement)
                            }
                        }
                        newSubSections.add(newSectionModel)
                        // Once an entry exists the header becomes clickable and the arrow appears,
                        // matching what bind shows for a section with a value.
                        sectionTitleLayout?.setOnClickListener(this@DynamicSectionViewHolder)
                        ivExpandCollapse?.visibility = View.VISIBLE
                        adapter.submitList(newSubSections)
                    }
                })
        }

    }

    companion object {
        /**
         * Tag used when logging a JSON failure in convertSectionDataToJsonString.
         */
        private val TAG = RFPageContainerNew::class.java.simpleName
    }
}
