/*
 * Provides static data-binding adapters that let layout XML attributes drive plain View properties
 * and listeners. The object holds no state: most adapters either set a property directly
 * (visibility, size, alpha, color, margins) or install a listener that forwards the event to a
 * delegate command, sometimes with extra bound parameters. Click adapters go through
 * ClickCallback, which separates single clicks from fast clicks; only fastClickCommand reacts to
 * both. Color strings get a leading '#' before parsing, and parse or resource failures are logged
 * instead of thrown.
 */
package ui.binding

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import app.common.utils.ClickCallback
import app.toast.ConstraintContainer
import com.tencent.start.base.common.view.RoundCornerImage
import app.util.Logger2
import org.jetbrains.anko.backgroundDrawable

object ViewBindingAdapter {

    @JvmStatic
    @BindingAdapter("fastClickCommand")
    fun fastClickCommand(view: View, clickCommand: DelegateCommand?) {
        // Both ClickCallback paths run the command, so fast repeated taps are not filtered out
        // here, unlike the clickCommand adapters below.
        view.setOnClickListener(object : ClickCallback() {
            override fun onFastClick() {
                clickCommand?.run()
            }

            override fun onSingleClick() {
                clickCommand?.run()
            }
        })
    }

    @JvmStatic
    @BindingAdapter("longClickCommand")
    fun setLongClickCommand(view: View, longClickCommand: DelegateCommand?) {
        // Returning true consumes the long press even when the command is null, so no short click
        // follows it.
        view.setOnLongClickListener { longClickCommand?.run(); true }
    }

    @JvmStatic
    @BindingAdapter("isSelected")
    fun setSelected(view: View, selected: Boolean) {
        view.isSelected = selected
    }

    @JvmStatic
    @JvmName("setLongClickCommandWithParam")
    @BindingAdapter("longClickCommand", "longClickParam")
    fun <T> longClickCommand(
        view: View,
        longClickCommand: DelegateCommandWithParam<T>?,
        param: T
    ) {
        // Same as the plain long-click adapter, but the bound param is captured when the binding
        // runs and passed on each long press.
        view.setOnLongClickListener { longClickCommand?.invoke(param); true }
    }

    @JvmStatic
    @BindingAdapter("app:requestFocus")
    fun setRequestFocus(view: View, focus: Boolean) {
        // A false value does nothing, so focus is never cleared through this attribute.
        if (focus) {
            if (view.visibility == View.VISIBLE) {
                view.apply {
                    isFocusable = true
                    requestFocus()
                }
            } else {
                // A view that is not yet visible cannot take focus, so the request is deferred to
                // the view's message queue, by which time a pending visibility change may have
                // applied.
                view.post(object : Runnable {
                    override fun run() {
                        view.apply {
                            isFocusable = true
                            requestFocus()
                        }
                    }
                })
            }
        }
    }

    @JvmStatic
    @BindingAdapter("isVisible")
    fun setIsVisible(view: View, isVisible: Boolean?) {
        // Null counts as visible; only an explicit false hides the view, and INVISIBLE keeps its
        // layout space.
        view.visibility = if (isVisible != false) View.VISIBLE else View.INVISIBLE
    }

    @JvmStatic
    @BindingAdapter("imgSrcColor")
    fun setImgViewSrcColor(view: ImageView, srcColor: String?) {
        // Null or empty clears both background and image, so a recycled view shows no stale color.
        if (srcColor.isNullOrEmpty()) {
            view.setBackgroundColor(Color.TRANSPARENT)
            view.setImageDrawable(null)
            return
        }
        // Accepts colors with or without '#', e.g. "FF0000" becomes "#FF0000".
        val colorStr = if (srcColor.startsWith("#")) srcColor else "#$srcColor"
        try {
            view.setImageDrawable(ColorDrawable(Color.parseColor(colorStr)))
        } catch (e: Exception) {
            Logger2.error(e, "setViewBgColor: ${e.message}")
        }
    }

