/*
 * Opens external apps. WeChat mini programs are opened through the WeChat SDK, and other installed
 * apps through a VIEW intent carrying a URL. openThirdProgram first asks PackageManager whether
 * the package exists. It then shows a toast if the app is missing or if starting it fails. A
 * StartBaseActivity context uses its own startToastManager; any other context replaces the shared
 * ToastManager.currentToast.
 */
package app.codes.map

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.start.R
import app.toast.ToastBuilder
import app.config.AppConstants
import app.bootstrap.CrashReporter
import app.game.popup.ToastManager
import com.tencent.start.ui.StartBaseActivity
import ui.popup.MessageData

class ThirdProgramManager {

    /**
     * Returns true only when getPackageInfo does not throw. A missing package shows up as an
     * exception, which is also reported to CrashReporter and logged.
     */
    private fun checkAppInstalled(context: Context, packageName: String): Boolean {
        return runCatching {
            context.packageManager.getPackageInfo(packageName, 0)
        }.onFailure {
            CrashReporter.reportException(it)
            Logger.e("$TAG, checkApkInstalled failed, error is $it, packageName is $packageName")
        }.isSuccess
    }

    /**
     * A link counts as openable when some activity resolves a VIEW intent for it; no package name
     * is checked.
     */
    private fun checkAppInstalledByLink(context: Context, shortLink: String): Boolean {
        val uri = Uri.parse(shortLink)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return intent.resolveActivity(context.packageManager) != null
    }

    fun openWeChatMiniProgram(context: Context, miniProgramId: String, path: String?) {
        val iWXAPI = WXAPIFactory.createWXAPI(context, AppConstants.wechatAppId)
        // WeChat is asked to launch only when it is installed; otherwise the call just logs and
        // returns.
        if (iWXAPI.isWXAppInstalled) {
            val req = WXLaunchMiniProgram.Req()
            req.userName = miniProgramId
            // When path is null, req.path keeps the request object's own default.
            if (path != null) {
                req.path = path
            }
            req.miniprogramType = 0
            // The boolean from sendReq is only logged; nothing is shown to the user when it is
            // false.
            val openResult = iWXAPI.sendReq(req)
            Logger.i("$TAG openWeChatMiniProgram openResult is $openResult")
        } else {
            Logger.i("$TAG openWeChatMiniProgram user do not install weChat")
        }
    }

    /**
     * The type argument is used only to fill the not-installed message.
     */
    fun openThirdProgram(activity: Context, packageName: String, sourceUrl: String, type: String) {
        //包名为空，不处理
        if (packageName.isEmpty()) {
            Logger.i("$TAG openThirdProgram packageName is empty")
            return
        }
        val isInstalled = checkAppInstalled(activity, packageName)
        if (isInstalled) {
            // startActivity can throw, for example ActivityNotFoundException when nothing handles
            // the URL. The failure branch shows the not-handled tip, reports the exception and
            // logs it.
            runCatching {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(sourceUrl)
                activity.startActivity(intent)
            }.onFailure {
                val failTips = activity.getString(R.string.application_not_handle)
                // Both branches show a two-second message: through the activity's toast manager
                // when available, otherwise as a custom-layout toast.
                if (activity is StartBaseActivity) {
                    activity.startToastManager.show(MessageData(failTips, duration = 2000, type = 10))
                } else {
                    // The stored toast is cancelled first so only one custom toast stays visible,
                    // and the new one takes its place in the shared field.
                    ToastManager.currentToast?.cancel()
                    ToastManager.currentToast = ToastBuilder(activity, R.layout.layout_custom_toast)
                        .setMessage(failTips)
                        .build()
                        .show()
                }
                CrashReporter.reportException(it)
                Logger.e("$TAG, Error when openThirdProgram $it")
            }
        } else {
            //未安装
            Logger.i("$TAG openThirdProgram $packageName not installed")
            val notInstallTips = activity.getString(R.string.application_not_install, type)
            if (activity is StartBaseActivity) {
                activity.startToastManager.show(MessageData(notInstallTips, duration = 2000, type = 10))
            } else {
                ToastManager.currentToast?.cancel()
                ToastManager.currentToast = ToastBuilder(activity, R.layout.layout_custom_toast)
                    .setMessage(notInstallTips)
                    .build()
                    .show()
            }
        }
    }

    companion object {
        const val TAG = "MiniProgramManager"
    }
}
