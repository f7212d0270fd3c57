package com.tencent.start.ui

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.codes.map.PlayTestSupport
import app.codes.map.PlayTestSupport.Companion.waitFor
import com.tencent.start.sdk.jni.ShadowStartNativeManager
import com.tencent.start.web.ScreenShot
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Over a dark game (and the black side menu) the notice, the long-idle countdown
 * and the quality toast read light on their own dark backing, inside the window; no debug text shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi")
class PlayOverlaysReadableTest {
    /** The game's picture under the page's clear surface, as the issue saw it. */
    private val darkGame = 0xFF202020.toInt()

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Wholly inside the window, as the user sees it. */
    private fun inWindow(view: View) = view.isShown && Rect().let { view.getGlobalVisibleRect(it) && it.width() == view.width && it.height() == view.height }

    /** The text shows whole, and contrasts with its backing over a black game as over a white one. */
    private fun readable(text: TextView) = inWindow(text) && listOf(Color.BLACK, Color.WHITE).all {
        val backing = ColorUtils.compositeColors((text.background as? ColorDrawable)?.color ?: 0, it)
        ColorUtils.calculateContrast(text.currentTextColor, backing) >= 4.5
    }

    private fun shown(activity: PlayActivity, words: String) = ArrayList<View>().also {
        activity.findViewById<ViewGroup>(android.R.id.content)!!.findViewsWithText(it, words, View.FIND_VIEWS_WITH_TEXT)
    }.filterIsInstance<TextView>().singleOrNull { it.isShown }

    @Test
    fun overlaysReadOverADarkGame() {
        val app = RuntimeEnvironment.getApplication()
        val play = PlayTestSupport(app).openPlay(app)
        val activity = play.get()
        val binding = activity._binding
        // the quality banner shows while the game launches (it is gone once the first frame came): it was laid out inside the window
        assertTrue(binding.fpsTips.bottom <= activity.window.decorView.height)
        assertFalse(binding.gameView.textDebug.isShown)

        // the quality toast beside the open menu, then over the game once a tap outside the menu's help closes it
        binding.floatingLayout.performClick()
        idle()
        binding.sideMenu.normalSettingItem.layoutQuality.hdQualityOption.performClick()
        assertTrue(waitFor { readable(binding.notifyToast.textView) })
        ScreenShot.save(activity.window.decorView, "play-quality-toast-menu", darkGame)
        binding.sideMenu.normalSettingItem.layoutQuality.tvSideMenuQuality.performClick()
        shadowOf(app).latestPopupWindow.dismiss()
        idle()
        assertFalse(binding.sideMenu.root.isShown)
        assertTrue(readable(binding.notifyToast.textView))
        ScreenShot.save(activity.window.decorView, "play-quality-toast", darkGame)

        idle(1000)
        ShadowStartNativeManager.sendGameStatus(215, "网络波动，画面可能卡顿")
        ShadowStartNativeManager.sendGameStatus(212, "")
        assertTrue(waitFor { shown(activity, "网络波动")?.let { readable(it) } == true && readable(binding.longTimeNoInputTip.textView) })
        ScreenShot.save(activity.window.decorView, "play-notice-countdown", darkGame)
        play.pause().stop().destroy()
    }
}
