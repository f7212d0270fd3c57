package app.image.option.callback

import android.graphics.drawable.Drawable
import android.view.View

/** Result of a load that is not shown in a view by the loader itself. */
interface ImageLoadCallback {
    fun onSuccess(url: String?, view: View?, imageDrawable: Drawable?)

    fun onError(url: String?, e: Exception?)
}
