/*
 * Shows one fragment and hides its siblings in a single transaction, and wraps replace and bulk
 * add. Each helper opens and commits its own transaction on the support fragment manager, so
 * changes queue in call order.
 */
package app.util.device

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.util.Logger2

fun FragmentActivity.switchFragment(fragments: Array<Fragment>, to: Fragment): Boolean {
    // A target outside the array is refused, so no other fragment is shown while the listed ones
    // are hidden.
    if (fragments.contains(to).not()) {
        Logger2.e("Fragment $to not in $fragments")
        return false
    }
    supportFragmentManager.beginTransaction().apply {
        show(to)
        fragments.forEach {
            if (it != to) {
                hide(it)
            }
        }
    }.commit()
    return true
}

fun FragmentActivity.switchFragment(fragmentTag: String): Boolean {
    val fragments = supportFragmentManager.fragments
    val fragmentByTag = supportFragmentManager.findFragmentByTag(fragmentTag)
    if (fragmentByTag == null) {
        Logger2.e("Fragment $fragmentByTag not found in $fragments")
        return false
    }
    supportFragmentManager.beginTransaction().apply {
        show(fragmentByTag)
        // Siblings here are every fragment the manager holds, not a caller list, and the
        // state-loss-tolerant commit lets this run after state is saved.
        fragments.forEach {
            if (it != fragmentByTag) {
                hide(it)
            }
        }
    }.commitAllowingStateLoss()
    return true
}

fun FragmentActivity.replaceFragment(id: Int, to: Fragment) {
    supportFragmentManager.beginTransaction().run {
        replace(id, to)
    }.commit()
}


fun FragmentActivity.addFragments(id: Int, vararg fragment: Fragment) {
    supportFragmentManager.beginTransaction().apply {
        fragment.forEach {
            add(id, it)
        }
    }.commit()
}
