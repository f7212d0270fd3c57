/*
 * Data-binding adapters that pass layout attributes to two pager indicator views. The first view
 * takes its duration, pause flag and expose command through three single-attribute adapters. The
 * second takes all four of its attributes, including the item count, through one combined adapter.
 */
package app.binding

import androidx.databinding.BindingAdapter
import app.sidemenu.ViewPagerIndicator
import app.sidemenu.ViewPagerIndicatorV2
import ui.binding.DelegateCommandWithParam

object IndicatorBindingAdapter {
    @BindingAdapter("indicatorViewPagerDuration")
    @JvmStatic
    fun setViewPagerDuration(view: ViewPagerIndicator, duration: Int) {
        view.setDuration(duration)
    }

    @BindingAdapter("indicatorViewPagerPause")
    @JvmStatic
    fun setViewPagerPause(view: ViewPagerIndicator, pause: Boolean) {
        view.setPause(pause)
    }

    @BindingAdapter("exposeCommand")
    @JvmStatic
    fun setExposeCommand(
        view: ViewPagerIndicator,
        exposeCommand: DelegateCommandWithParam<Int>?
    ) {
        view.exposeCommand = exposeCommand
    }

    /**
     * With requireAll = false this adapter runs when any of the four attributes is set, and unset
     * ones arrive as type defaults (0, false, 0, null). All four setters are called on every run,
     * so an attribute left out of the layout still sends its default to the view.
     */
    @BindingAdapter(
        value = ["indicatorDuration", "indicatorPause", "indicatorCount", "indicatorExposeCmd"],
        requireAll = false
    )
    @JvmStatic
    fun bindIndicator(
        view: ViewPagerIndicatorV2,
        duration: Int,
        pause: Boolean,
        itemCount: Int,
        exposeCommand: DelegateCommandWithParam<Int>?
    ) {
        view.setDuration(duration)
        view.setPause(pause)
        view.setItemCount(itemCount)
        view.setExposeCommand(exposeCommand)
    }
}
