package com.tencent.start.common.share.listener

/**
 * A tap on an item of the share dialog: the share type (33-37) or cancel (43).
 */
interface OnShareItemClickListener {
    fun onShareItemClick(type: Int)
}
