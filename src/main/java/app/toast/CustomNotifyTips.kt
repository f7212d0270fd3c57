package app.toast

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * An in-game notify built by CustomNotifyTipsBuilder: a banner over the top of the activity's
 * content, heightPercent of its height. The layout marks its views with tags: "icon", "message",
 * "first", "second", "first_mark", "second_mark" and "close"; a part with no value is hidden.
 * A duration above 0 (milliseconds) closes it by itself; a countDownFormatter shows the seconds
 * left as the message. Ids of -1 (color, background) keep the layout's own.
 */
class CustomNotifyTips(
    val activity: FragmentActivity,
    private val layoutId: Int,
    private val heightPercent: Float,
    private val iconId: Int?,
    private val iconRatio: String?,
    private val message: CharSequence?,
    private val first: CharSequence?,
    private val firstColor: Int,
    private val firstBackground: Int,
    private val firstCornerMark: String?,
    private val firstCornerMarkBackground: Int,
    private val second: CharSequence?,
    private val secondColor: Int,
    private val secondBackground: Int,
    private val secondCornerMark: String?,
    private val secondCornerMarkBackground: Int,
    private val duration: Int,
    private val countDownFormatter: ((Int) -> CharSequence)?,
    private val listener: NotifyTipsListener
) {
    interface NotifyTipsListener {
        fun onFirstButtonClick(tips: CustomNotifyTips)
        fun onSecondButtonClick(tips: CustomNotifyTips)
        fun onCloseButtonClick()
        fun onCloseAuto(reason: AutoCloseReason)
    }

    /** Why a notify went away without its close button: its time ran out, another one took its place, or it never showed. */
    enum class AutoCloseReason { TIMEOUT, DISMISS, CANCEL }

    private val handler = Handler(Looper.getMainLooper())
    private var view: View? = null
    private var onGone: (() -> Unit)? = null
    private var remaining = 0

    var isShowing = false
        private set

    /** Inflates and fills the view; called right before show. */
    fun prepareShow() {
        if (view != null) return
        val root = LayoutInflater.from(activity).inflate(layoutId, null)
        root.findViewWithTag<ImageView>("icon")?.let { icon ->
            if (iconId == null) icon.visibility = View.GONE else icon.setImageResource(iconId)
            iconRatio?.split(":")?.mapNotNull { it.trim().toFloatOrNull() }?.takeIf { it.size == 2 && it[1] > 0 }
                ?.let { (w, h) -> icon.post { icon.layoutParams = icon.layoutParams.apply { width = (icon.height * w / h).toInt() } } }
        }
        bindButton(root, "first", first, firstColor, firstBackground) { listener.onFirstButtonClick(this) }
        bindButton(root, "second", second, secondColor, secondBackground) { listener.onSecondButtonClick(this) }
        bindText(root, "first_mark", first?.let { firstCornerMark }, firstCornerMarkBackground)
        bindText(root, "second_mark", second?.let { secondCornerMark }, secondCornerMarkBackground)
        root.findViewWithTag<View>("close")?.setOnClickListener {
            listener.onCloseButtonClick()
            close(null)
        }
        view = root
        remaining = duration
        updateMessage()
    }

    /**
     * Adds the banner over the activity's content; [onGone] runs once it leaves the screen by
     * any way but release.
     */
    fun show(onGone: (() -> Unit)? = null) {
        prepareShow()
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val height = (content.height * heightPercent).toInt()
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (height > 0) height else ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL
        )
        content.addView(view, params)
        this.onGone = onGone
        isShowing = true
        if (duration > 0) handler.postDelayed(tick, minOf(1000, duration).toLong())
    }

    /** Takes it off the screen before its time (another notify replaces it). */
    fun dismiss() = close(AutoCloseReason.DISMISS)

    /** Drops a notify that was never shown. */
    fun cancel() = close(AutoCloseReason.CANCEL)

    /** Frees the view and timers with no callback (the activity is going away). */
    fun release() {
        handler.removeCallbacksAndMessages(null)
        removeView()
        onGone = null
    }

    private val tick = object : Runnable {
        override fun run() {
            remaining -= 1000
            if (remaining <= 0) {
                close(AutoCloseReason.TIMEOUT)
            } else {
                updateMessage()
                handler.postDelayed(this, minOf(1000, remaining).toLong())
            }
        }
    }

    private fun close(reason: AutoCloseReason?) {
        handler.removeCallbacksAndMessages(null)
        removeView()
        reason?.let { listener.onCloseAuto(it) }
        val gone = onGone
        onGone = null
        gone?.invoke()
    }

    private fun removeView() {
        isShowing = false
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    private fun updateMessage() {
        val text = countDownFormatter?.invoke((remaining + 999) / 1000) ?: message
        view?.let { bindText(it, "message", text, -1) }
    }

    private fun bindText(root: View, tag: String, text: CharSequence?, background: Int): TextView? {
        val textView = root.findViewWithTag<TextView>(tag) ?: return null
        if (text == null) {
            textView.visibility = View.GONE
            return null
        }
        textView.text = text
        if (background != -1) textView.setBackgroundResource(background)
        return textView
    }

    private fun bindButton(root: View, tag: String, text: CharSequence?, color: Int, background: Int, action: () -> Unit) {
        val button = bindText(root, tag, text, background) ?: return
        if (color != -1) button.setTextColor(ContextCompat.getColor(activity, color))
        button.setOnClickListener {
            action()
            close(null)
        }
    }
}
