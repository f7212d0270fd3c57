package com.tencent.start.common.share

/**
 * One entry of the share dialog: its share type, its label and its icon.
 */
data class ShareItem(val type: Int, val title: String, val iconRes: Int)
