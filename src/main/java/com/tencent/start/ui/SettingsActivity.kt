package com.tencent.start.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.codes.map.VmResetManager
import app.codes.map.VmStateManager
import app.ui.binding.AuthProtocolBindingBase
import app.viewmodel.SettingsViewModel
import com.tencent.start.R
import com.tencent.start.common.extension.startToast
import com.tencent.start.ui.AccountSecurityActivity.Companion.openAccountSecurityActivity
import com.tencent.start.ui.PermissionActivity.Companion.openPermissionActivity
import com.tencent.start.web.BindPhoneActivity.Companion.openBindPhoneActivity
import com.tencent.start.web.WebViewActivity.Companion.openWebActivity
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWith2Params

/**
 * 设置页：账号与安全、快捷方式自动添加、系统重装、权限、手机绑定、协议、退出登录。
 * 启动参数 showTips（重装流程的提示文字）不为空时先提示一次。
 */
class SettingsActivity : StartBaseActivity() {

    private val settingsViewModel: SettingsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<AuthProtocolBindingBase>(this, R.layout.activity_settings)
        binding.lifecycleOwner = this
        binding.setViewModel(settingsViewModel)
        binding.setAuthInfo(settingsViewModel.userAuthManager)
        settingsViewModel.loadShortcutAutoAddState()
        intent.getStringExtra("showTips")?.takeIf { it.isNotEmpty() }?.let { startToast(it) }

        settingsViewModel.setClickBackCommand(DelegateCommand { finish() })
        settingsViewModel.setClickAccountCommand(DelegateCommand { openAccountSecurityActivity() })
        settingsViewModel.setClickAutoAddShortcutCommand(DelegateCommand { settingsViewModel.saveShortcutAutoAddInfo() })
        settingsViewModel.setClickPermissionCommand(DelegateCommand { openPermissionActivity() })
        settingsViewModel.setClickPhoneCommand(DelegateCommand { openBindPhoneActivity() })
        settingsViewModel.setClickRecoverCommand(DelegateCommand {
            VmResetManager(get<VmStateManager>().getVmData()).startResetVm(this, -1)
        })
        settingsViewModel.setClickLogoutCommand(DelegateCommand {
            settingsViewModel.userAuthManager.logout()
            finish()
        })
        settingsViewModel.setClickProtocolCommand(DelegateCommandWith2Params<String, String> { url, debugUrl ->
            openWebActivity(if (_config.isTestEnv()) debugUrl else url)
        })
    }
}
