package com.tencent.start.web

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.codes.map.PlayTestSupport
import com.tencent.start.ui.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A web page reached through a route (a deep link handed to MainActivity) loads its
 * ClientConfig address from the local server; the test plays the WebView engine (it fetches the page
 * and reports its link taps and load errors to the client the page installed). Screens saved:
 * target/web-page.png, web-page-error.png, play-history.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h900dp-xhdpi")
class WebPagesTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            // The request path is ignored, so /information, /mb and any other fetch all get this
            // page.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                "<html><title>Me</title><a href=\"start://app-host.example/feedback_faq?faq_id=42\">FAQ</a>" +
                    "<a href=\"start://app-host.example/open\">Open</a></html>")
        }
        server.start()
        WebKoin(app).storage.putString("start_url_cloudDesktopUrl", server.url("").toString().trimEnd('/'))
    }

    @After
    fun tearDown() {
        server.shutdown()
        WebKoin.stop()
    }

    /** The user information page as a start:// link opens it, its URL loaded by its WebView. */
    private fun openInformationPage(): Pair<InformationActivity, WebView> {
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).setData(Uri.parse("start://app-host.example/user_information"))).setup().get()
        // MainActivity may start other activities first; only an InformationActivity intent ends
        // the wait.
        val next = WebKoin.await { shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == InformationActivity::class.java.name } }
        val page = Robolectric.buildActivity(InformationActivity::class.java, next).setup().get()
        val webView = find(page.window.decorView, WebView::class.java)!!
        // Waits until the page has loaded a URL, so callers can read lastLoadedUrl at once.
        WebKoin.await { shadowOf(webView).lastLoadedUrl }
        return page to webView
    }

    /** What the engine does on a tap of the page's link whose text is [text]. */
    private fun tapLink(webView: WebView, text: String): Boolean {
        // Fetches the HTML from the URL the WebView was given. [text] goes into the regex as is,
        // so it must hold no regex metacharacters.
        val html = java.net.URL(shadowOf(webView).lastLoadedUrl).readText()
        val href = Regex("<a href=\"([^\"]+)\">$text</a>").find(html)!!.groupValues[1]
        // Uses the String overload; true means the client handled the link itself instead of
        // letting the WebView load it.
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, href)
    }

    @Test
    fun pageLoadsFromLocalServerAndItsFaqLinkOpensThatFaq() {
        val (page, webView) = openInformationPage()
        assertEquals("/information", Uri.parse(shadowOf(webView).lastLoadedUrl).path)
        assertEquals(server.hostName, Uri.parse(shadowOf(webView).lastLoadedUrl).host)
        // The title and 100 percent progress are what the engine would report once the page
        // loaded, after which the page must show the text Me.
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, "Me")
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
        assertTrue(PlayTestSupport.waitFor { shown(page, "Me") })
        ScreenShot.save(page.window.decorView, "web-page")
        assertTrue(PlayTestSupport.findButton(page.window.decorView, "返回")!!.isShown)

        assertTrue(tapLink(webView, "FAQ"))
        val faq = WebKoin.await { shadowOf(page).nextStartedActivity }
        assertEquals(AiSeeFeedbackActivity::class.java.name, faq.component!!.className)
        // faq_id=42 becomes the /faqs/42 path. The URL itself is the failure message, so a
        // mismatch shows it.
        assertTrue(faq.getStringExtra("url"), faq.getStringExtra("url")!!.contains("/faqs/42?"))
    }

    @Test
    fun openLinkShowsTheHomePage() {
        val (page, webView) = openInformationPage()
        assertTrue(tapLink(webView, "Open"))
        assertEquals(MainActivity::class.java.name, WebKoin.await { shadowOf(page).nextStartedActivity }.component!!.className)
    }

    @Test
    fun failingPageShowsErrorPageAndReloads() {
        val (page, webView) = openInformationPage()
        val url = shadowOf(webView).lastLoadedUrl
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, sent through the four-argument callback with the
        // URL that was loading.
        shadowOf(webView).webViewClient.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", url)
        assertTrue(PlayTestSupport.waitFor { shown(page, "网络异常") })
        ScreenShot.save(page.window.decorView, "web-page-error")
        val reload = PlayTestSupport.findButton(page.window.decorView, "重新加载")!!
        assertTrue(reload.isShown)
        reload.performClick()
        assertTrue(PlayTestSupport.waitFor { shown(page, "加载中…") })
        // The last loaded URL after the reload is again the one that failed.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun playHistoryShowsItsHeaderToAGuest() {
        PlayTestSupport(app).startEngine(app).signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).setData(Uri.parse("start://app-host.example/use_history"))).setup().get()
        // The use_history route ends in PlayHistoryActivity; other started intents are passed
        // over.
        val next = WebKoin.await { shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == PlayHistoryActivity::class.java.name } }
        val page = Robolectric.buildActivity(PlayHistoryActivity::class.java, next).setup().get()
        assertTrue(PlayTestSupport.waitFor { PlayTestSupport.findButton(page.window.decorView, "返回")?.isShown == true })
        ScreenShot.save(page.window.decorView, "play-history")
    }

    @Test
    fun mbaPageHandsItsSigBack() {
        val host = Robolectric.buildActivity(com.tencent.start.ui.StartBaseActivity::class.java).setup().get()
        // The page is started for a result, which is why its intent is read from
        // nextStartedActivityForResult.
        GameMbActivity.startForResult(host, 7, server.url("/mb").toString(), mapOf("source" to "-1"), true)
        val page = Robolectric.buildActivity(GameMbActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val webView = find(page.window.decorView, WebView::class.java)!!
        WebKoin.await { shadowOf(webView).lastLoadedUrl }
        // The client takes a navigation carrying mbaSig (true), then sets RESULT_MBA_SIG and
        // passes the query's sig-1 back in the mbaSig extra.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, server.url("/mb/done?mbaSig=sig-1").toString()))
        assertEquals(GameMbActivity.RESULT_MBA_SIG, shadowOf(page).resultCode)
        assertEquals("sig-1", shadowOf(page).resultIntent.getStringExtra("mbaSig"))
    }

    /** Whether a text showing [text] is on screen. */
    private fun shown(activity: Activity, text: String) =
        find(activity.window.decorView, TextView::class.java) { text.contentEquals(it.text) }?.isShown == true

    /**
     * Depth-first, parent first; returns the first view of [type] that match accepts, or null.
     * match accepts any view by default.
     */
    private fun <T : View> find(view: View, type: Class<T>, match: (T) -> Boolean = { true }): T? {
        if (type.isInstance(view) && match(type.cast(view)!!)) return type.cast(view)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type, match)?.let { return it }
        return null
    }
}
