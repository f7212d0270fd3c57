/*
 * Text view that picks its background, text color and weight from its selected and enabled state,
 * with both backgrounds overridable through styled attributes.
 */
package app.sidemenu

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import app.R

import com.tencent.start.common.view.SideMenuSelectTextView

/**
 * Side menu text view whose selected and normal backgrounds can be set through attributes.
 */
class SideMenuCustomTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SideMenuSelectTextView(context, attrs, defStyleAttr) {

    /**
     * Replaced in init, which falls back to these same drawables when bgSelect or bgNormal is not
     * set.
     */
    var selectResource = R.drawable.shape_side_menu_setting_selected

    var normalResource = R.drawable.shape_side_menu_setting_none

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SideMenuSelectCustomTextView)

        selectResource = attributes.getResourceId(R.styleable.SideMenuSelectCustomTextView_bgSelect, R.drawable.shape_side_menu_setting_selected)

        normalResource = attributes.getResourceId(R.styleable.SideMenuSelectCustomTextView_bgNormal, R.drawable.shape_side_menu_setting_none)

        // Recycling returns the TypedArray to the shared pool, so it must not be read afterwards.
        attributes.recycle()
    }

    /**
     * Enabled and selected gets bold white text on the select background; enabled and unselected
     * gets normal white_70 text; disabled uses the normal background with white_40 text whatever
     * the selection.
     */
    override fun refreshStyle() {
        if (enable) {
            if (isSelected) {
                setBackgroundResource(selectResource)
                setTextColor(ContextCompat.getColor(context, R.color.white))
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                setBackgroundResource(normalResource)
                setTextColor(ContextCompat.getColor(context, R.color.white_70))
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

        } else {
            setBackgroundResource(normalResource)
            setTextColor(ContextCompat.getColor(context, R.color.white_40))
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
