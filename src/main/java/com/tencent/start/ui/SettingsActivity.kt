/*
 * Builds the settings screen from a data-bound layout whose view model and auth manager are set in
 * onCreate. Each click in the layout runs a DelegateCommand installed here, which either opens
 * another screen or acts directly on the view model, VmResetManager or the auth manager. The
 * traffic section works differently: SettingsRepository's LiveData drives what is shown, and every
 * user edit goes through changeSettings. changeSettings copies the current Settings, hands the
 * copy to the repository and saves it. chooseLevel builds the level-picker dialog from a
 * comma-separated string.
 */
package com.tencent.start.ui

import android.app.Dialog
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import app.account.SettingsRepository
import app.codes.map.VmResetManager
import app.codes.map.VmStateManager
import app.game.ui.model.SettingTrafficMenu
import app.game.ui.model.TrafficItem
import app.ui.binding.AuthProtocolBindingBase
import app.ui.binding.NetworkTrafficSettingBinding
import app.viewmodel.SettingsViewModel
import com.tencent.start.BR
import com.tencent.start.R
import com.tencent.start.base.data.Settings
import com.tencent.start.common.extension.startToast
import com.tencent.start.ui.AccountSecurityActivity.Companion.openAccountSecurityActivity
import com.tencent.start.ui.PermissionActivity.Companion.openPermissionActivity
import com.tencent.start.web.BindPhoneActivity.Companion.openBindPhoneActivity
import com.tencent.start.web.InformationActivity.Companion.openInformationActivity
import com.tencent.start.web.WebViewActivity.Companion.openWebActivity
import me.tatarka.bindingcollectionadapter2.ItemBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWith2Params

/**
 * 设置页：账号与安全、快捷方式自动添加、系统重装、权限、手机绑定、协议、退出登录，以及流量设置（多通道加速、每日/每月流量上限）。
 * 启动参数 showTips（重装流程的提示文字）不为空时先提示一次。
 */
class SettingsActivity : StartBaseActivity() {

    /**
     * Both are resolved through Koin on first use. The view model is scoped to this activity, and
     * the repository is injected lazily.
     */
    private val settingsViewModel: SettingsViewModel by viewModel()
    private val settingsRepository: SettingsRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<AuthProtocolBindingBase>(this, R.layout.activity_settings)
        // Without a lifecycle owner, LiveData bound in the layout would not refresh the views.
        binding.lifecycleOwner = this
        binding.setViewModel(settingsViewModel)
        binding.setAuthInfo(settingsViewModel.userAuthManager)
        settingsViewModel.loadShortcutAutoAddState()
        // takeIf drops an empty extra, so no blank toast appears. A missing extra yields null and
        // shows nothing.
        intent.getStringExtra("showTips")?.takeIf { it.isNotEmpty() }?.let { startToast(it) }

        settingsViewModel.setClickBackCommand(DelegateCommand { finish() })
        settingsViewModel.setClickAccountCommand(DelegateCommand { openAccountSecurityActivity() })
        settingsViewModel.setClickUserInfoCommand(DelegateCommand { openInformationActivity() })
        settingsViewModel.setClickAutoAddShortcutCommand(DelegateCommand { settingsViewModel.saveShortcutAutoAddInfo() })
        settingsViewModel.setClickPermissionCommand(DelegateCommand { openPermissionActivity() })
        settingsViewModel.setClickPhoneCommand(DelegateCommand { openBindPhoneActivity() })
        settingsViewModel.setClickRecoverCommand(DelegateCommand {
            // VmStateManager is resolved from Koin at click time, so the reset uses the VM data
            // current at that moment.
            VmResetManager(get<VmStateManager>().getVmData()).startResetVm(this, -1)
        })
        // The screen is closed right after logout.
        settingsViewModel.setClickLogoutCommand(DelegateCommand {
            settingsViewModel.userAuthManager.logout()
            finish()
        })
        // Chooses debugUrl when the config reports a test environment, and the release url
        // otherwise.
        settingsViewModel.setClickProtocolCommand(DelegateCommandWith2Params<String, String> { url, debugUrl ->
            openWebActivity(if (_config.isTestEnv()) debugUrl else url)
        })
        setupTrafficSettings()
    }

    /** 流量设置：显示当前值，每次修改后立即保存。 */
    private fun setupTrafficSettings() {
        // The !! calls throw at once if the layout lacks any of these views.
        val multiChannel = findViewById<CheckBox>(R.id.settings_multi_channel)!!
        val day = findViewById<TextView>(R.id.settings_traffic_day)!!
        val month = findViewById<TextView>(R.id.settings_traffic_month)!!
        // Runs while the activity is at least started, every time the repository publishes new
        // settings. Setting isChecked to a different value also fires the listener attached below,
        // which writes that same value back.
        settingsRepository.settingsLiveData.observe(this) {
            multiChannel.isChecked = it.enableMultiChannelOpt
            day.text = getString(R.string.settings_traffic_day, it.netTrafficDayLimit)
            month.text = getString(R.string.settings_traffic_month, it.netTrafficMonthLimit)
        }
        // Loading happens after the observer is registered, so the loaded value is rendered.
        settingsRepository.loadSettings()
        multiChannel.setOnCheckedChangeListener { _, checked -> changeSettings { it.copy(enableMultiChannelOpt = checked) } }
        day.setOnClickListener {
            // Clicks do nothing until settings have loaded, because value is null before then. The
            // lambda's receiver String is the chosen level.
            settingsRepository.settingsLiveData.value?.let { s ->
                chooseLevel(day.text, s.trafficDayLevelList, s.netTrafficDayLimit) { it.copy(netTrafficDayLimit = this) }
            }
        }
        month.setOnClickListener {
            settingsRepository.settingsLiveData.value?.let { s ->
                chooseLevel(month.text, s.trafficMonthLevelList, s.netTrafficMonthLimit) { it.copy(netTrafficMonthLimit = this) }
            }
        }
    }

    /**
     * Does nothing when no settings are loaded. saveSettings takes no argument, so updateSettings
     * must run first to hand the new copy to the repository.
     */
    private fun changeSettings(change: (Settings) -> Settings) {
        settingsRepository.settingsLiveData.value?.let {
            settingsRepository.updateSettings(change(it))
            settingsRepository.saveSettings()
        }
    }

    /** 列出可选档位（MB，逗号分隔），选中的档位成为新的上限。 */
    private fun chooseLevel(title: CharSequence, levels: String, current: String, apply: String.(Settings) -> Settings) {
        // The dialog is created before the items so that each item's command can dismiss it.
        val dialog = Dialog(this)
        val items = ObservableArrayList<TrafficItem>()
        // For example, "100,500,1000" gives three items, and with current "500" only the second is
        // marked. Matching is exact string equality, so spaces around a comma prevent a match. An
        // empty string still yields one item with an empty level.
        levels.split(",").forEach { level ->
            items.add(TrafficItem(getString(R.string.settings_traffic_level, level), DelegateCommand {
                // Invokes the apply parameter with level as its receiver; this is not Kotlin's
                // scope function. The dialog closes after the change is saved.
                changeSettings { level.apply(it) }
                dialog.dismiss()
            }, level == current))
        }
        val binding = NetworkTrafficSettingBinding.inflate(layoutInflater)
        // Each TrafficItem is bound to the menu variable of the item_traffic_level layout.
        binding.setViewModel(SettingTrafficMenu(ObservableField(title.toString()), items, ItemBinding.of(BR.menu, R.layout.item_traffic_level)))
        dialog.setContentView(binding.root)
        dialog.show()
    }
}
