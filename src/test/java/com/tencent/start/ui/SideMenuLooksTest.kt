package com.tencent.start.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import app.codes.map.PlayTestSupport
import app.codes.map.PlayTestSupport.Companion.drag
import app.codes.map.PlayTestSupport.Companion.waitFor
import app.user.data.SolutionInfo
import com.tencent.start.R
import com.tencent.start.uicomponent.edit.StartCradleElement
import com.tencent.start.uicomponent.element.StartMouseKeyElement
import com.tencent.start.web.ScreenShot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Each chosen quality looks chosen; the operation page's mouse-setting title
 * shows, its tap shows the tip, and its values read on the dark menu; a mouse key shows its word.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-xhdpi")
class SideMenuLooksTest {
    private val app = RuntimeEnvironment.getApplication()
    private var play: ActivityController<PlayActivity>? = null

    @After
    fun close() {
        play?.get()?.takeUnless { it.isDestroyed }?.let { play!!.pause().stop().destroy() }
    }

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The play page from Home's launch, its side menu opened on the tab with [tab]'s text. */
    private fun openMenu(tab: String): PlayActivity {
        play = PlayTestSupport(app).openPlay(app)
        val activity = play!!.get().also { idle() }
        activity._binding.floatingLayout.performClick()
        idle()
        (activity._binding.sideMenu.root.findViewsWith(tab).single().parent as View).performClick()
        idle()
        return activity
    }

    private fun View.findViewsWith(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    private fun pixels(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    @Test
    fun eachChosenQualityLooksChosen() {
        val activity = openMenu("画面设置")
        val q = activity._binding.sideMenu.normalSettingItem.layoutQuality
        val options = listOf(q.hdQualityOption, q.autoQualityOption, q.valueView, q.rootLayout)
        // an option's look: its backing beside its words, and the colour of its words
        val look = { v: View -> pixels(v).getPixel(3, v.height / 2) to (v as? TextView ?: q.titleView).currentTextColor }
        val looks = options.map { option ->
            option.performClick()
            idle(600)
            options.map(look)
        }
        ScreenShot.save(activity.window.decorView, "side-menu-quality-chosen")
        // after each tap the tapped option alone looks as 高清 looks when chosen
        for (i in options.indices) for (j in options.indices) assertEquals("tap $i, option $j", i == j, looks[i][j] == looks[0][0])
    }

    @Test
    fun mouseSettingTitleShowsItsTip() {
        val activity = openMenu("操作设置")
        val page = activity._binding.sideMenu.operationSettingItem
        val title = page.root.findViewsWith("鼠标设置").single()
        assertTrue(title.isShown && title.width > 0)
        // the page's values read light on the dark menu
        for (bar in listOf(page.seekBarLeft, page.seekBarRight)) assertTrue(Color.luminance(bar.valueText.currentTextColor) > 0.5f)
        ScreenShot.save(activity.window.decorView, "side-menu-operation-title")

        title.performClick()
        idle()
        val tip = shadowOf(app).latestPopupWindow
        assertTrue(tip.isShowing)
        assertEquals(activity.getString(R.string.side_menu_mouse_setting_tips), tip.contentView.findViewById<TextView>(R.id.tv_title_bubble)!!.text.toString())
        ScreenShot.save(tip.contentView.rootView, "side-menu-mouse-setting-tip")
    }

    @Test
    fun seekBarDraggedToTheEndReadsHundred() {
        val page = openMenu("操作设置")._binding.sideMenu.operationSettingItem
        val bar = page.seekBarLeft.seekBar
        val root = bar.rootView
        val at = IntArray(2)
        // the page is scrolled up until the bar is in the window, then its thumb is dragged past its end
        val x = IntArray(2).also { page.root.getLocationInWindow(it) }[0] + page.root.width / 2f
        var drags = 0
        while (at.also { bar.getLocationInWindow(it) }[1] + bar.height > root.height && drags++ < 5) drag(root, x, root.height * 0.75f, x, root.height * 0.4f)
        assertTrue(at[1] + bar.height <= root.height)
        val y = at[1] + bar.height / 2f
        drag(root, at[0] + 1f, y, at[0] + bar.width + 20f, y)
        ScreenShot.save(root, "side-menu-seek-bar-end")
        assertEquals("100", page.seekBarLeft.valueText.text.toString())
        assertEquals(page.seekBarLeft.maxValue, page.seekBarLeft.value, 0f)
    }

    private fun <T : View> find(view: View, type: Class<T>, match: (T) -> Boolean = { true }): T? {
        if (type.isInstance(view) && match(type.cast(view)!!)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type, match)?.let { return it }
        return null
    }

    @Test
    fun addedMouseKeyShowsItsWord() {
        // the user's own solution, copied from an official one, opened in the editor as the side menu opens it
        val s = SolutionScreens.start(app)
        s.officialTemplate(100001, "Pad")
        s.data.traverseSolution(true, true)
        assertTrue(s.data.addByOfficialTemplate(SolutionInfo(210000, "Pad_0", false, 100001, false, false, "")))
        s.data.traverseSolution(false, true)
        val intent = Intent(app, LayoutEditActivity::class.java).putExtra("editSolutionId", 210000)
            .putExtra("currentUseSolutionId", 210000).putExtra("currentUseSceneId", 100)
        val editor = Robolectric.buildActivity(LayoutEditActivity::class.java, intent).setup().get()
        val layer = editor.findViewById<ViewGroup>(R.id.virtual_layout)!!

        // "添加", the mouse tab, "左键"
        editor.findViewById<View>(R.id.btn_add)!!.performClick()
        find(layer, RadioButton::class.java) { it.id == R.id.radio_other }!!.performClick()
        find(layer, StartCradleElement::class.java) { it.text == "左键" }!!.performClick()
        assertTrue(waitFor { find(layer, StartMouseKeyElement::class.java)?.width ?: 0 > 0 })
        val key = find(layer, StartMouseKeyElement::class.java)!!
        ScreenShot.save(editor.window.decorView, "editor-mouse-key")
        // the key carries its word: white letters on its face
        val face = pixels(key)
        val white = (0 until face.width).sumOf { x -> (0 until face.height).count { y -> face.getPixel(x, y) == Color.WHITE } }
        assertTrue("white pixels $white", white > 20)
    }
}
