/*
 * Data binding adapters for ImageView: each static method is registered under one or more layout
 * attribute names, and the binding framework calls the method whose attribute set matches what a
 * layout declares. URL attributes become an ImageOption with placeholder, corner radius, blur or
 * cache settings, which is handed to ImageLoader for the actual loading. The noCache variants pass
 * the inverted flag, so noCache=true yields setNeedCache(false). Size, bias and margin attributes
 * change the view's existing ConstraintLayout params and assign them back. The remaining adapters
 * set resources, bitmaps, selection state or a click listener directly on the view.
 */
package ui.binding

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import app.common.utils.ClickCallback
import app.image.option.ImageLoader
import app.image.option.ImageOption
import com.orhanobut.logger.Logger
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin

object ImageViewBindingAdapter {
    /**
     * JvmStatic makes each adapter a real static method, which the generated binding code calls
     * without an instance of the object.
     */
    @JvmStatic
    @BindingAdapter("resId")
    fun setImageResourceId(imageView: ImageView, resource: Int) {
        imageView.setImageResource(resource)
    }

    @JvmStatic
    @BindingAdapter("url", "placeholder")
    fun setImageUrl(imageView: ImageView, url: String?, placeholder: Int) {
        // The placeholder is a drawable resource id passed through unchanged, and caching is
        // always on in this overload.
        ImageLoader.loadImage(imageView.context, url, imageView, ImageOption.Builder().setPlaceholderResId(placeholder).setNeedCache(true).build())
    }

    @JvmStatic
    @BindingAdapter("url", "roundedCornersRadius")
    fun setImageUrlRoundedCorners(imageView: ImageView, url: String?, roundedCornersRadius: Int) {
        // The radius is written in dp and converted to pixels with dip, so 8 on a screen with
        // density 2.0 becomes 16 px before ImageLoader sees it.
        ImageLoader.loadRoundedCornersImage(imageView.context, url, imageView, ImageOption.Builder().setRoundingRadius(imageView.context.dip(roundedCornersRadius)).setNeedCache(true).build())
    }

    @JvmStatic
    @BindingAdapter("startWidth")
    fun setStartImageViewWidth(imageView: ImageView, startWidth: Int) {
        // The cast throws ClassCastException unless the ImageView sits directly in a
        // ConstraintLayout. The width is used as raw pixels with no dp conversion. Assigning the
        // params back through setLayoutParams is what requests a new layout pass.
        imageView.layoutParams = (imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = startWidth
        }
    }

    @JvmStatic
    @BindingAdapter("url")
    fun setImageUrl(imageView: ImageView, url: String?) {
        ImageLoader.loadImage(imageView.context, url, imageView, ImageOption.Builder().setNeedCache(true).build())
    }

    @JvmStatic
    @BindingAdapter("url", "noCache")
    fun setImageUrlWithCacheControl(imageView: ImageView, url: String?, noCache: Boolean) {
        // The cache flag is inverted here, so a layout that omits caching must say noCache=true
        // rather than false.
        ImageLoader.loadImage(imageView.context, url, imageView, ImageOption.Builder().setNeedCache(!noCache).build())
    }

    @JvmStatic
    @BindingAdapter("url", "placeholder", "noCache")
    fun setImageUrlWithCacheControl(imageView: ImageView, url: String?, placeholder: Int, noCache: Boolean) {
        ImageLoader.loadImage(imageView.context, url, imageView, ImageOption.Builder().setPlaceholderResId(placeholder).setNeedCache(!noCache).build())
    }

    @JvmStatic
    @BindingAdapter("bitmap", "placeholder", "error")
    fun setImageBitmap(imageView: ImageView, bitmap: Bitmap?, placeholder: Int, error: Int) {
        // A null bitmap shows the placeholder resource instead of leaving the previous image in
        // place.
        if (bitmap == null) {
            imageView.setImageResource(placeholder)
        } else {
            imageView.setImageBitmap(bitmap)
        }
    }

    @JvmStatic
    @BindingAdapter("startHorizontalMargin")
    fun setStartImageViewHorizontalMargin(imageView: ImageView, horizontalMargin: Int) {
        imageView.layoutParams = (imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The horizontalMargin extension from anko writes both the left and right margins, in
            // pixels.
            this.horizontalMargin = horizontalMargin
        }
    }

    @JvmStatic
    @BindingAdapter("defaultStatusSrc", "newStatusSrc", "isNewStatus")
    fun setImageStatusBitmap(imageView: ImageView, defaultStatusSrc: Int, newStatusSrc: Int, isNewStatus: Boolean) {
        // Exactly one of the two resources is shown, chosen only by the boolean.
        if (isNewStatus) {
            imageView.setImageResource(newStatusSrc)
        } else {
            imageView.setImageResource(defaultStatusSrc)
        }
    }

    @JvmStatic
    @BindingAdapter("url", "blurRadius", "blurSampling")
    fun setImageUrlBlur(imageView: ImageView, url: String?, blurRadius: Int, blurSampling: Int) {
        // Blur radius and sampling go to ImageOption unchanged, without the dp conversion that the
        // corner radius gets.
        ImageLoader.loadBlurImage(imageView.context, url, imageView, ImageOption.Builder().setBlurRadius(blurRadius).setBlurSampling(blurSampling).setNeedCache(true).build())
    }

    @JvmStatic
    @BindingAdapter("url", "blurRadius", "blurSampling", "noCache")
    fun setImageUrlBlurWithCacheControl(imageView: ImageView, url: String?, blurRadius: Int, blurSampling: Int, noCache: Boolean) {
        ImageLoader.loadBlurImage(imageView.context, url, imageView, ImageOption.Builder().setBlurRadius(blurRadius).setBlurSampling(blurSampling).setNeedCache(!noCache).build())
    }