    @JvmStatic
    @BindingAdapter("viewHeight")
    fun setViewHeight(view: View, viewHeight: Int) {
        // Assumes the view already has layout params; reassigning them below makes the view lay
        // out again with the new size.
        val layoutParams = view.layoutParams
        layoutParams.height = viewHeight
        view.layoutParams = layoutParams
    }

    @JvmStatic
    @BindingAdapter("viewWidth")
    fun setViewWidth(view: View, viewWidth: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = viewWidth
        view.layoutParams = layoutParams
    }

    @JvmStatic
    @BindingAdapter("isEnable")
    fun setEnable(view: View, enable: Boolean) {
        view.isEnabled = enable
    }

    @JvmStatic
    @BindingAdapter("bgColorRes")
    fun setViewBgColorRes(view: View, bgColorRes: Int?) {
        // Null or -1 means no resource, and the current background is left untouched.
        if (bgColorRes == null || bgColorRes == -1) {
            return
        }
        try {
            val bgColor = ContextCompat.getColor(view.context, bgColorRes)
            view.setBackgroundColor(bgColor)
        } catch (e: Exception) {
            // An unknown resource id is logged, not rethrown.
            Logger2.error(e, "setViewBgColorRes: ${e.message}")
        }
    }

    @JvmStatic
    @BindingAdapter("bgColor")
    fun setViewBgColor(view: View, bgColor: String?) {
        // Null or empty gives a transparent background rather than keeping the old color.
        if (bgColor.isNullOrEmpty()) {
            view.setBackgroundColor(Color.TRANSPARENT)
            return
        }
        val colorStr = if (bgColor.startsWith("#")) bgColor else "#$bgColor"
        try {
            view.setBackgroundColor(Color.parseColor(colorStr))
        } catch (e: Exception) {
            Logger2.error(e, "setViewBgColor: ${e.message}")
        }
    }

    @JvmStatic
    @BindingAdapter("viewAlpha")
    fun setViewAlpha(view: View, alpha: Float?) {
        // Null falls back to fully opaque.
        view.alpha = alpha ?: 1.0f
    }

    @JvmStatic
    @JvmName("setClickCommand")
    @BindingAdapter("clickCommand")
    fun clickCommand(view: View, clickCommand: DelegateCommand?) {
        // Fast clicks are ignored (empty onFastClick), so only single clicks run the command.
        view.setOnClickListener(object : ClickCallback() {
            override fun onSingleClick() {
                clickCommand?.run()
            }

            override fun onFastClick() {
            }
        })
    }

    @JvmStatic
    @JvmName("setClickCommandWithParam")
    @BindingAdapter("clickCommand", "clickParam")
    fun <T> clickCommand(
        view: View,
        clickCommand: DelegateCommandWithParam<T>?,
        param: T
    ) {
        view.setOnClickListener(object : ClickCallback() {
            override fun onSingleClick() {
                // The param value is captured at bind time; a later rebinding installs a new
                // listener with the new value.
                clickCommand?.invoke(param)
            }

            override fun onFastClick() {
            }
        })
    }

    @JvmStatic
    @JvmName("setClickCommandWithViewParam")
    @BindingAdapter("clickCommand", "clickParam")
    fun <T> clickCommand(
        view: View,
        clickCommand: DelegateCommandWith2Params<View, T>?,
        param: T
    ) {
        // Same attribute pair as the previous adapter, but this delegate takes two arguments and
        // receives the clicked view first.
        view.setOnClickListener(object : ClickCallback() {
            override fun onSingleClick() {
                clickCommand?.invoke(view, param)
            }

            override fun onFastClick() {
            }
        })
    }

    @JvmStatic
    @JvmName("setClickCommandWith2Params")
    @BindingAdapter("clickCommand", "clickParam1", "clickParam2")
    fun <T1, T2> clickCommand(
        view: View,
        clickCommand: DelegateCommandWith2Params<T1, T2>?,
        param1: T1,
        param2: T2
    ) {
        view.setOnClickListener(object : ClickCallback() {
            override fun onSingleClick() {
                clickCommand?.invoke(param1, param2)
            }

            override fun onFastClick() {
            }
        })
    }

