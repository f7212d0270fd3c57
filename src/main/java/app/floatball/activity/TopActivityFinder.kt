/*
 * Scans the shared activity stack from its last entry back and returns the first StartBaseActivity
 * that is not finishing.
 */
package app.floatball.activity

import android.app.Activity
import app.upgrade.activity.ActivityStack
import com.tencent.start.ui.StartBaseActivity

/**
 * 获取Top级的业务界面
 */
object TopActivityFinder {

    fun findTopActivity(): StartBaseActivity? {
        val activityList: List<Activity> = ActivityStack.activities
        if (activityList.isNotEmpty()) {
            // 从栈顶往下找第一个未结束的业务界面
            for (i in activityList.size - 1 downTo 0) {
                val activity = activityList[i]
                if (activity is StartBaseActivity && activity.isFinishing.not()) {
                    return activity
                }
            }
        }
        // Reached on an empty stack, or when every entry is finishing or of another type.
        return null
    }
}
