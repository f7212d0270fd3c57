/*
 * Shows the splash layout and passes the launch source, together with two callbacks, to
 * SplashViewModel.startInit. If initialization succeeds, openMain forwards the source, the
 * no_pop_dialog flag and the intent data to MainActivity. If it fails, onInitError decides what
 * happens based on the error code. An upgrade error launches UpgradeActivity for a result, and
 * onActivityResult then either exits the app or resumes initialization.
 */
package com.tencent.start.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.common.utils.ProcessUtil
import app.toast.CustomAlertBuilder
import app.toast.ToastBuilder
import app.ui.binding.SplashActivityBinding
import app.upgrade.activity.ActivityStack
import com.tencent.start.R
import com.tencent.start.viewmodel.SplashViewModel
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivityForResult
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 启动页：执行初始化流程（全局设置、权限、检查更新、SDK初始化、鉴权），完成后进入MainActivity。
 * 来自NavigateActivity的 source、no_pop_dialog 和路由 data 原样带给MainActivity。
 */
class SplashActivity : StartBaseActivity() {

    override val _viewModel by viewModel<SplashViewModel>()

    /**
     * Holds -1 when the extra is absent. It is kept only so it can be forwarded to MainActivity.
     */
    private var source = -1

    companion object {
        /**
         * Matched in onActivityResult to recognize the upgrade screen's result.
         */
        const val REQUEST_UPGRADE = 1

        // AppInitManager的错误码
        const val ERROR_NETWORK = 1
        /**
         * Any other code, such as 4 or 5, falls to the else branch of onInitError and finishes the
         * activity.
         */
        const val ERROR_UPGRADE = 2
        const val ERROR_SDK_INIT = 3
        const val ERROR_SDK_INIT_OTHER = 6
        const val ERROR_SWITCH_APP = 7
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<SplashActivityBinding>(this, R.layout.activity_splash)
            .lifecycleOwner = this
        source = intent.getIntExtra("source", -1)
        // The method references are called back by the view model once initialization ends.
        _viewModel.startInit(source, ::openMain, ::onInitError)
    }

    /**
     * super is not called, so the back key is swallowed.
     */
    override fun onBackPressed() {
        // 初始化期间不响应返回键
    }

    private fun openMain() {
        // Keeps a splash that is already closing from starting MainActivity.
        if (isFinishing) {
            return
        }
        val mainIntent = intentFor<MainActivity>(
            "source" to source,
            "no_pop_dialog" to intent.getBooleanExtra("no_pop_dialog", false)
        )
        // Carries the routing Uri, which may be null.
        mainIntent.data = intent.data
        startActivity(mainIntent)
        // The splash is finished so that pressing back in MainActivity cannot return to it.
        finish()
    }

    private fun onInitError(code: Int) {
        when (code) {
            ERROR_UPGRADE -> {
                val info = _viewModel.upgradeInfo
                // Passes the upgrade details the view model collected. The outcome arrives in
                // onActivityResult with REQUEST_UPGRADE.
                startActivityForResult<UpgradeActivity>(
                    REQUEST_UPGRADE,
                    "force" to info.force,
                    "version" to ProcessUtil.getVersionName(),
                    "latestVersion" to info.latestVersion,
                    "featuresInfo" to info.featuresInfo,
                    "url" to info.url,
                    "md5" to info.md5,
                    "cleanInstall" to info.cleanInstall
                )
            }
            ERROR_SWITCH_APP -> showSwitchApp()
            ERROR_NETWORK -> {
                // 无网络时跳过检查更新，继续后面的阶段
                showToast(R.string.alert_network_unavailable)
                _viewModel.resumeInit(true)
            }
            else -> {
                // SDK初始化失败（3、6），无法继续
                showToast(R.string.splash_sdk_init_failed)
                finish()
            }
        }
    }

    private fun showSwitchApp() {
        val info = _viewModel.upgradeInfo
        CustomAlertBuilder(this, R.layout.layout_alert_with_title, R.style.MainDialogTheme, startDialogManager)
            .setTitle(info.switchAppTitle)
            .setMessage(info.switchAppContent)
            .setFirst(info.switchAppBtn)
            .onFirstButton {
                // The link is opened only when non-empty. The app exits in either case.
                if (info.switchAppJumpUrl.isNotEmpty()) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.switchAppJumpUrl)))
                }
                ActivityStack.exitApp()
            }
            .build()
            .show()
    }

    private fun showToast(messageRes: Int) {
        ToastBuilder(this, R.layout.layout_custom_toast).setMessageRes(messageRes).build().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_UPGRADE) {
            // Every other result, including a cancel, resumes initialization.
            if (resultCode == UpgradeActivity.RESULT_FORCE_EXIT) {
                ActivityStack.exitApp()
            } else {
                // 非强制升级被关闭后，跳过检查更新继续初始化
                _viewModel.resumeInit(true)
            }
        }
    }
}
