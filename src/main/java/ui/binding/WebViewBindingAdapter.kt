/*
 * Loads a bound URL into a WebView; null leaves the current page unchanged.
 */
package ui.binding

import android.webkit.WebView
import androidx.databinding.BindingAdapter

object WebViewBindingAdapter {
    @JvmStatic
    @BindingAdapter("url")
    fun setUrl(view: WebView, url: String?) {
        url?.let {
            view.loadUrl(it)
        }
    }
}
