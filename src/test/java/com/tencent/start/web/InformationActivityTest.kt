/*
 * Routes a /user_information link through StartRouter from a bare host activity and checks the
 * intent it starts. It then opens InformationActivity with that intent and waits for its WebView
 * to load the URL. The base URL is read from storage under start_url_information, written after
 * WebKoin resolves the storage API.
 */
package com.tencent.start.web

import android.app.Application
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.route.RouteConstants
import app.route.StartRouter
import com.tencent.start.ui.StartBaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A page built on WebViewActivity (the user information page) opens its ClientConfig URL. */
@RunWith(RobolectricTestRunner::class)
class InformationActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = WebKoin.stop()

    @Test
    fun routeOpensInformationPageOnItsConfiguredUrl() {
        val koin = WebKoin(app)
        koin.storage.putString("start_url_information", "https://info.example/me")
        val host = Robolectric.buildActivity(StartBaseActivity::class.java).setup().get()
        StartRouter.navigate(host, RouteConstants.buildUrl("/user_information?start_android_source=27&tab=1"), 20, false)
        val next = WebKoin.await { shadowOf(host).nextStartedActivity }
        assertEquals(InformationActivity::class.java.name, next.component!!.className)
        // The URL keeps the configured host and the route's tab=1. start_android_source=27 is
        // taken out of the query and arrives as the int extra source; the -1 default makes a
        // missing extra fail the check.
        val url = Uri.parse(next.getStringExtra("url"))
        assertEquals("info.example", url.host)
        assertEquals("1", url.getQueryParameter("tab"))
        assertNull(url.getQueryParameter("start_android_source"))
        assertEquals(27, next.getIntExtra("source", -1))

        val page = Robolectric.buildActivity(InformationActivity::class.java, next).setup().get()
        val webView = find(page.window.decorView)!!
        // Polls until the WebView has loaded something, which must then be the intent's URL
        // unchanged.
        assertEquals(url.toString(), WebKoin.await { shadowOf(webView).lastLoadedUrl })
    }

    /**
     * Depth-first; returns the first WebView in the tree, or null.
     */
    private fun find(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
}
