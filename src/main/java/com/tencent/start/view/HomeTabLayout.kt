/*
 * Builds a horizontal row of tab views from parallel resource arrays, gives each tab an equal
 * share of the width and reports clicks to one listener. initConfig must run first: it creates the
 * TabItemView children, tags each with its tab index and records tabCount, and onMeasure and
 * onLayout only apply the equal split while the child count still matches it. A click goes from
 * the child through onClick, which drops repeat clicks on the same tab within 500 ms, checks the
 * clicked tab, unchecks the others, then calls the listener. clickTabAt takes the same path by
 * posting a performClick on the chosen child.
 */
package com.tencent.start.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.config.AppResource
import app.base.config.StartConfig
import app.common.utils.MainThreadHelper
import app.game.ui.model.HomeTabResItem
import app.client.core.widget.TabItemView
import org.koin.core.KoinComponent

class HomeTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, KoinComponent {

    /**
     * Last accepted click time in milliseconds for each tab, keyed by the tag value rather than
     * the child position; clicks that get dropped do not update it.
     */
    private val lastClickTabTime = SparseArray<Long>()
    private var tabClickListener: OnTabClickListener? = null

    // 标签数量
    private var tabCount = 0

    /**
     * The container is not clickable itself; clicks arrive through the listener set on each tab
     * child in initConfig.
     */
    init {
        isClickable = false
    }

    /**
     * Compares tag values, not child positions, so the tab whose tag equals index is checked and
     * every other TabItemView is unchecked.
     */
    private fun recheckTabState(index: Int) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child is TabItemView) {
                child.isChecked = index == this.getTagIndex(child)
            }
        }
    }

    fun initConfig(
        tabIndexArray: Array<Int>,
        tabNameResIds: Array<Int>,
        tabImgResIds: Array<Int>,
        tabAnimFileArray: Array<String>
    ) {
        val length = tabIndexArray.size
        // All four arrays must be the same length; on a mismatch a test environment throws, and
        // otherwise the method returns and the existing tabs stay as they were.
        if (length != tabNameResIds.size || length != tabImgResIds.size || length != tabAnimFileArray.size) {
            if (getKoin().get<StartConfig>().isTestEnv()) {
                val msg = "initConfig param is not valid"
                throw IllegalArgumentException(msg)
            }
            return
        }

        val tabData = (0 until length).map {
            HomeTabResItem(
                resources.getString(tabNameResIds[it]),
                ContextCompat.getDrawable(context, tabImgResIds[it]),
                tabAnimFileArray[it]
            )
        }

        removeAllViewsInLayout()
        tabCount = length
        for (i in 0 until length) {
            val item = TabItemView(context).apply {
                // The tag carries the caller's tab index, which need not match the child position
                // i; listeners receive this tag value.
                setTag(AppResource.ViewIds.category_tab_tag, tabIndexArray[i])
                setData(tabData[i])
                setOnClickListener(this@HomeTabLayout)
            }
            addView(item, i)
        }
    }

    override fun onClick(view: View) {
        val index = this.getTagIndex(view)
        // A view with no Int tag yields -1 and is ignored.
        if (index == -1) {
            return
        }
        val clickTime = System.currentTimeMillis()
        val lastTime = lastClickTabTime.get(index) ?: 0L
        // Example: accepted at 1000 ms, a click at 1300 ms is dropped (300 < 500), and one at 1600
        // ms passes because the stored time is still 1000.
        if (lastTime != 0L && clickTime - lastTime < 500) {
            return
        }
        lastClickTabTime.put(index, clickTime)
        recheckTabState(index)
        tabClickListener?.onTabClick(index)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        val count = childCount
        if (count == 0 || count != tabCount) {
            return
        }

        // 等分布局
        var itemLeft = 0
        // Places children left to right starting at x = 0, each as wide as its measured width, all
        // aligned to the top.
        for (i in 0 until count) {
            val child = getChildAt(i)
            val newItemLeft = itemLeft + child.measuredWidth
            child.layout(itemLeft, 0, newItemLeft, child.measuredHeight)
            itemLeft = newItemLeft
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val count = childCount
        if (count == 0 || count != tabCount) {
            return
        }

        // 等分布局
        var parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Integer division, so 1080 px over 4 tabs gives 270 each, while 1000 px over 3 gives 333
        // each and leaves 1 px unused.
        parentWidth /= count

        // 子类的尺寸
        val childWidthSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY)
        for (i in 0 until count) {
            getChildAt(i).measure(childWidthSpec, heightMeasureSpec)
        }
    }

    fun setOnTabClickListener(listener: OnTabClickListener) {
        tabClickListener = listener
    }

    /**
     * 显示分类标签的状态提示小红点
     */
    fun showOperateDot(position: Int, showState: Boolean) {
        // position is a child position, not a tab tag; the bounds check runs on the calling thread
        // before the update is moved to the main thread.
        if (position < 0 || position >= childCount) {
            return
        }

        MainThreadHelper.runOnMainThread {
            val child = getChildAt(position)
            if (child is TabItemView) {
                child.setOperateDot(showState)
            }
        }
    }

    /**
     * 点击指定分类标签
     */
    fun clickTabAt(position: Int) {
        if (position < 0 || position >= childCount) {
            return
        }

        val child = getChildAt(position)
        // performClick goes through onClick, so the 500 ms repeat filter and the listener call
        // apply as they do for a real tap.
        MainThreadHelper.getMainHandler().post(PerformClickRunnable(child))
    }

    /**
     * 取出控件Tag值
     */
    private fun getTagIndex(view: View): Int {
        // Returns the Int tag, or -1 when the tag is missing or of another type.
        var index = view.getTag(AppResource.ViewIds.category_tab_tag)
        if (index !is Int) {
            index = -1
        }
        return index
    }

    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    private class PerformClickRunnable(private val view: View) : Runnable {
        override fun run() {
            view.performClick()
        }
    }
}
