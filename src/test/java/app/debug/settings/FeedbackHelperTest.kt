/*
 * Starts WebKoin for the test application, opens a host activity and routes it to the
 * feedback-send path. It then checks which activity the host starts next and the URL extra that
 * activity carries. WebKoin is stopped after each test.
 */
package app.debug.settings

import android.app.Application
import app.route.RouteConstants
import app.route.StartRouter
import com.tencent.start.ui.StartBaseActivity
import com.tencent.start.web.AiSeeFeedbackActivity
import com.tencent.start.web.WebKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The feedback route asks StartAPI for the feedback URL and opens AiSeeFeedbackActivity on it. */
@RunWith(RobolectricTestRunner::class)
class FeedbackHelperTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = WebKoin.stop()

    @Test
    fun feedbackSendOpensFeedbackPageOnItsUrl() {
        WebKoin(app)
        val host = Robolectric.buildActivity(StartBaseActivity::class.java).setup().get()
        StartRouter.navigate(host, RouteConstants.buildUrl(RouteConstants.feedbackSendPath), 20, false)
        // The started activity is taken through WebKoin.await instead of being read at once after
        // navigate.
        val next = WebKoin.await { shadowOf(host).nextStartedActivity }
        assertEquals(AiSeeFeedbackActivity::class.java.name, next.component!!.className)
        val url = next.getStringExtra("url")!!
        // The URL itself is the failure message, so a mismatch shows what came back.
        assertTrue(url, url.contains("/submit?") && url.contains("feedback_send"))
    }
}
