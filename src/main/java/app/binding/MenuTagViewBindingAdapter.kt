/*
 * Rebuilds a MenuTagView from a list of tags, two per row, where each tag becomes an image
 * followed by a clickable text label with a right arrow. Rows are horizontal LinearLayouts stacked
 * vertically and tagged with their row number. The second tag of each pair uses that number to
 * find the row the first one created.
 */
package app.binding

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.tencent.start.R
import com.tencent.start.base.common.view.MenuTagView
import org.jetbrains.anko.dip

object MenuTagViewBindingAdapter {

    @JvmStatic
    @BindingAdapter("tags")
    fun setTags(menuTagView: MenuTagView, tags : List<MenuTagView.TagItem>?) {
        // Clearing first keeps a rebind from stacking new rows under old ones; a null list leaves
        // the view empty.
        menuTagView.removeAllViews()
        menuTagView.orientation = LinearLayout.VERTICAL
        // position counts the rows created so far; index keeps the tag of the latest row for the
        // odd-indexed tag that follows.
        var position = -1
        var index = 0
        tags?.forEachIndexed { i, tag ->
            val context = menuTagView.context
            var ll: LinearLayout? = null
            // 每两个标签放在同一行
            if(i % 2 == 0) {
                position++
                ll = LinearLayout(context)
                ll.orientation = LinearLayout.HORIZONTAL
                var params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Rows after the first get a 4dp gap above them.
                if (position != 0) {
                    params.topMargin = context.dip(4)
                }
                ll.tag = position
                menuTagView.addView(ll, params)
            } else {
                // An odd i reuses the row tagged index, e.g. i=3 finds row 1, which was set when
                // i=2 ran.
                ll = menuTagView.findViewWithTag(index)
            }
            var tagItem = ImageView(context).apply {
                setImageResource(tag.code)
                scaleType = ImageView.ScaleType.FIT_XY
            }
            // The image is sized textSize dp wide by padding dp high, and the second tag in a row
            // gets a 4dp start margin.
            var params = LinearLayout.LayoutParams(context.dip(tag.textSize), context.dip(tag.padding))
            if(i % 2 != 0) {
                params.marginStart = context.dip(4)
            }
            ll?.addView(tagItem, params)

            var textView = TextView(context).apply {
                val drawable = ContextCompat.getDrawable(context, R.drawable.menu_tag_arrow)
                drawable?.setBounds(0, 0, context.dip(4), context.dip(6))
                setCompoundDrawables(null, null, drawable, null)// 设置右侧
                compoundDrawablePadding = context.dip(3)
                setBackgroundResource(R.drawable.menu_tag_bg)
                text = tag.title
                setTextColor(context.resources.getColor(R.color.white_70))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                gravity = Gravity.CENTER
                setPadding(context.dip(7), context.dip(2), context.dip(7), context.dip(2))
                setOnClickListener(object: View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Clicks on the label pass the clicked view to the tag's listener, and a
                        // null listener ignores them.
                        tag.listener?.onClick(view)
                    }
                })
            }

            params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, context.dip(tag.padding))
            ll?.addView(textView, params)
            if(i % 2 == 0) {
                index = position
            }
        }
    }
}
