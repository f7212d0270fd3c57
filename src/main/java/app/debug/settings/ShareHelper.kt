/*
 * Runs a share sheet for a game. showShareDialog builds a SocialShareDialog whose click listener
 * reports each tap and, for share platforms, either uses the given ShareEntity or first fetches
 * one on a background thread. shareWithEntity then hands the entity to ShareDispatcher, or copies
 * its text to the clipboard for type 37. Every outcome is reported through BeaconAPI and shown as
 * a toast. The single dialog field is shared by all of these steps, so a failed share can show the
 * same dialog again.
 */
package app.debug.settings

import android.Manifest
import android.os.Build
import app.account.LoginSession
import app.common.utils.ClipboardHelper
import app.config.AppResource
import app.share.ShareDispatcher
import com.tencent.start.common.share.listener.OnShareItemClickListener
import app.share.platform.SharePlatformChecker
import app.dialog.DialogPriority
import app.game.popup.ToastManager
import com.tencent.start.base.api.report.BeaconAPI
import app.share.cloud.CloudShareDataApi
import app.toast.ToastBuilder
import com.tencent.start.common.share.SocialShareDialog
import com.tencent.start.common.share.model.ShareEntity
import com.tencent.start.ui.StartBaseActivity
import com.orhanobut.logger.Logger
import org.jetbrains.anko.doAsync
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import ui.popup.MessageData

class ShareHelper : KoinComponent {

    /**
     * Holds the dialog currently on screen. showShareDialog sets it, and dismissDialog and item 43
     * clear it. shareWithEntity only hides it, so the error path can show it again.
     */
    private var dialog: SocialShareDialog? = null
    /**
     * The report service is resolved lazily through Koin on first use. It is used for both the
     * click reports and the share-result reports.
     */
    private val reportService: BeaconAPI by inject()

    /**
     * Does nothing when no dialog is held. After this call, the next showShareDialog always builds
     * a fresh dialog.
     */
    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun showShareDialog(
        activity: StartBaseActivity?,
        pageSource: Int,
        shareEntity: ShareEntity? = null,
        gameId: String,
        activityId: String = ""
    ) {
        // With a null activity the method returns at once, and any dialog already held stays as it
        // is.
        if (activity == null) return
        // Any earlier dialog is dismissed and a new one is built, so its listener uses the activity,
        // pageSource, shareEntity, gameId and activityId of this call.
        dismissDialog()
        if (dialog == null) {
            dialog = SocialShareDialog(
                activity,
                AppResource.LayoutIds.dialog_start_share,
                AppResource.LayoutIds.dialog_start_share_item,
                AppResource.StyleRes.MainDialogTheme,
                activity.startDialogManager,
                DialogPriority.ONE,
                object : OnShareItemClickListener {
                    override fun onShareItemClick(itemType: Int) {
                        // Item 43 clears the reference.
                        if (itemType == 43) {
                            dialog = null
                        }
                        // Only share-platform items start a share. If no entity was passed in, one
                        // is fetched before sharing.
                        if (SharePlatformChecker.Companion.isSharePlatform(itemType)) {
                            if (shareEntity == null) {
                                fetchAndShare(activity, pageSource, itemType, gameId, activityId)
                            } else {
                                shareWithEntity(
                                    activity,
                                    pageSource,
                                    itemType,
                                    shareEntity,
                                    activityId
                                )
                            }
                        }
                        // The tap is mapped to a report type, so item 35 is reported as "2". Every
                        // other item, 43 included, is reported as "10".
                        val type = when (itemType) {
                            33 -> {
                                0
                            }
                            34 -> {
                                1
                            }
                            35 -> {
                                2
                            }
                            36 -> {
                                3
                            }
                            37 -> {
                                4
                            }
                            else -> {
                                10
                            }
                        }
                        // The click report is sent for every tap, share platform or not, after the
                        // share has been started, with activity_id left empty.
                        reportService.reportFailure(
                            28203,
                            pageSource,
                            mapOf(
                                "type" to type.toString(),
                                "activity_id" to ""
                            )
                        )
                    }
                }
            )
        }
        dialog?.showDialog()
    }

    private fun fetchAndShare(activity: StartBaseActivity, pageSource: Int, shareType: Int, gameId: String, activityId: String) {
        // The first lambda receives any exception thrown by the background block. It logs the
        // error and posts a retry toast back to the UI thread.
        doAsync({ e ->
            Logger.e(e, "fetchShareEntity")
            activity.runOnUiThread {
                showToast(activity, AppResource.StringRes.mine_share_fail_retry)
            }
        }) {
            // The entity is built off the main thread. The share itself is then run on the UI
            // thread, because it touches the dialog and shows toasts.
            val shareEntity = buildShareEntity(gameId)
            Logger.d(shareEntity.toString())
            activity.runOnUiThread {
                shareWithEntity(activity, pageSource, shareType, shareEntity, activityId)
            }
        }
    }

