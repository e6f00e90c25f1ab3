/**
 * The views of layout activity_rf_comments, as the Kotlin Android Extensions plugin would generate
 * them for an Activity (the plugin is not in this build): each is looked up by id on access.
 */
package kotlinx.android.synthetic.main.activity_rf_comments

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.tortalix.ghrffwrapper.R

/**
 * No view is cached: every read is a new findViewById, so keep it in a local for repeated use.
 * Read before setContentView, or on an Activity whose layout lacks the id, it throws
 * NullPointerException.
 */
val Activity.clRootRfComments: ConstraintLayout get() = findViewById(R.id.clRootRfComments)
/**
 * The declared type must match the layout's view, or the read throws ClassCastException.
 */
val Activity.toolbar: LinearLayout get() = findViewById(R.id.toolbar)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvQuestion: TextView get() = findViewById(R.id.tvQuestion)
val Activity.tvResponse: TextView get() = findViewById(R.id.tvResponse)
val Activity.tlRepairNotes: TextInputLayout get() = findViewById(R.id.tlRepairNotes)
val Activity.etRepairNotes: TextInputEditText get() = findViewById(R.id.etRepairNotes)
val Activity.tlCorrectedNotes: TextInputLayout get() = findViewById(R.id.tlCorrectedNotes)
val Activity.etCorrectedNotes: TextInputEditText get() = findViewById(R.id.etCorrectedNotes)
val Activity.btSubmit: MaterialButton get() = findViewById(R.id.btSubmit)
