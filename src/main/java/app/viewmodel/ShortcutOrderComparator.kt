/*
 * Orders quick-launch items by descending index and breaks ties by putting the newest
 * fileCreateTime first.
 */
package app.viewmodel

import app.banner.model.ViewItemQuickLaunch

internal object ShortcutOrderComparator {
    val comparator = Comparator<ViewItemQuickLaunch> { v1, v2 ->
        if (v1.index == v2.index) {
            // 如果index一样，就根据fileCreateTime，降序展示
            v2.quickLaunchFileItem.fileCreateTime.compareTo(v1.quickLaunchFileItem.fileCreateTime)
        } else {
            // With indexes 5 and 2, 2 - 5 gives -3, so the item with index 5 comes first.
            v2.index - v1.index
        }
    }
}
