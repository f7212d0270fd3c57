/*
 * Builds the two bottom tabs of the main screen and switches between them, with one fragment per
 * tab tagged by its index as a string. initPageData gives the tab layout its titles, icons and
 * animation files in index order, and on a fresh start adds the fragment for firstShowIndex.
 * switchFragment makes sure the target fragment exists via checkAndAdd, then shows it and hides
 * every other added fragment. If the fragment still cannot be found, it reports a failure and
 * restarts MainActivity. The index-string tags are the only link between checkAndAdd,
 * createFragment and the lookups.
 */
package app.bootstrap

import android.content.Intent
import android.os.Bundle
import app.common.utils.MainThreadHelper
import app.config.AppResource
import com.tencent.start.base.api.report.BeaconAPI
import com.tencent.start.fragment.StartBaseFragment
import com.tencent.start.ui.HomeFragmentV2
import com.tencent.start.ui.MainActivity
import com.tencent.start.ui.MineFragment
import com.tencent.start.ui.StartBaseActivity
import com.tencent.start.view.HomeTabLayout
import app.util.Logger2
import org.koin.core.KoinComponent
import org.koin.core.get

class MainPageProxy : KoinComponent {
    /**
     * Valid tab indices. checkAndAdd checks range against this array's size, and createFragment
     * only knows 0 and 1.
     */
    private val tabIndexArray = arrayOf(0, 1)
    private var firstShowIndex = 0

    private fun getFragmentTag(index: Int): String {
        return index.toString()
    }

    fun initPageData(
        activity: StartBaseActivity,
        savedInstanceState: Bundle?,
        tabLayout: HomeTabLayout?
    ) {
        val titles = arrayOf<Int>(AppResource.StringRes.title_main,
            AppResource.StringRes.title_me)
        val icons = arrayOf<Int>(AppResource.Drawable2.selector_nav_home_icon,
            AppResource.Drawable2.selector_nav_mine_icon)
        val jsons = arrayOf(
            "anim/tab/index_tab_anim_home.json",
            "anim/tab/index_tab_anim_mine.json"
        )
        tabLayout?.initConfig(this.tabIndexArray, titles, icons, jsons)
        // On recreation the restored FragmentManager already holds the tagged fragments, so the
        // first tab is added only when there is no saved state.
        if (savedInstanceState == null) {
            Logger2.info("MainActivity-Proxy onCreate FragmentManager Transaction")
            checkAndAdd(activity, this.firstShowIndex)
        }
    }

    fun switchFragment(activity: StartBaseActivity, index: Int, intentSource: Int) {
        // Bails out when the activity is going away, since a transaction on it would be useless or
        // would throw.
        if (activity.isDestroyed || activity.isFinishing) {
            Logger2.e("MainActivity-Proxy switchFragment activity is finish [" + index + "-" + intentSource + "]")
            return
        }
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.isDestroyed) {
            Logger2.e("MainActivity-Proxy switchFragment activity is finish [" + index + "-" + intentSource + "]")
            return
        }
        val tag = getFragmentTag(index)
        // checkAndAdd runs before the block is built, so any new fragment has already been
        // committed. The flag is false exactly when a fragment was just added, whose asynchronous
        // commit() may still be pending.
        MainThreadHelper.runOrPost(!checkAndAdd(activity, index)) {
            var needRestart = false
            val fragmentManager = activity.supportFragmentManager
            val addedFragments = fragmentManager.fragments
            val targetFragment = activity.supportFragmentManager.findFragmentByTag(tag)
            // A tag not found even after checkAndAdd means the index was invalid or no fragment
            // could be created. That case is handled by restarting.
            if (targetFragment == null) {
                needRestart = true
                Logger2.e("Fragment $targetFragment not found in $addedFragments")
            } else {
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.show(targetFragment)
                // Every added fragment other than the target is hidden, so exactly one tab is
                // visible.
                for (fg in addedFragments) {
                    if (fg != targetFragment) {
                        transaction.hide(fg)
                    }
                }
                // Allows state loss so that a switch after the activity's state has been saved
                // does not throw.
                transaction.commitAllowingStateLoss()
            }
            if (needRestart) {
                val reporter = get<BeaconAPI>()
                val details = mapOf("tab" to index.toString())
                // The failure is reported with code 29005, the intentSource value and the tab
                // index.
                reporter.reportFailure(29005, intentSource, details)
                Logger2.e("MainActivity-Proxy showTab($index) failed and restart")
                // Finishes this activity and starts a new MainActivity, which rebuilds the tabs
                // from scratch.
                activity.finish()
                val intent = Intent(activity, MainActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Returns true only when a new fragment was created and its add was committed. It returns
     * false for an out-of-range index, an existing StartBaseFragment under the tag, or no fragment
     * from createFragment. Example: the first call with index 1 adds MineFragment under tag "1"
     * and returns true, and the next call finds tag "1" and returns false. A fragment under the
     * tag that is not a StartBaseFragment does not count, and a new one is added under the same
     * tag.
     */
    private fun checkAndAdd(activity: StartBaseActivity, index: Int): Boolean {
        if (index < 0 || index >= tabIndexArray.size) {
            Logger2.e("MainActivity-Proxy checkAndAdd index[$index] is invalid")
            return false
        }
        val fragmentManager = activity.supportFragmentManager
        val tag = getFragmentTag(index)
        val cacheFragment = fragmentManager.findFragmentByTag(tag)
        if (cacheFragment is StartBaseFragment) {
            Logger2.info("MainActivity-Proxy checkAndAdd cacheFragment[" + tag + "]")
            return false
        } else {
            val fragment = createFragment(index)
            if (fragment != null) {
                val transaction = fragmentManager.beginTransaction()
                transaction.add(AppResource.ViewIds.fragment_container, fragment, tag)
                transaction.commit()
                return true
            }
            return false
        }
    }

    /**
     * Maps index 0 to the home fragment and 1 to the mine fragment. Any other index gives null.
     */
    private fun createFragment(index: Int): StartBaseFragment? {
        Logger2.info("MainActivity-Proxy createFragment[$index]")
        return when (index) {
            0 -> {
                HomeFragmentV2.newInstance()
            }
            1 -> {
                MineFragment.newInstance()
            }
            else -> null
        }
    }
}
