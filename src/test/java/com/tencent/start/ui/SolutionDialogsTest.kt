package com.tencent.start.ui

import android.app.Activity
import android.app.Dialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.codes.map.PlayTestSupport.Companion.findButton
import app.codes.map.PlayTestSupport.Companion.waitFor
import com.tencent.start.R
import com.tencent.start.web.ScreenShot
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

/**
 * Issue 37 item 6: in the solution manager, reached from the play screen's side menu, the restore and
 * delete dialogs show their words and buttons, and a tap on 确定 restores / deletes the solution.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land")
class SolutionDialogsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The next started activity of the type, set up (earlier intents are passed over). */
    private fun <A : Activity> open(type: Class<A>): A {
        var intent: android.content.Intent? = null
        assertTrue(waitFor { intent = shadowOf(app).nextStartedActivity; intent?.component?.className == type.name })
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** A finger's tap on the middle of the view, through its window (a view of no size takes none). */
    private fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    private fun <T : View> find(view: View, type: Class<T>, match: (T) -> Boolean = { true }): T? {
        if (type.isInstance(view) && match(type.cast(view)!!)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type, match)?.let { return it }
        return null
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
            tap(find(official.getChildAt(0), Button::class.java)!!)
            open(LayoutEditActivity::class.java)
        }
        tap(find(rows.getChildAt(0), ImageView::class.java)!!)
        val list = find(open(AdminSolutionActivity::class.java).window.decorView, RecyclerView::class.java)!!
        assertTrue(waitFor { list.childCount == if (create) 2 else 1 })
        return list
    }

    /** 更多 on the row named [name], then the menu's [action]; the dialog it opens. */
    private fun dialog(list: RecyclerView, name: String, action: String): Dialog {
        val row = list.getChildAt(names(list).indexOf(name))
        tap(findButton(row, "更多")!!)
        tap(findButton(list.rootView, action)!!)
        return ShadowDialog.getLatestDialog()
    }

    /** The dialog shows its two lines of words and 取消/确定 inside its window; its 确定 is tapped. */
    private fun confirm(dialog: Dialog, shot: String) {
        val root = dialog.window!!.decorView
        listOf(R.id.tv_1, R.id.tv_2, R.id.btn_cancel, R.id.btn_ok).forEach {
            val view = root.findViewById<TextView>(it)!!
            assertTrue(view.text.isNotEmpty() && view.isShown && view.width > 0 && view.height > 0)
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            assertTrue(at[0] + view.width <= root.width && at[1] + view.height <= root.height)
        }
        ScreenShot.save(root, shot)
        tap(root.findViewById<View>(R.id.btn_ok)!!)
    }

    @Test
    fun restoreBringsBackTheOfficialSolution() = OfficialSolutionServer().use { server ->
        val list = manager(server, create = false)
        val official = names(list).single()
        // renamed by the user, then restored
        val rename = dialog(list, official, "重命名")
        rename.findViewById<EditText>(R.id.et_1)!!.setText("Mine")
        tap(rename.findViewById<View>(R.id.btn_ok)!!)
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
}
