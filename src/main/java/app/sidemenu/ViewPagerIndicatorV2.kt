/*
 * Draws a row of page dots for a ViewPager and moves the pager forward on a timer. In init, styled
 * attributes supply the dot drawables, which are turned once into bitmaps whose widths set the dot
 * sizes. A posted runnable then finds the pager by id in the parent and registers this view for
 * adapter, page and data-set events. Each of those events updates currentItem, redraws, fires the
 * expose command and reschedules the timer through recyclePlayNext, so at most one next-page
 * callback is pending. The dot count comes from setItemCount, not from the adapter, and pager
 * positions are wrapped modulo that count.
 */
package app.sidemenu

import android.annotation.SuppressLint
import android.content.Context
import android.database.DataSetObserver
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.common.utils.DrawableUtils
import app.config.AppResource
import com.tencent.start.baselayout.utils.WeakHandler
import app.util.Logger2
import kotlin.math.min
import ui.binding.DelegateCommandWithParam

class ViewPagerIndicatorV2 : View, ViewPager.OnAdapterChangeListener, ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    private var currentItem = 0
    private var itemCount = 0
    /**
     * Copied from width only in updateIndicator; while it is still 0, onDraw draws nothing.
     */
    private var viewWidth = 0
    private var activeBitmap: Bitmap? = null
    private var inactiveBitmap: Bitmap? = null

    /**
     * While true, recyclePlayNext leaves no next-page callback pending, so the pager stays on its
     * page.
     */
    private var pauseState = false
    private var duration = DEFAULT_DURATION

    private var exposeCommand: DelegateCommandWithParam<Int>? = null

    private var itemSpace = DEFAULT_ITEM_SPACE
    /**
     * onDraw uses itemWidthS for the dot at currentItem and itemWidthB for every other dot;
     * initBitmap replaces both with the bitmap widths when the bitmaps exist.
     */
    private var itemWidthS = DEFAULT_ITEM_WIDTH_S
    private var itemWidthB = DEFAULT_ITEM_WIDTH_B
    private var itemHeight = DEFAULT_ITEM_HEIGHT

    private val mBitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val handler = WeakHandler()
    private val nextPageRunnable = NextPageRunnable()

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    fun setPause(pause: Boolean) {
        // Returning on an unchanged state keeps repeated calls from restarting the timer and
        // postponing the next page.
        if (pause == pauseState) {
            return
        }
        pauseState = pause
        Logger2.debug("$TAG setPause $pause")
        recyclePlayNext()
    }

    fun setDuration(duration: Int) {
        // Values of 2000 ms or less fall back to DEFAULT_DURATION, so 1500 becomes 6000 while 2500
        // is kept; the new value applies from the next reschedule.
        this.duration = if (duration > 2000) duration else DEFAULT_DURATION
    }

    fun setExposeCommand(command: DelegateCommandWithParam<Int>?) {
        exposeCommand = command
    }

    /**
     * Neither redraws nor reschedules; the count is used at the next draw, page selection or timer
     * tick.
     */
    fun setItemCount(count: Int) {
        itemCount = count
    }

    override fun onAdapterChanged(viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
        if (newAdapter != null) {
            updateIndicator()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (itemCount > 1 && viewWidth != 0) {
            // Example: three dots with widths 8 and 4 and space 6 give 8 + 2 * (4 + 6) = 28, so in
            // a 100 px view with no left padding, drawing starts at (100 - 28) / 2 = 36.
            val totalWidth = itemWidthS + (itemCount - 1) * (itemWidthB + itemSpace)
            var startX = paddingLeft + (viewWidth - totalWidth) / 2
            val startY = (paddingTop).toFloat()
            for (position in 0 until itemCount) {
                if (position == currentItem) {
                    // A missing bitmap skips this dot with continue, which also skips the startX
                    // advance, so later dots move left into its slot.
                    canvas?.drawBitmap(activeBitmap ?: continue, startX, startY, mBitmapPaint)
                    startX += itemWidthS + itemSpace
                } else {
                    canvas?.drawBitmap(inactiveBitmap ?: continue, startX, startY, mBitmapPaint)
                    startX += itemWidthB + itemSpace
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        // Example: with itemCount 3, pager position 7 maps to dot 1.
        val realPosition = getRealPosition(position)
        Logger2.debug("$TAG onPageSelected position: $position ,realPos: ${realPosition}, itemCount: $itemCount")
        currentItem = realPosition
        invalidate()
        // When itemCount is 0 the position is not wrapped, and this range check stops the expose
        // command from firing.
        if (realPosition in 0 until itemCount) {
            exposeCommand?.invoke(realPosition)
        }
        recyclePlayNext()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    // Restarts the auto-advance timer unless paused or there is only one page.
    private fun recyclePlayNext() {
        handler.removeCallbacks(nextPageRunnable)
        if (!pauseState && itemCount > 1) {
            handler.postDelayed(nextPageRunnable, duration.toLong())
        }
    }


    private fun updateIndicator() {
        // let assigns currentItem and yields Unit, so the condition is null only when no pager has
        // been found yet, and nothing is updated then.
        if (viewPager?.let { currentItem = getRealPosition(it.currentItem) } == null) {
            return
        }
        viewWidth = width
        invalidate()
        exposeCommand?.invoke(currentItem)
        recyclePlayNext()
    }

    @SuppressLint("CustomViewStyleable")
    fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, AppResource.Styleable.ViewPagerIndicator, defStyle, 0)
        val indicatorViewPagerId =
            typedArray.getResourceId(AppResource.Styleable.ViewPagerIndicator_indicatorViewPagerId, View.NO_ID)
        // The lookup is posted so that it runs after the view has a parent; it searches only the
        // parent's subtree for the pager id.
        if (typedArray.hasValue(AppResource.Styleable.ViewPagerIndicator_indicatorViewPagerId) && indicatorViewPagerId > 0) {
            post(object : Runnable {
                override fun run() {
                    val parent = parent
                    if (parent !is View) {
                        return
                    }
                    viewPager = parent.findViewById(indicatorViewPagerId)
                    viewPager?.addOnAdapterChangeListener(this@ViewPagerIndicatorV2)
                    viewPager?.addOnPageChangeListener(this@ViewPagerIndicatorV2)
                    // The data-set observer is registered only when the pager already has an
                    // adapter at this point; a later adapter reaches updateIndicator through
                    // onAdapterChanged instead.
                    viewPager?.adapter?.let {
                        updateIndicator()
                        it.registerDataSetObserver(object : DataSetObserver() {
                            override fun onChanged() {
                                updateIndicator()
                            }
                        })
                    }
                }
            })

        }
        if (typedArray.hasValue(AppResource.Styleable.ViewPagerIndicator_indicatorSpace)) {
            itemSpace = typedArray.getDimension(
                AppResource.Styleable.ViewPagerIndicator_indicatorSpace,
                DEFAULT_ITEM_SPACE
            )
        }
        // The !! throws if the attribute is present but does not resolve to a drawable.
        val inactiveState =
            if (typedArray.hasValue(AppResource.Styleable.ViewPagerIndicator_indicatorDotNormal)) typedArray.getDrawable(
                AppResource.Styleable.ViewPagerIndicator_indicatorDotNormal
            )!! else null
        inactiveState?.callback = this
        val firstState =
            if (typedArray.hasValue(AppResource.Styleable.ViewPagerIndicator_indicatorDotSelected)) {
                typedArray.getDrawable(AppResource.Styleable.ViewPagerIndicator_indicatorDotSelected)!!
            } else {
                null
            }
        firstState?.callback = this
        // All attribute values are read before the array is recycled; the drawables themselves are
        // kept and passed on to initBitmap.
        typedArray.recycle()
        initBitmap(inactiveState, firstState)
    }

    private fun initBitmap(inactiveState: Drawable?, activeState: Drawable?) {
        inactiveBitmap = DrawableUtils.toBitmap(inactiveState)
        activeBitmap = DrawableUtils.toBitmap(activeState)
        itemWidthB = inactiveBitmap?.width?.toFloat() ?: DEFAULT_ITEM_WIDTH_B
        val minHeight1 = inactiveBitmap?.height?.toFloat() ?: DEFAULT_ITEM_HEIGHT
        itemWidthS = activeBitmap?.width?.toFloat() ?: DEFAULT_ITEM_WIDTH_S
        val minHeight2 = activeBitmap?.height?.toFloat() ?: DEFAULT_ITEM_HEIGHT
        itemHeight = min(minHeight1, minHeight2)
    }


    private inner class NextPageRunnable : Runnable {
        override fun run() {
            nextPage()
        }
    }

    private fun nextPage() {
        if (itemCount <= 1) {
            return
        }
        val viewPager1 = viewPager
        if (viewPager1 != null) {
            // Uses the raw pager position; with itemCount 3, position 2 gives 3, which wraps to 0.
            val nextIndex = viewPager1.currentItem + 1
            Logger2.debug("$TAG nextPage: $nextIndex")
            // When the page changes, the pager calls onPageSelected, which reschedules this
            // runnable and keeps the cycle going.
            viewPager1.setCurrentItem(if (nextIndex >= itemCount) 0 else nextIndex, true)
        }
    }

    // Maps an adapter position onto a dot index.
    private fun getRealPosition(position: Int): Int {
        // Example: itemCount 4 turns position 9 into 1; a count of 0 returns the position
        // unchanged and avoids a modulo by zero.
        return if (itemCount > 0) position % itemCount else position
    }

    companion object {
        internal const val TAG = "ViewPagerIndicatorV2"
        internal const val DEFAULT_ITEM_WIDTH_S = 8f
        internal const val DEFAULT_ITEM_WIDTH_B = 4f
        internal const val DEFAULT_ITEM_HEIGHT = 4f
        internal const val DEFAULT_ITEM_SPACE = 6f
        /**
         * Delay in milliseconds passed to postDelayed.
         */
        internal const val DEFAULT_DURATION = 6000
    }
}
