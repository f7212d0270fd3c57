package com.tencent.start.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.codes.map.PlayTestSupport.Companion.drag
import app.codes.map.PlayTestSupport.Companion.findButton
import app.codes.map.PlayTestSupport.Companion.waitFor
import com.tencent.start.R
import com.tencent.start.uicomponent.edit.StartCradleElement
import com.tencent.start.uicomponent.edit.StartElementEditView
import com.tencent.start.uicomponent.element.StartButtonElement
import com.tencent.start.uicomponent.element.StartKeyboardKeyElement
import com.tencent.start.uicomponent.element.StartTouchPadElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.io.File
import java.io.FileOutputStream

/**
 * From the play screen's side menu, the append row opens the create screen; creating
 * a solution from the official one (fetched at the start) opens the editor, a tap on its button shows
 * the edit panel, "添加" offers elements, a save keeps the added one in the new solution's scene and
 * the key-code picker offers keys;
 * back on the play page the new solution is listed, choosing it shows its scene and its manage icon
 * opens the manager.
 * In the manager the restore and delete dialogs show their words and buttons, and a
 * tap on 确定 restores / deletes the solution.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land")
class SolutionScreensFromPlayTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun <T : View> find(view: View, type: Class<T>, match: (T) -> Boolean = { true }): T? {
        if (type.isInstance(view) && match(type.cast(view)!!)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type, match)?.let { return it }
        return null
    }

    /** The next started activity of the type (earlier intents in the queue are passed over). */
    private fun <A : Activity> open(type: Class<A>): A {
        var intent: Intent? = null
        assertTrue(waitFor {
            intent = shadowOf(app).nextStartedActivity
            intent?.component?.className == type.name
        })
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    private fun shot(activity: Activity, name: String) = shot(activity.window.decorView, name)

    private fun shot(root: View, name: String) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(File("target/$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun createFromOfficialEditAndSave() {
        OfficialSolutionServer().use { server ->
            server.startApp()
            val play = PlayScreen("980000").activity
            val menu = play._binding.sideMenu
            play._binding.floatingLayout.performClick()
            menu.operationSettingTab.performClick()
            // the official desktop solution and the row creating one
            val rows = menu.operationSettingItem.listView
            assertTrue(waitFor { rows.childCount == 2 })
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
            shot(rows, "play-side-menu-solutions")

            // the append row opens the create screen, whose official list shows the desktop solution
            rows.getChildAt(1).performClick()
            val request = shadowOf(play).nextStartedActivityForResult
            assertEquals(PlayActivity.REQUEST_SOLUTION, request.requestCode)
            val create = open(CreateSolutionActivity::class.java)
            val official = find(create.window.decorView, RecyclerView::class.java) { it.visibility == View.VISIBLE }!!
            assertTrue(waitFor { official.childCount == 1 })
            shot(create, "create-solution")
            find(official.getChildAt(0), Button::class.java)!!.performClick()

            // the new solution opens in the editor with the official scene's button
            val editor = open(LayoutEditActivity::class.java)
            val layer = editor.findViewById<ViewGroup>(R.id.virtual_layout)!!
            assertTrue(waitFor { find(layer, StartButtonElement::class.java) != null })
            tap(find(layer, StartButtonElement::class.java)!!)
            val panel = find(layer, StartElementEditView::class.java)!!
            assertTrue(waitFor { panel.visibility == View.VISIBLE })
            shot(editor, "editor-element-panel")
            panel.findViewById<View>(R.id.btn_close)!!.performClick()

            // "添加" opens the cradle on its keyboard tab; W is added and the save keeps it
            editor.findViewById<View>(R.id.btn_add)!!.performClick()
            val w = waitFor { find(layer, StartCradleElement::class.java) { it.text == "W" } != null }
            shot(editor, "editor-cradle")
            assertTrue(w)
            find(layer, StartCradleElement::class.java) { it.text == "W" }!!.performClick()
            editor.findViewById<View>(R.id.btn_save)!!.performClick()
            val scene = File(server.files.getOfficialSolutionDir().parentFile, "my/210000/100.xml")
            assertTrue(waitFor { scene.exists() && scene.readText().contains("StartKeyboardKeyElement") })
            assertTrue(scene.readText().contains("StartButtonElement"))
            assertTrue(find(layer, StartKeyboardKeyElement::class.java) != null)

            // the key-code picker offers keys: a touch pad from the cradle's other tab takes W (code 51)
            editor.findViewById<View>(R.id.btn_add)!!.performClick()
            find(layer, RadioButton::class.java) { it.id == R.id.radio_other }!!.performClick()
            find(layer, StartCradleElement::class.java) { it.text == "触控板" }!!.performClick()
            Thread.sleep(600)
            editor.findViewById<View>(R.id.btn_save)!!.performClick()
            assertTrue(waitFor { find(layer, StartTouchPadElement::class.java) != null })
            tap(find(layer, StartTouchPadElement::class.java)!!)
            panel.findViewById<View>(R.id.text_key)!!.performClick()
            shot(editor, "editor-key-code")
            find(editor.window.decorView, Button::class.java) { it.tag == "51" && it.isShown }!!.performClick()
            assertEquals(51, find(layer, StartTouchPadElement::class.java)!!.editKeyCode)


            // the editor's result (forwarded to the play page) lists the new solution; its manage icon opens the manager listing it and the official one
            shadowOf(play).receiveResult(request.intent, 1, null)
            assertTrue(waitFor { rows.childCount == 3 })
            // choosing it shows its scene, with the key added in the editor, over the game
            rows.getChildAt(1).performClick()
            assertTrue(find(play._binding.overlayFrame, StartKeyboardKeyElement::class.java) != null)
            shot(play._binding.overlayFrame, "play-controller")
            find(rows.getChildAt(1), ImageView::class.java)!!.performClick()
            val admin = open(AdminSolutionActivity::class.java)
            val mine = find(admin.window.decorView, RecyclerView::class.java)!!
            assertTrue(waitFor { mine.childCount == 2 })
            shot(admin, "admin-solution")
        }
    }

    /** A finger's tap on the middle of the view, through its window (a view of no size takes none). */
    private fun tapInWindow(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    /** The names the manager lists. */
    private fun names(list: RecyclerView) = (0 until list.childCount).map { find(list.getChildAt(it), TextView::class.java)!!.text.toString() }

    /** The README start, signed in, the play screen; the side menu's operation page, where [create] makes a solution from the official one; the first row's manage icon opens the manager. */
    private fun manager(server: OfficialSolutionServer, create: Boolean): RecyclerView {
        server.startApp()
        val play = PlayScreen("980000").activity
        play._binding.floatingLayout.performClick()
        play._binding.sideMenu.operationSettingTab.performClick()
        val rows = play._binding.sideMenu.operationSettingItem.listView
        assertTrue(waitFor { rows.childCount == 2 })
        if (create) {
            rows.getChildAt(1).performClick()
            val official = find(open(CreateSolutionActivity::class.java).window.decorView, RecyclerView::class.java) { it.isShown }!!
            assertTrue(waitFor { official.childCount == 1 })
            tapInWindow(find(official.getChildAt(0), Button::class.java)!!)
            open(LayoutEditActivity::class.java)
        }
        tapInWindow(find(rows.getChildAt(0), ImageView::class.java)!!)
        val list = find(open(AdminSolutionActivity::class.java).window.decorView, RecyclerView::class.java)!!
        assertTrue(waitFor { list.childCount == if (create) 2 else 1 })
        return list
    }

    /** 更多 on the row named [name], then the menu's [action]; the dialog it opens. */
    private fun dialog(list: RecyclerView, name: String, action: String): Dialog {
        val row = list.getChildAt(names(list).indexOf(name))
        tapInWindow(findButton(row, "更多")!!)
        tapInWindow(findButton(list.rootView, action)!!)
        return ShadowDialog.getLatestDialog()
    }

    /** The dialog shows its two lines of words and 取消/确定 inside its window; its 确定 is tapped. */
    private fun confirm(dialog: Dialog, name: String) {
        val root = dialog.window!!.decorView
        listOf(R.id.tv_1, R.id.tv_2, R.id.btn_cancel, R.id.btn_ok).forEach {
            val view = root.findViewById<TextView>(it)!!
            assertTrue(view.text.isNotEmpty() && view.isShown && view.width > 0 && view.height > 0)
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            assertTrue(at[0] + view.width <= root.width && at[1] + view.height <= root.height)
        }
        shot(root, name)
        tapInWindow(root.findViewById<View>(R.id.btn_ok)!!)
    }

    @Test
    fun restoreBringsBackTheOfficialSolution() = OfficialSolutionServer().use { server ->
        val list = manager(server, create = false)
        val official = names(list).single()
        // renamed by the user, then restored
        val rename = dialog(list, official, "重命名")
        rename.findViewById<EditText>(R.id.et_1)!!.setText("Mine")
        tapInWindow(rename.findViewById<View>(R.id.btn_ok)!!)
        assertTrue(waitFor { names(list) == listOf("Mine") })
        confirm(dialog(list, "Mine", "恢复"), "solution-restore-dialog")
        assertTrue(waitFor { names(list) == listOf(official) })
    }

    @Test
    fun deleteRemovesTheSolution() = OfficialSolutionServer().use { server ->
        val list = manager(server, create = true)
        val mine = names(list).first()
        confirm(dialog(list, mine, "删除"), "solution-delete-dialog")
        assertTrue(waitFor { names(list).size == 1 && mine !in names(list) })
    }

    private fun box(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    /**
     * In a 360 dp window, with four official templates and four of the user's own solutions,
     * each template's row is scrolled to under the header, and its 创建 opens the editor on a solution
     * named after it (the official name and the next free number).
     */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi")
    fun everyTemplateIsReachedByScrolling() = OfficialSolutionServer().use { server ->
        server.startApp()
        val official = listOf("Desktop", "Racing", "Shooter", "Strategy")
        official.drop(1).forEachIndexed { i, name -> SolutionScreens.start(app).officialTemplate(100001 + i, name) }
        val play = PlayScreen("980000").activity
        play._binding.floatingLayout.performClick()
        play._binding.sideMenu.operationSettingTab.performClick()
        val rows = play._binding.sideMenu.operationSettingItem.listView
        assertTrue(waitFor { rows.childCount == 2 })

        fun create(tab: String, template: String, made: String) {
            rows.getChildAt(1).performClick()
            val screen = open(CreateSolutionActivity::class.java)
            val root = screen.window.decorView
            tapInWindow(findButton(root, tab)!!)
            val list = find(root, RecyclerView::class.java) { it.isShown }!!
            assertTrue(waitFor { list.adapter?.itemCount ?: 0 >= 4 })
            val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { find(it, TextView::class.java)!!.text == template } }
            var drags = 0
            while (row()?.let { it.top >= 0 && it.bottom <= list.height } != true && drags++ < 12)
                box(list).let { drag(root, it.exactCenterX(), it.top + it.height() * 2 / 3f, it.exactCenterX(), it.top + it.height() / 3f) }
            val found = row()!!
            assertTrue(found.top >= 0 && found.bottom <= list.height && box(list).bottom <= root.height)
            // nothing of the header lies over the list
            for (header in listOf(findButton(root, "官方模板")!!, findButton(root, "我的模板")!!, findButton(root, "关闭")!!) +
                listOf(R.id.tv_1, R.id.tv_2).map { screen.findViewById<View>(it)!! }) assertTrue(box(header).bottom <= box(list).top)
            shot(screen, "create-solution-$made")
            tapInWindow(findButton(found, "创建")!!)
            val editor = open(LayoutEditActivity::class.java)
            assertTrue(waitFor { ArrayList<View>().also { editor.window.decorView.findViewsWithText(it, made, View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown } })
        }
        official.forEach { create("官方模板", it, "${it}_0") }
        official.forEach { create("我的模板", "${it}_0", "${it}_1") }
    }
}
