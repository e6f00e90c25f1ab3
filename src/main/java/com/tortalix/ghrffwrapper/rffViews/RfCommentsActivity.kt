/*
 * Shows a notes screen for one inspection question and reports the entered repair and/or
 * correction notes back through a local broadcast on INTENT_FILTER_COMMENTS. The launch intent
 * picks which note fields are visible, prefills them, and can supply a colour style. Submit
 * broadcasts the current non-blank field text and then calls finish(), which broadcasts the notes
 * the screen was launched with. CommentsReceiver.register must run before the screen closes; each
 * registered receiver handles only the first broadcast it gets and then unregisters, so after a
 * submit it sees the edited text and not the second broadcast from finish().
 */
package com.tortalix.ghrffwrapper.rffViews

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.common.hide
import com.tortalix.ghrffwrapper.common.isVisible
import com.tortalix.ghrffwrapper.common.show
import com.torrivo.lavasa.Models.RFStyleModel
import com.torrivo.lavasa.RFUtils
import kotlinx.android.synthetic.main.activity_rf_comments.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class RfCommentsActivity : AppCompatActivity() {

    /**
     * Launch-time notes, kept unchanged so finish() can send them back when the user leaves
     * without submitting; blank values are left out of that broadcast.
     */
    private var commentsNo = ""
    private var commentsCorrected = ""

    companion object {
        const val EXTRA_NO_COMMENTS = "repairComment"
        const val EXTRA_CORR_COMMENTS = "correctedComment"
        const val EXTRA_QUESTION = "extraQuestion"
        const val INTENT_FILTER_COMMENTS = "commentsIntentFilter"
        const val EXTRA_SELECTION = "currentSelection"
    }

    /**
     * Cancelled in onDestroy, which stops any coroutine started in uiScope along with the
     * activity.
     */
    private val job = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rf_comments)
        initialize()
    }

    private fun initialize() {
        // Turns submit on or off by changing its alpha (1.0 vs 0.6) and attaching or removing the
        // click listener; the button itself is never disabled.
        val handleClick : (enable : Boolean) -> Unit = { enable ->
            if(enable){
                btSubmit.alpha = 1.0f
                btSubmit.setOnClickListener(submitClickListener)
            }
            else{
                btSubmit.alpha = 0.6f
                btSubmit.setOnClickListener(null)
            }
        }
        ivBack.setOnClickListener { finish() }
        val textChangeListener = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // With both fields visible, both must hold non-blank text; for example, repair
                // "leak" and correction "   " keeps submit off.
                if (tlCorrectedNotes.isVisible() && tlRepairNotes.isVisible()) {
                    if (etRepairNotes.text?.toString()
                            .isNullOrBlank() || etCorrectedNotes.text?.toString().isNullOrBlank()
                    ) {
                        handleClick(false)
                    } else {
                        handleClick(true)
                    }
                } else {
                    // With one field visible, any non-blank text in either field is enough,
                    // including a hidden field that was prefilled from the intent.
                    if (!etRepairNotes.text?.toString()
                            .isNullOrBlank() || !etCorrectedNotes.text?.toString().isNullOrBlank()
                    )
                        handleClick(true)
                    else {
                        handleClick(false)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }

        etRepairNotes.addTextChangedListener(textChangeListener)
        etCorrectedNotes.addTextChangedListener(textChangeListener)

        intent?.let {
            val selectedValue =
                it.getSerializableExtra(EXTRA_SELECTION)
            // The serializable selection is compared with the enum constants: NO shows only the
            // repair field and CORRECTED only the correction field. A missing or other value falls
            // through to the extras-based layout below.
            if (selectedValue == RFCustomSlamCheckListView.CURRENTSELECTION.NO) {
                tlRepairNotes.show()
                tlCorrectedNotes.hide()
                tvTitle.text = "Needs repair notes"
                tvResponse.text = "RESPONSE\nNeeds repair"
            }
            else if (selectedValue == RFCustomSlamCheckListView.CURRENTSELECTION.CORRECTED) {
                tlCorrectedNotes.show()
                tlRepairNotes.hide()
                tvTitle.text = "Correction notes"
                tvResponse.text = "RESPONSE\nCorrection"
            }
            else {
                // Each field is shown only when its extra is present; otherwise it keeps its
                // layout visibility. The title is set only when exactly one of the two extras is
                // present, so with both it stays as the layout default.
                if (it.hasExtra(EXTRA_NO_COMMENTS)) {
                    tlRepairNotes.show()
                }
                if (it.hasExtra(EXTRA_CORR_COMMENTS)) {
                    tlCorrectedNotes.show()
                }
                if (it.hasExtra(EXTRA_NO_COMMENTS) && it.hasExtra(EXTRA_CORR_COMMENTS)) {

                } else {
                    if (it.hasExtra(EXTRA_CORR_COMMENTS)) {
                        tvTitle.text = "Correction notes"
                        tvResponse.text = "RESPONSE\nCorrection"
                    }
                    else if (it.hasExtra(EXTRA_NO_COMMENTS)) {
                        tvTitle.text = "Needs repair notes"
                        tvResponse.text = "RESPONSE\nNeeds repair"
                    }
                }
            }
            // Prefilling happens after the watchers are attached, so each setText runs
            // afterTextChanged.
            if (it.hasExtra(EXTRA_NO_COMMENTS)) {
                commentsNo = it.getStringExtra(EXTRA_NO_COMMENTS) ?: ""
                etRepairNotes.setText(commentsNo)
            }
            if (it.hasExtra(EXTRA_CORR_COMMENTS)) {
                commentsCorrected = it.getStringExtra(EXTRA_CORR_COMMENTS) ?: ""
                etCorrectedNotes.setText(commentsCorrected)
            }
            // getStringExtra may return null here, in which case the template prints "null".
            if (it.hasExtra(EXTRA_QUESTION)) {
                tvQuestion.text = "INSPECTION FOR \n${it.getStringExtra(EXTRA_QUESTION)}"
            }

            // RFUtils turns the style string into an RFStyleModel. fontColor is used for text, and
            // an alpha version of it for hints and field tints. Toolbar, submit button, title and
            // back icon swap the pair, with fontColor as the fill and backgroundColor as the
            // foreground.
            if (getIntent().hasExtra("bun_styles") && getIntent().getStringExtra("bun_styles") != null) {
                val mRfStyleModel =
                    RFUtils.convertToModel(
                        getIntent().getStringExtra("bun_styles"),
                        RFStyleModel::class.java
                    )

                clRootRfComments.setBackgroundColor(RFUtils.getColor(mRfStyleModel.backgroundColor))
                tvQuestion.setTextColor(RFUtils.getColor(mRfStyleModel.fontColor))
                tvResponse.setTextColor(RFUtils.getColor(mRfStyleModel.fontColor))
                etRepairNotes.setTextColor(RFUtils.getColor(mRfStyleModel.fontColor))
                etRepairNotes?.setBackgroundTintList(ColorStateList.valueOf(RFUtils.getColorWithAlpha(mRfStyleModel.fontColor)))
                etCorrectedNotes.setTextColor(RFUtils.getColor(mRfStyleModel.fontColor))
                etCorrectedNotes?.setBackgroundTintList(ColorStateList.valueOf(RFUtils.getColorWithAlpha(mRfStyleModel.fontColor)))
                btSubmit.setTextColor(RFUtils.getColor(mRfStyleModel.backgroundColor))
                btSubmit.setBackgroundTintList(ColorStateList.valueOf(RFUtils.getColor(mRfStyleModel.fontColor)))
                tlRepairNotes?.setDefaultHintTextColor(ColorStateList.valueOf(RFUtils.getColorWithAlpha(mRfStyleModel.fontColor)))
                tlCorrectedNotes?.setDefaultHintTextColor(ColorStateList.valueOf(RFUtils.getColorWithAlpha(mRfStyleModel.fontColor)))
                tlCorrectedNotes.setBoxBackgroundColor(RFUtils.getColor(mRfStyleModel.backgroundColor))
                tlRepairNotes.setBoxBackgroundColor(RFUtils.getColor(mRfStyleModel.backgroundColor))
                tvTitle?.setTextColor(RFUtils.getColor(mRfStyleModel.backgroundColor))
                toolbar?.setBackgroundColor(RFUtils.getColor(mRfStyleModel.fontColor))
                ivBack.setImageTintList(ColorStateList.valueOf(RFUtils.getColor(mRfStyleModel.backgroundColor)))
            }
        }
        // Runs after the prefill above, so submit starts off even when the fields already hold
        // text; the next edit re-evaluates it.
        handleClick(false)

    }


    /**
     * Only non-blank fields are added. Since submit is attached only when the watcher's rules
     * pass, at least one extra is normally present. finish() then sends a second broadcast, which
     * a receiver from register no longer sees.
     */
    val submitClickListener = View.OnClickListener {
        val data = Intent(INTENT_FILTER_COMMENTS)
        if (!etRepairNotes?.text?.toString().isNullOrBlank())
            data.putExtra(
                EXTRA_NO_COMMENTS,
                etRepairNotes?.text?.toString()
            )
        if (!etCorrectedNotes?.text?.toString().isNullOrBlank())
            data.putExtra(
                EXTRA_CORR_COMMENTS,
                etCorrectedNotes?.text?.toString()
            )
        LocalBroadcastManager.getInstance(this).sendBroadcast(data)
        finish()
    }

    /**
     * Runs on back, on the back icon and after submit. If both launch notes were blank, the intent
     * carries no extras and the receiver reports onDiscard.
     */
    override fun finish() {
        val data = Intent(INTENT_FILTER_COMMENTS)
        if (!commentsNo.isBlank())
            data.putExtra(
                EXTRA_NO_COMMENTS,
                commentsNo
            )
        if (!commentsCorrected.isBlank())
            data.putExtra(
                EXTRA_CORR_COMMENTS,
                commentsCorrected
            )
        LocalBroadcastManager.getInstance(this).sendBroadcast(data)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    /**
     * One-shot listener that turns the activity's result broadcast into CommentsListener
     * callbacks; context is kept only to unregister itself.
     */
    class CommentsReceiver(
        private val context: Context,
        private val commentsListener: CommentsListener
    ) : BroadcastReceiver() {

        interface CommentsListener {
            /**
             * The two save callbacks default to doing nothing, so implementers need to supply only
             * onDiscard.
             */
            fun onRepairCommentsSaved(comments : String){}
            fun onCorrectedCommentsSaved(comments : String){}
            fun onDiscard()
        }

        companion object {

            /**
             * Each call registers a new receiver instance, so calling it twice before a broadcast
             * delivers the same result twice.
             */
            fun register(context: Context, commentsListener: CommentsListener) {
                LocalBroadcastManager.getInstance(context).registerReceiver(
                    CommentsReceiver(
                        context, commentsListener
                    ), IntentFilter(INTENT_FILTER_COMMENTS)
                )
            }

        }

        override fun onReceive(ctx: Context?, commentsIntent: Intent?) {
            // Unregisters before handling, so only the first broadcast on the filter reaches this
            // listener.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            commentsIntent?.let { intent ->
                if (intent.extras?.isEmpty != false) {
                    commentsListener.onDiscard()
                } else {
                    // When both notes are present, both callbacks fire, repair first.
                    if (intent.hasExtra(EXTRA_NO_COMMENTS))
                        intent.getStringExtra(EXTRA_NO_COMMENTS)?.let(commentsListener::onRepairCommentsSaved)

                    if (intent.hasExtra(EXTRA_CORR_COMMENTS))
                        intent.getStringExtra(EXTRA_CORR_COMMENTS)?.let(commentsListener::onCorrectedCommentsSaved)
                }
            }
        }

    }
}
