/*
 * Share sheet dialog that lists share targets in a horizontal RecyclerView and reports each choice
 * to the listener given at construction as an integer type code. Adapter clicks pass through
 * doShare. A back press or a tap on the background reports SHARE_CANCEL before the dialog closes.
 * showDialog hands the dialog to startDialogManager rather than showing it directly.
 */
package com.tencent.start.common.share

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.start.R
import app.dialog.DialogPriority
import com.tencent.start.base.dialog.StartDialog
import app.dialog.StartDialogManager
import com.tencent.start.common.share.listener.OnShareItemClickListener
import com.tencent.start.ui.StartBaseActivity

/**
 * layoutId must contain rv_share_view and rl_share_bg, because onCreate looks both up with !! and
 * throws if either is missing; itemId is handed to the adapter.
 */
class SocialShareDialog(
    context: StartBaseActivity,
    layoutId: Int,
    itemId: Int,
    themeId: Int,
    override val startDialogManager: StartDialogManager,
    override val dialogPriority: DialogPriority = DialogPriority.ONE,
    shareItemClickListener: OnShareItemClickListener
) : StartDialog(context, themeId, startDialogManager, dialogPriority) {

    private val _shareItemClickListener: OnShareItemClickListener = shareItemClickListener
    private val _layoutId: Int = layoutId
    private val _itemId: Int = itemId

    companion object {
        /**
         * 43 lies outside the share codes 33–37 used in onCreate, so the listener can tell a
         * cancel from a share.
         */
        const val SHARE_CANCEL = 43
    }

    fun showDialog(){
        this.startDialogManager.show(this)
    }

    fun doShare(type: Int) {
        _shareItemClickListener.onShareItemClick(type)
    }

    override fun onBackPressed() {
        // The cancel is reported before super.onBackPressed closes the dialog.
        _shareItemClickListener.onShareItemClick(SHARE_CANCEL)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(_layoutId)

        val shareView = findViewById<RecyclerView>(R.id.rv_share_view)!!
        shareView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val shareItems = ArrayList<ShareItem>()
        shareItems.add(ShareItem(33, context.getString(R.string.share_qq), R.drawable.selector_button_qq))
        shareItems.add(ShareItem(34, context.getString(R.string.share_qq_zone), R.drawable.selector_button_qq_zone))
        // Codes 35 and 36 are added only for these two package names; otherwise the list is 33,
        // 34, 37 in that order.
        if (context.packageName == "com.tencent.start" || context.packageName == "com.tencent.start.debug") {
            shareItems.add(ShareItem(35, context.getString(R.string.share_wx), R.drawable.selector_button_wechat))
            shareItems.add(ShareItem(36, context.getString(R.string.share_wx_zone), R.drawable.selector_button_wechat_zone))
        }
        shareItems.add(ShareItem(37, context.getString(R.string.share_copy), R.drawable.selector_button_copy))
        // Routes adapter clicks through doShare, so the caller's listener receives the same type
        // code the item carries.
        shareView.adapter = ShareItemAdapter(_itemId, shareItems, object : OnShareItemClickListener {
            override fun onShareItemClick(type: Int) {
                doShare(type = type)
            }
        })

        val shareBackView = findViewById<RelativeLayout>(R.id.rl_share_bg)!!
        shareBackView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap on the background counts as cancelling: report it, then dismiss.
                _shareItemClickListener.onShareItemClick(SHARE_CANCEL)
                dismiss()
            }
        })

        // Replaces any dismiss listener set earlier with the shared no-op one.
        setOnDismissListener(NoOpDismissListener.instance)
    }
}