    private fun shareWithEntity(activity: StartBaseActivity, pageSource: Int, type: Int, shareEntity: ShareEntity, activityId: String) {
        // The same item-to-id mapping as the click report, but unknown types give -1. For example,
        // type 36 gives otherInfo type "3" with the caller's activityId.
        val shareTypeId = when (type) {
            33 -> {
                0
            }
            34 -> {
                1
            }
            35 -> {
                2
            }
            36 -> {
                3
            }
            37 -> {
                4
            }
            else -> {
                -1
            }
        }
        val otherInfo = mapOf("type" to shareTypeId.toString(), "activity_id" to activityId)
        // The dialog is hidden but the reference is kept, so onError can call showDialog on it
        // again.
        dialog?.dismiss()
        // Type 37 never goes through ShareDispatcher. It only copies the entity's clipboard text.
        if (type != 37) {
            ShareDispatcher.Companion.share(activity, type, shareEntity) {
                onStart { _, _ -> Logger.i("分享开始") }
                onSuccess {
                    Logger.i("分享成功")
                    showToast(activity, AppResource.StringRes.mine_share_success)
                    reportService.reportFailure(
                        28204,
                        pageSource,
                        otherInfo
                    )
                }
                onError {
                    Logger.i("分享失败: ${it.getErrorMessage()}")
                    // A failure is reported with the same event and info, plus 0 and the
                    // dispatcher's error code as a string.
                    reportService.reportFailure(
                        28204,
                        pageSource,
                        otherInfo,
                        0,
                        errorCode = it.getErrorCode().toString()
                    )
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // android6.0及以上版本，没有sd卡读取权限或写入权限，需要向用户申请权限
                        if (it.getErrorCode() == 106) {
                            activity.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 100)
                        } else if (it.getErrorCode() == 107) {
                            activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
                        }
                    }
                    // error 102: show a platform specific hint (QQ / WeChat)
                    if (it.getErrorCode() == 102) {
                        // For example, error 102 on type 35 shows the no-WeChat hint and reopens
                        // the dialog. A type outside 33–36 maps to unknown, so nothing is shown
                        // and the dialog stays hidden.
                        val msgRes = when (type) {
                            33, 34 -> AppResource.StringRes.mine_share_no_qq
                            35, 36 -> AppResource.StringRes.mine_share_no_wx
                            else -> AppResource.StringRes.mine_share_unknown
                        }
                        if (msgRes != AppResource.StringRes.mine_share_unknown) {
                            dialog?.showDialog()
                            showToast(activity, msgRes)
                        }
                    } else {
                        // Any other error code, including 106 and 107 after the permission
                        // request, reopens the dialog with a retry toast.
                        dialog?.showDialog()
                        showToast(activity, AppResource.StringRes.mine_share_fail_retry)
                    }
                }
                onCancel {
                    Logger.i("分享取消")
                    // A cancel is reported with error code "100". It neither reopens the dialog
                    // nor shows a toast.
                    reportService.reportFailure(
                        28204,
                        pageSource,
                        otherInfo,
                        0,
                        errorCode = "100"
                    )
                }
            }
        } else {
            // The text is stored under the clipboard label "startShareData".
            ClipboardHelper.copyText(activity, "startShareData", shareEntity.getClipboardText())
            showToast(activity, AppResource.StringRes.mine_share_copy_to_clipboard)
            // The clipboard path sends the same report as a successful share, with no error code.
            reportService.reportFailure(
                28204,
                pageSource,
                otherInfo
            )
        }
    }

    private fun showToast(activity: StartBaseActivity, message: Int) {
        // Any exception from the string lookup or from showing the toast is logged and swallowed,
        // so a toast failure never breaks a share callback.
        runCatching {
            val text = activity.getString(message)
            if (activity is StartBaseActivity) {
                // The message is shown through the activity's own toast manager, using duration
                // 2000 and type 10.
                activity.startToastManager.show(
                    MessageData(
                        message = text,
                        duration = 2000,
                        type = 10
                    )
                )
            } else {
                ToastManager.currentToast?.cancel()
                val builder = ToastBuilder(
                    activity,
                    AppResource.LayoutIds.layout_custom_toast
                )
                builder.setMessage(text)
                ToastManager.currentToast = builder.build().show()
            }
        }.onFailure { e ->
            Logger.e(e, "Context.startToast")
        }
    }

    private fun buildShareEntity(gameId: String): ShareEntity {
        // LoginSession and CloudShareDataApi are fetched from Koin on each call. This runs on the
        // background thread started by fetchAndShare, so any exception from fetchShareEntity
        // reaches that method's error handler.
        val loginSession: LoginSession = get()
        return get<CloudShareDataApi>().fetchShareEntity(loginSession.getId(), gameId)
    }
}
