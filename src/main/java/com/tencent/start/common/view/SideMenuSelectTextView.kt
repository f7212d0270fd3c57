package com.tencent.start.common.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.tencent.start.R

/**
 * Option text of the side menu: shows whether it is selected and whether it can be chosen.
 * Callers set [isSelected] / [setEnable] and then call [refresh].
 */
open class SideMenuSelectTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var enable = true
        private set

    fun setEnable(enable: Boolean) {
        this.enable = enable
        isEnabled = enable
    }

    fun refresh() = refreshStyle()

    /** Selected: selected background, bold white text; otherwise normal background, dimmed text. */
    open fun refreshStyle() {
        val selected = enable && isSelected
        setBackgroundResource(if (selected) R.drawable.shape_side_menu_setting_selected else R.drawable.shape_side_menu_setting_none)
        setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else if (enable) R.color.white_70 else R.color.white_40))
        typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
    }
}
