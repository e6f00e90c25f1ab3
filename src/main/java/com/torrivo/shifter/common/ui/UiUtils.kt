package com.torrivo.shifter.common.ui

import android.text.TextUtils
import android.view.View
import android.widget.TextView

/** Alpha of a control that can't be used, so it reads as dimmed beside the usable ones. */
private const val DISABLED_ALPHA = 0.4f

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** With no argument flips between shown and gone; otherwise shows when [show] is true. */
fun View.toggleVisibility(show: Boolean = visibility != View.VISIBLE) {
    // Never leaves the view INVISIBLE: hiding uses GONE, which frees its space.
    if (show) show() else hide()
}

fun View.enable() = enabled(this, true)

fun View.disable() = enabled(this, false)

/** Binding adapter: enables or disables the view and dims it while disabled. */
fun enabled(view: View, enabled: Boolean) {
    view.isEnabled = enabled
    setAlphaToTint(view, enabled)
}

/** Binding adapter: full alpha when [enabled], dimmed otherwise (the view stays clickable). */
fun setAlphaToTint(view: View, enabled: Boolean) {
    // Changes only alpha; isEnabled is left as it is.
    view.alpha = if (enabled) 1f else DISABLED_ALPHA
}

/** Binding adapter: a single line that scrolls when too long; it scrolls only while selected. */
fun enableMarquee(view: TextView, enable: Boolean) {
    // false leaves the view as it is and does not undo an earlier true.
    if (!enable) return
    view.setSingleLine()
    view.ellipsize = TextUtils.TruncateAt.MARQUEE
    // -1 repeats the marquee without end.
    view.marqueeRepeatLimit = -1
    // The marquee runs only while the view is selected, so it is selected here to start it.
    view.isSelected = true
}
