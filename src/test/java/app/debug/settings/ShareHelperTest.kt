/*
 * Drives the share flow from a JS bridge message on a host activity. share() waits for the share
 * dialog, finds the row whose title matches a string resource and taps it. toast() waits for the
 * message view the host shows. Each test then completes one target's round trip, through an
 * activity result, an entry intent on LoginActivity or the clipboard, and checks the toast text.
 */
package app.debug.settings

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.start.R
import com.tencent.start.common.share.SocialShareDialog
import com.tencent.start.ui.LoginActivity
import com.tencent.start.ui.StartBaseActivity
import com.tencent.start.web.StartJsBridge
import com.tencent.start.web.WebKoin
import com.tencent.tauth.Tencent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A page's share opens the share dialog; QQ and WeChat (their stand-ins) answer back to the share's
 * listener, which shows the success toast; copy link puts the link on the clipboard with its toast.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class ShareHelperTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var host: StartBaseActivity

    @Before
    fun setUp() {
        WebKoin(app)
        for (pkg in listOf("com.tencent.mobileqq", "com.tencent.mm")) {
            // Registers a package entry for each name so that package appears installed to the
            // package manager.
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        }
        host = Robolectric.buildActivity(StartBaseActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = WebKoin.stop()

    /** The page asks to share; the item titled [item] is tapped in the dialog. */
    private fun share(item: Int) {
        // The JSON carries the title, summary and target_url that the copy test later expects on
        // the clipboard.
        StartJsBridge.Builder().setActivity(host).setPageSource(19).build()
            .sendMessageToNative("share", "{\"title\":\"Cloud PC\",\"summary\":\"Play\",\"target_url\":\"https://page.example/s\"}")
        // Only a SocialShareDialog that is already showing ends the wait.
        val dialog = WebKoin.await { (ShadowDialog.getLatestDialog() as? SocialShareDialog)?.takeIf { it.isShowing } }
        val list = dialog.findViewById<RecyclerView>(R.id.rv_share_view)!!
        // Idle lets the RecyclerView finish laying out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle()
        // The NATIVE graphics mode on the class lets the dialog be drawn into real pixels for this
        // screenshot.
        com.tencent.start.web.ScreenShot.save(dialog.window!!.decorView, "share-dialog")
        assertEquals(list.adapter!!.itemCount, list.childCount) // every row shows at once
        val titles = (0 until list.adapter!!.itemCount)
        // Each position is scrolled to and laid out before its view holder is read, and first
        // throws if no row's title matches the resource.
        val position = titles.first { p ->
            list.scrollToPosition(p)
            shadowOf(Looper.getMainLooper()).idle()
            val row = list.findViewHolderForAdapterPosition(p)!!.itemView
            // Rows mark their title view with the tag title, so the match is made on the text
            // under that tag.
            row.findViewWithTag<TextView>("title").text == app.getString(item)
        }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun toast(): String = WebKoin.await {
        // The message is looked up by its message tag inside the host's own content view, through
        // WebKoin.await.
        host.findViewById<ViewGroup>(android.R.id.content)!!.findViewWithTag<TextView>("message")?.text?.toString()
    }

    @Test
    fun qqAnswersBackToTheShare() {
        share(R.string.share_qq_zone)
        // The tapped row starts an activity for result, taken here together with its request code.
        val qq = shadowOf(host).nextStartedActivityForResult
        assertEquals(Tencent.REQUEST_QZONE_SHARE, qq.requestCode)
        // Passing RESULT_OK back to the host is the path by which the answer reaches the share's
        // listener.
        shadowOf(host).receiveResult(qq.intent, Activity.RESULT_OK, Intent())
        assertEquals(app.getString(R.string.mine_share_success), toast())
    }

    @Test
    fun weChatAnswersBackToTheShare() {
        share(R.string.share_wx_zone)
        // WeChat hands its answer to the app's entry page, as it does after a send
        Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)
            .putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", 0)).setup()
        assertEquals(app.getString(R.string.mine_share_success), toast())
    }

    @Test
    fun copyLinkFillsClipboard() {
        share(R.string.share_copy)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is the share title, a newline, then target_url, all from the JSON sent in
        // share().
        assertEquals("Cloud PC\nhttps://page.example/s", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.mine_share_copy_to_clipboard), toast())
    }
}
