/*
 * A base activity that other screens extend to share lifecycle wiring. onCreate sets up the toast
 * and dialog managers and applies device orientation, which onStart applies again. onPause,
 * onResume and onDestroy report visibility changes to the float view manager. A dialog action
 * saved with storeDialogTask runs once, on the next onResume. The class also owns a single
 * full-screen loading dialog and a permission tips view.
 */
package com.tencent.start.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.tencent.start.R
import app.base.config.StartConfig
import app.common.utils.DeviceAdapter
import app.common.utils.MainThreadHelper
import com.tencent.start.base.common.view.SimpleDialog
import app.dialog.StartDialogManager
import com.tencent.start.baselayout.utils.CompatUtil
import com.tencent.start.component.toast.StartToastManager
import app.ui.binding.FullCoverLoadingBinding
import app.event.EventInstallDownloadedApk
import floatview.manager.InnerFloatView
import app.codes.map.FloatViewManager
import com.tencent.start.view.PermissionTipsView
import app.share.ShareDispatcher
import app.viewmodel.BaseViewModel
import app.work.listener.Countable
import app.work.listener.Tag
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 基类，建议所有的Activity都集成此Activity
 */
open class StartBaseActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Time in milliseconds of the last jump that isJumpFrequently allowed; only that method
     * updates it.
     */
    var lastActivityJumpTime: Long = 0

    // 全屏Loading框
    private var coverDialog: SimpleDialog? = null

    open val _viewModel by viewModel<BaseViewModel>()

    // 存放对Dialog的操作
    private var dialogTask: (() -> Unit)? = null

    protected var currentInstallDownloadedApkEvent: EventInstallDownloadedApk? = null

    val startToastManager = StartToastManager()

    val startDialogManager by inject<StartDialogManager>()

    val _config by inject<StartConfig>()

    val floatViewManager by inject<FloatViewManager>()

    val innerFloatView = InnerFloatView()

    val deviceAdapter by inject<DeviceAdapter>()

    private var permissionView = PermissionTipsView()

    open fun isGlobalMaintainPage() = false

    open fun finishEvent() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the content root is missing, the cast throws. If it or manager init fails, the error
        // is logged and finish() is called, but the status-bar and orientation setup below still
        // run.
        try {
            startToastManager.init(this, getRootView() as ViewGroup)
            startDialogManager.init()
        } catch (e: Exception) {
            Logger.e(this::class.java.simpleName + " onCreate Exception: " + e.message)
            finish()
        }
        CompatUtil.setSystemStatus(this, true)
        adapterDevice()
        CompatUtil.transparentStatusBar(this)
    }

    override fun onPause() {
        super.onPause()
        floatViewManager.onActivityHide(this)
    }

    override fun onDestroy() {
        // Dismisses the loading dialog before unInit, while the dialog manager it was built with
        // is still initialised.
        showGlobalLoading(false)
        startDialogManager.unInit()
        floatViewManager.onActivityDestroyed(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        adapterDevice()
    }

    override fun onResume() {
        super.onResume()
        // The task is posted, so it runs after onResume returns. It is cleared after running, so a
        // stored task runs only once.
        dialogTask?.run {
            MainThreadHelper.getMainHandler().post {
                invoke()
                dialogTask = null
            }
        }

        floatViewManager.onActivityShow(this)
    }

    open fun allowFloat() = true

    open fun canJsClose() = false

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.permission_tips_close -> {
                hidePermissionTipsView()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A platform's answer to a share started here goes back to that share's listener
        ShareDispatcher.instance.onActivityResult(requestCode, resultCode, data)
        when(requestCode) {
            // Only request code 99 gets extra handling here. The float view manager is notified
            // whatever resultCode is.
            99 -> {
                floatViewManager.onOverlayGranted(this)
            }
        }
    }

    // 根据页面类型进行设备适配
    private fun adapterDevice() {
        // Branch order matters: an activity that is both Tag and Countable takes the Tag branch. A
        // Countable passes 2 when isSelected is false and 1 when it is true, with its index. Any
        // other activity uses 1 and 375.
        when (this) {
            is Tag -> {
                deviceAdapter.resetAppOrientation(this)
            }

            is Countable -> {
                deviceAdapter.setOrientation(this, if (!isSelected) 2 else 1, index)
            }

            else -> {
                deviceAdapter.setOrientation(this, 1, 375)
            }
        }

    }

    private fun getRootView(): View? = findViewById<View>(android.R.id.content)

    open fun isJumpFrequently(): Boolean {
        val nowTime = System.currentTimeMillis()
        // Returns true when the jump is allowed. With last = 1000 and now = 1300, 1300 < 1500, so
        // it returns false and last is unchanged. At now = 1600 it returns true and last becomes
        // 1600.
        if (nowTime < lastActivityJumpTime + 500) {
            return false
        }
        lastActivityJumpTime = nowTime
        return true
    }

    /**
     * 存储Dialog的任务，在onResume的时候执行
     */
    fun storeDialogTask(task: () -> Unit) {
        // Replaces any task still pending, so only the latest one runs on the next resume.
        dialogTask = task
    }

    open fun showPermissionTipsView(text: String, showClose: Boolean = false) {
        permissionView.show(this, text, showClose)
    }

    open fun hidePermissionTipsView() {
        permissionView.hide(this)
    }

    /**
     * 显示或隐藏Loading
     */
    fun showGlobalLoading(display: Boolean = true) {
        if (display) {
            // Builds the dialog only when none is held, so repeated show calls never stack
            // dialogs. It is not cancelable, so the back key cannot close it.
            if (coverDialog == null) {
                coverDialog = SimpleDialog(
                    this,
                    R.style.MainDialogTheme,
                    R.layout.dialog_full_cover_loading,
                    startDialogManager)
                coverDialog?.setCancelable(false)
                coverDialog?.showDialog<FullCoverLoadingBinding>()
            }
        } else {
            coverDialog?.dismiss()
            // Dropping the reference makes the next show build a fresh dialog.
            coverDialog = null
        }
    }
}