    @JvmStatic
    @BindingAdapter("startHeight")
    fun setStartImageViewHeight(imageView: ImageView, startHeight: Int) {
        imageView.layoutParams = (imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = startHeight
        }
    }

    @JvmStatic
    @BindingAdapter("url", "roundedCornersRadius", "noCache")
    fun setImageUrlRoundedCornersWithCacheControl(imageView: ImageView, url: String?, roundedCornersRadius: Int, noCache: Boolean) {
        ImageLoader.loadRoundedCornersImage(imageView.context, url, imageView, ImageOption.Builder().setRoundingRadius(imageView.context.dip(roundedCornersRadius)).setNeedCache(!noCache).build())
    }

    @JvmStatic
    @BindingAdapter("startBackgroundUrl")
    fun setStartImageViewBackgroundUrl(imageView: ImageView, startBackgroundUrl: String?) {
        ImageLoader.loadImage(imageView.context, startBackgroundUrl, imageView, ImageOption.Builder().setNeedCache(true).build())
    }

    /**
     * 将 Base64 编码的图片数据解码后显示，解码失败时显示占位图
     */
    @JvmStatic
    @BindingAdapter("dataUrl", "placeholder", "error")
    fun setImageDataUrl(imageView: ImageView, data: String?, placeholder: Int, error: Int) {
        // runCatching turns any exception from decoding or from setting the image into the
        // onFailure branch, so a bad string never crashes the binding.
        runCatching {
            if (data == null) {
                imageView.setImageResource(placeholder)
            } else {
                // The string is decoded as plain Base64, and malformed input throws
                // IllegalArgumentException, which is caught below.
                val byte = Base64.decode(data, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(byte, 0, byte.size)
                // BitmapFactory returns null rather than throwing when the bytes are not a
                // decodable image. That case is logged and the placeholder is shown.
                if (bitmap == null) {
                    Logger.e("Error when decode dataUrl bitmap null")
                    imageView.setImageResource(placeholder)
                } else {
                    imageView.setImageBitmap(bitmap)
                }
            }
        }.onFailure {
            // The whole data string is written to the log along with the exception.
            Logger.e(it, "Error when decode dataUrl $data")
            imageView.setImageResource(placeholder)
        }
    }

    @JvmStatic
    @BindingAdapter("startWidth", "startHeight", "startHorizontalBias", "startHorizontalMargin", "startBackgroundUrl")
    fun setNavHorizontalPosition(imageView: ImageView, startWidth: Int, startHeight: Int, horizontalBias: Float, horizontalMargin: Int, startBackgroundUrl: String) {
        // The layout params are updated before the image load starts, so the load targets a view
        // that already has its final size.
        imageView.layoutParams = (imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = startWidth
            height = startHeight
            this.horizontalBias = horizontalBias
            this.horizontalMargin = horizontalMargin
        }

        ImageLoader.loadImage(imageView.context, startBackgroundUrl, imageView, ImageOption.Builder().setNeedCache(true).build())
    }

    @JvmStatic
    @BindingAdapter("startWidth", "startHeight", "startHorizontalBias", "startHorizontalMargin", "startBackgroundUrl", "noCache")
    fun setNavHorizontalPositionWithCacheControl(imageView: ImageView, startWidth: Int, startHeight: Int, horizontalBias: Float, horizontalMargin: Int, startBackgroundUrl: String, noCache: Boolean) {
        imageView.layoutParams = (imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = startWidth
            height = startHeight
            this.horizontalBias = horizontalBias
            this.horizontalMargin = horizontalMargin
        }

        // This matches the adapter above except for the cache flag, which is again the inverse of
        // noCache.
        ImageLoader.loadImage(imageView.context, startBackgroundUrl, imageView, ImageOption.Builder().setNeedCache(!noCache).build())
    }

    @JvmStatic
    @BindingAdapter("startHorizontalBias")
    fun setStartImageViewHorizontalBias(imageView: ImageView, horizontalBias: Float) {
        imageView.layoutParams = (imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The bias is a ConstraintLayout value, where 0.0 places the view at the start
            // constraint and 1.0 at the end.
            this.horizontalBias = horizontalBias
        }
    }

    @JvmStatic
    @BindingAdapter("bgResId")
    fun setBackgroundResId(imageView: ImageView, bgResId: Int?) {
        // A null id skips the call, so the view keeps whatever image it already had.
        bgResId?.let {
            imageView.setImageResource(bgResId)
        }
    }

    /**
     * 使用全局的 applicationContext 加载图片
     */
    @JvmStatic
    @BindingAdapter("globalUrl", "placeholder")
    fun setGlobalImageUrl(imageView: ImageView, globalUrl: String?, placeholder: Int) {
        // Placeholder and caching are the same as in the two-attribute url adapter, and only the
        // context passed to ImageLoader differs.
        ImageLoader.loadImage(imageView.context.applicationContext, globalUrl, imageView, ImageOption.Builder().setPlaceholderResId(placeholder).setNeedCache(true).build())
    }

    @JvmStatic
    @BindingAdapter("isSelected")
    fun setSelected(imageView: ImageView, isSelected: Boolean) {
        imageView.setSelected(isSelected)
    }

    @JvmStatic
    @JvmName("setClickCommand")
    @BindingAdapter("clickCommand")
    fun clickCommand(view: ImageView, clickCommand: DelegateCommand?) {
        // A listener is installed even when the command is null, which makes the view clickable. A
        // double click does nothing, and a single click runs the command if there is one.
        view.setOnClickListener(object : ClickCallback() {
            override fun onDoubleClick() {}

            override fun onClick() {
                clickCommand?.run()
            }
        })
    }
}
