/*
 * Binding adapters that rebuild a PlayLimitTipLayout's children from a list of tag strings. Each
 * call removes all children first, then adds one ImageView per string, loaded through
 * ImageDisplayHelper, with a 5 dp start margin. The two adapters differ only in height: a fixed 18
 * dp, or matching the parent.
 */
package app.binding

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import app.image.option.ImageDisplayHelper
import app.image.option.ImageOption
import app.toast.PlayLimitTipLayout
import org.jetbrains.anko.dip

object TagBindingAdapter {
    @BindingAdapter(value = ["tags", "noCache"], requireAll = false)
    @JvmStatic
    fun setTags(view: PlayLimitTipLayout, tags: List<String>?, noCache: Boolean?) {
        // Clearing first makes a rebind replace the tags rather than append to them; a null list
        // leaves the layout empty.
        view.removeAllViews()
        tags?.forEach {
            val context = view.context
            val tagView = ImageView(context)
            ImageDisplayHelper.display(
                context, it, tagView, ImageOption.Builder()
                    .setNeedCache(!(noCache ?: false)).build()
            )
            // dip converts dp to pixels for the screen density; for example, 30 dp is 60 px at
            // density 2.
            val imageViewWidth = context.dip(30)
            val imageViewHeight = context.dip(18)
            val layoutParams = LinearLayout.LayoutParams(imageViewWidth, imageViewHeight)
            layoutParams.marginStart = context.dip(5)
            view.addView(tagView, layoutParams)
        }
    }

    @BindingAdapter(value = ["tagsMatch", "noCache"], requireAll = false)
    @JvmStatic
    fun setTagsMatch(view: PlayLimitTipLayout, tags: List<String>?, noCache: Boolean?) {
        view.removeAllViews()
        tags?.forEach {
            val context = view.context
            val tagView = ImageView(context)
            ImageDisplayHelper.display(
                context, it, tagView, ImageOption.Builder()
                    .setNeedCache(!(noCache ?: false)).build()
            )
            val imageViewWidth = context.dip(30)
            val layoutParams =
                LinearLayout.LayoutParams(imageViewWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.marginStart = context.dip(5)
            view.addView(tagView, layoutParams)
        }
    }
}
