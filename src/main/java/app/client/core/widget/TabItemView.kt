/*
 * Builds its children in code: a vertical, centred LinearLayout holding a FrameLayout, with the
 * icon and the dot stacked inside, above the title. setData fills the icon, the title and the
 * content description from one HomeTabResItem. isChecked and setOperateDot only change state on
 * the views made in init.
 */
package app.client.core.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.game.ui.model.HomeTabResItem
import com.tencent.start.R

/**
 * One tab of the home tab bar: its icon over its title, drawn selected while checked, and a red
 * dot in the icon's corner while setOperateDot(true).
 */
class TabItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context)
    private val titleView = TextView(context)
    private val dotView = View(context)

    var isChecked: Boolean = false
        set(value) {
            field = value
            // Setting selected on a ViewGroup passes the state on to its children, so selector
            // drawables or colour lists on the icon and title switch along with it.
            isSelected = value
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val density = resources.displayMetrics.density
        // Sizes are dp turned into pixels and truncated: at density 2.75 the icon is 66 px and the
        // dot 16 px (16.5 cut down).
        val iconSize = (24 * density).toInt()
        val dotSize = (6 * density).toInt()
        val iconFrame = FrameLayout(context)
        iconFrame.addView(iconView, FrameLayout.LayoutParams(iconSize, iconSize))
        dotView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, R.color.red))
        }
        dotView.visibility = View.GONE
        // The frame wraps the icon, so top-end gravity places the dot over the icon's upper
        // corner. Because it starts as GONE, it takes no space until shown.
        iconFrame.addView(dotView, FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP or Gravity.END))
        addView(iconFrame, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        titleView.gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setData(item: HomeTabResItem) {
        titleView.text = item.content
        iconView.setImageDrawable(item.imgDrawable)
        contentDescription = item.content
    }

    fun setOperateDot(show: Boolean) {
        dotView.visibility = if (show) View.VISIBLE else View.GONE
    }
}
