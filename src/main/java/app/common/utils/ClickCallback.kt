package app.common.utils

import android.os.SystemClock
import android.view.View

/**
 * Click listener that tells a single tap from a quick repeat: a tap that follows the previous one
 * within [FAST_CLICK_INTERVAL_MS] goes to [onFastClick] (also [onDoubleClick]), any other tap to
 * [onSingleClick] (also [onClick]). Callers override the pair they use.
 */
abstract class ClickCallback : View.OnClickListener, View.OnLongClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        val fast = lastClickTime != 0L && now - lastClickTime < FAST_CLICK_INTERVAL_MS
        lastClickTime = now
        if (fast) onFastClick() else onSingleClick()
    }

    override fun onLongClick(v: View?): Boolean {
        onLongClick()
        return true
    }

    open fun onSingleClick() = onClick()

    open fun onFastClick() = onDoubleClick()

    open fun onClick() {}

    open fun onDoubleClick() {}

    open fun onLongClick() {}

    companion object {
        const val FAST_CLICK_INTERVAL_MS = 500L
    }
}
