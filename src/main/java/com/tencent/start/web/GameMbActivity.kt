package com.tencent.start.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import org.jetbrains.anko.startActivityForResult

/**
 * The page a launch opens for the mba check. When the page moves on to a URL that carries the
 * mbaSig parameter, the signature goes back to the caller with RESULT_MBA_SIG and the page closes.
 */
class GameMbActivity : WebViewActivity() {
    companion object {
        const val RESULT_MBA_SIG = 10001

        fun startForResult(
            activity: Activity,
            requestCode: Int,
            url: String,
            cookie: Map<String, String>,
            needToken: Boolean
        ) {
            activity.startActivityForResult<GameMbActivity>(
                requestCode,
                "url" to url,
                "cookie" to HashMap(cookie),
                "source" to (cookie["source"]?.toIntOrNull() ?: -1),
                "needToken" to if (needToken) 1 else 0
            )
        }
    }

    override fun interceptUrl(view: WebView, url: String): Boolean {
        val mbaSig = Uri.parse(url).getQueryParameter("mbaSig")
        if (mbaSig.isNullOrEmpty()) {
            return super.interceptUrl(view, url)
        }
        setResult(RESULT_MBA_SIG, Intent().putExtra("mbaSig", mbaSig))
        finish()
        return true
    }
}
