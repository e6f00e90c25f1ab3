/**
 * The views of layout item_string, as the Kotlin Android Extensions plugin would generate them for
 * a View holding that layout (the plugin is not in this build).
 */
package kotlinx.android.synthetic.main.item_string.view

import android.view.View
import android.widget.TextView
import com.tortalix.ghrffwrapper.R

/**
 * Call on the item's root view, such as a holder's itemView; each read searches again.
 */
val View.tvString: TextView get() = findViewById(R.id.tvString)