    @JvmStatic
    @JvmName("setClickCommandWith3Params")
    @BindingAdapter("clickCommand", "clickParam1", "clickParam2", "clickParam3")
    fun <T1, T2, T3> clickCommand(
        view: View,
        clickCommand: DelegateCommandWith3Params<T1, T2, T3>?,
        param1: T1,
        param2: T2,
        param3: T3
    ) {
        view.setOnClickListener(object : ClickCallback() {
            override fun onSingleClick() {
                clickCommand?.invoke(param1, param2, param3)
            }

            override fun onFastClick() {
            }
        })
    }

    @JvmStatic
    @BindingAdapter("keyCommand")
    fun keyCommand(
        view: View,
        keyCommand: DelegateFunctionWith3Params<View, Int, KeyEvent>?
    ) {
        // With a null command the listener returns false, so the key event keeps propagating to
        // other handlers.
        view.setOnKeyListener { viewx, keyCode, event -> keyCommand?.invoke(viewx, keyCode, event) ?: false }
    }

    @JvmStatic
    @BindingAdapter("focusCommand", "focusParam")
    fun <T> focusCommand(
        view: View,
        focusCommand: DelegateCommandWith3Params<T, View, Boolean>?,
        param: T
    ) {
        // Passes the bound param first, then the view and its new focus state, on every focus gain
        // and loss.
        view.setOnFocusChangeListener { viewx, hasFocus ->
            focusCommand?.invoke(param, viewx, hasFocus)
        }
    }

    @JvmStatic
    @BindingAdapter("focusChangeCommand")
    fun focusChangeCommand(
        view: View,
        focusCommand: DelegateCommandWith2Params<View, Boolean>?
    ) {
        view.setOnFocusChangeListener { v, hasFocus -> focusCommand?.invoke(v, hasFocus) }
    }

    @JvmStatic
    @JvmName("setIsVisibleOrGone")
    @BindingAdapter("isVisibleOrGone")
    fun isVisibleOrGone(view: View, isVisible: Boolean?) {
        // Like isVisible, null counts as visible, but false uses GONE so the view gives up its
        // layout space.
        view.visibility = if (isVisible != false) View.VISIBLE else View.GONE
    }

    @JvmStatic
    @BindingAdapter("viewPosX", "viewPosY")
    fun setViewPos(view: View, viewPosX: Int, viewPosY: Int) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The margins act as a position offset inside the parent; the cast throws if the
            // view's layout params are not MarginLayoutParams.
            this.leftMargin = viewPosX
            this.topMargin = viewPosY
        }.also { view.layoutParams = it }
    }

    @JvmStatic
    @BindingAdapter("dataSource")
    fun <T> setDataSource(view: View, datsSource: T) {
        // Views that are not a ConstraintContainer ignore the data; a type mismatch only shows up
        // inside bind.
        if (view is ConstraintContainer) {
            // The value is handed over as-is; generics do not check its type at this point.
            view.bind(datsSource)
        }
    }

    @JvmStatic
    @BindingAdapter("needShowBottomCorner")
    fun needShowBottomCorner(view: View, needShowBottom: Boolean = true) {
        if (view is RoundCornerImage) {
            // corner flag masks understood by RoundCornerImage
            val style = when (needShowBottom) {
                true -> 17
                else -> 4369
            }
            view.setRoundStyle(style, true)
        }
    }

    @JvmStatic
    @JvmName("setBackgroundResId")
    @BindingAdapter("backgroundResId")
    fun setBackground(view: View, bgResId: Int) {
        // Zero or negative ids are ignored, leaving the current background.
        if (bgResId > 0) {
            view.backgroundDrawable = ContextCompat.getDrawable(view.context, bgResId)
        }
    }
}
