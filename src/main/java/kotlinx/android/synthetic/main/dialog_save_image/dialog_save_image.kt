/**
 * The views of layout dialog_save_image, as the Kotlin Android Extensions plugin would generate
 * them for a Fragment (the plugin is not in this build): each is looked up by id in the fragment's
 * view on access.
 */
package kotlinx.android.synthetic.main.dialog_save_image

import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.tortalix.ghrffwrapper.R
import com.torrivo.lavasa.Views.colorSeekbar.ColorSeekBar
import com.torrivo.lavasa.Views.imagePicker.PaintLayout

/**
 * requireView() throws IllegalStateException outside the fragment's view lifetime, so these are
 * read only between onCreateView and onDestroyView; each read is a new lookup.
 */
val Fragment.btnBack: MaterialButton get() = requireView().findViewById(R.id.btnBack)
val Fragment.ivDisplayImage: ImageView get() = requireView().findViewById(R.id.ivDisplayImage)
/**
 * A view missing from the layout throws NullPointerException at read rather than giving null.
 */
val Fragment.paintLayout: PaintLayout get() = requireView().findViewById(R.id.paintLayout)
val Fragment.colorPicker: ColorSeekBar get() = requireView().findViewById(R.id.colorPicker)
val Fragment.ivEdit: ImageView get() = requireView().findViewById(R.id.ivEdit)
val Fragment.ivReset: ImageView get() = requireView().findViewById(R.id.ivReset)
val Fragment.ivDelete: ImageView get() = requireView().findViewById(R.id.ivDelete)
val Fragment.fabUploadImage: FloatingActionButton get() = requireView().findViewById(R.id.fabUploadImage)
val Fragment.pbLoading: ProgressBar get() = requireView().findViewById(R.id.pbLoading)
