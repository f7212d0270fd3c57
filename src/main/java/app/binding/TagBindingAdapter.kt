package app.binding

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import app.image.option.ImageDisplayHelper
import app.image.option.ImageOption
import app.toast.PlayLimitTipLayout
import l.d.a.i0

object TagBindingAdapter {
    @BindingAdapter(value = ["tags", "noCache"], requireAll = false)
    @JvmStatic
    fun setTags(view: PlayLimitTipLayout, tags: List<String>?, noCache: Boolean?) {
        // Existing tags are cleared first, so a rebind replaces them instead of appending. Null
        // tags leave the layout empty.
        view.removeAllViews()
        tags?.forEach {
            val context = view.context
            val tagView = ImageView(context)
            ImageDisplayHelper.loadImage(
                context, it, tagView, ImageOption.Builder()
                    .setNeedCache(!(noCache ?: false)).build()
            )
            // Each tag gets the same fixed size, and every tag, the first included, gets the same
            // start margin.
            val imageViewWidth = i0.b(context, 30)
            val imageViewHeight = i0.b(context, 18)
            val layoutParams = LinearLayout.LayoutParams(imageViewWidth, imageViewHeight)
            layoutParams.marginStart = i0.b(context, 5)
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
            ImageDisplayHelper.loadImage(
                context, it, tagView, ImageOption.Builder()
                    .setNeedCache(!(noCache ?: false)).build()
            )
            val imageViewWidth = i0.b(context, 30)
            // Unlike setTags, the height follows the parent instead of a fixed value.
            val layoutParams =
                LinearLayout.LayoutParams(imageViewWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.marginStart = i0.b(context, 5)
            view.addView(tagView, layoutParams)
        }
    }
}
