/*
 * Opens WebViewActivity in two cases under Robolectric. With url and cookie extras, it writes the
 * cookie for the URL's host and loads the URL. With no extras, it finishes at once with
 * RESULT_INVALID_PARAMS and a toast. Each test builds WebKoin first, and tearDown stops Koin.
 */
package com.tencent.start.web

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import app.config.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The web page with a URL (cookies synced, URL loaded) and with none (its invalid-params text). */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = WebKoin.stop()

    @Test
    fun pageSyncsCookiesAndLoadsItsUrl() {
        WebKoin(app)
        val url = "https://page.news.example/a"
        val intent = Intent(app, WebViewActivity::class.java).putExtra("url", url)
            .putExtra("cookie", hashMapOf("source" to "27"))
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = find(activity.window.decorView, WebView::class.java)!!
        assertEquals(url, WebKoin.await { shadowOf(webView).lastLoadedUrl })
        assertTrue(CookieManager.getInstance().getCookie("page.news.example").contains("source=27"))
    }

    @Test
    fun pageWithoutUrlShowsInvalidParamsAndFinishes() {
        WebKoin(app)
        // Only create() is run, because the activity is already finishing after onCreate, which
        // the next line checks.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java)).create().get()
        assertTrue(activity.isFinishing)
        assertEquals(WebViewActivity.RESULT_INVALID_PARAMS, shadowOf(activity).resultCode)
        // The toast has a custom view whose text is held by the TextView tagged message.
        val toast = ShadowToast.getLatestToast().view!!.findViewWithTag<TextView>("message")
        assertEquals(app.getString(R.string.web_activity_params_invalid), toast.text.toString())
    }

    /**
     * Depth-first, parent first; returns the first view of [type] that match accepts, or null.
     */
    private fun <T : View> find(view: View, type: Class<T>, match: (T) -> Boolean = { true }): T? {
        if (type.isInstance(view) && match(type.cast(view)!!)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type, match)?.let { return it }
        return null
    }
}
