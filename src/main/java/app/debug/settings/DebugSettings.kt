/*
 * Holds the game and report API instances, resolved once from Koin, and opens the debug settings
 * dialog through an Anko alert. It also provides helpers that the dialog code calls: closing the
 * dialog's current VM, navigating to a typed URI, and saving a game's zone info. Zone info is
 * written to PreferenceStore under keys built from the current user id and the game id, so each
 * user keeps separate values.
 */
package app.debug.settings

import android.annotation.SuppressLint
import android.widget.Button
import android.widget.EditText
import com.tencent.start.sdk.IStartCGSettings
import com.tencent.start.ui.StartBaseActivity
import app.base.config.StartConfig
import com.tencent.start.base.api.game.StartAPI
import app.prefs.PreferenceStore
import com.tencent.start.base.api.report.BeaconAPI
import app.route.StartRouter
import app.viewmodel.StartViewModel
import org.jetbrains.anko.alert
import org.koin.core.KoinComponent

/**
 * @suppress
 * 调试设置相关
 */
object DebugSettings : KoinComponent {
    /**
     * SaveSettingsListener compares the silence field's text with this string and skips writing
     * silence_detect_threshold when they match, e.g. "3600" is not written but "1800" is.
     */
    const val defaultSilenceThreshold = "3600"

    /**
     * Resolved when the object is first initialized; both getters return this same instance
     * afterwards.
     */
    private val gameApi = getKoin().get<StartAPI>()

    private val reportApi = getKoin().get<BeaconAPI>()

    fun getGameApi(): StartAPI {
        return gameApi
    }

    fun getReportApi(): BeaconAPI {
        return reportApi
    }

    fun saveGameZoneInfo(
        viewModel: StartViewModel,
        storage: PreferenceStore,
        gameId: String,
        zoneId: String,
        zoneName: String
    ) {
        saveZoneInfo(viewModel, storage, gameId, zoneId, zoneName)
    }

    /**
     * 调试设置,用户可以填写自己的游戏id等配置
     */
    @SuppressLint("SetTextI18n", "ResourceType")
    fun advanceSettings(
        activity: StartBaseActivity,
        viewModel: StartViewModel,
        config: StartConfig,
        storage: PreferenceStore,
        settings: IStartCGSettings,
        vmId: String? = null
    ) {
        // The dialog receives every dependency plus the optional vmId and is shown as soon as it
        // is built.
        activity.alert(DebugSettingsDialog(viewModel, config, storage, settings, vmId, activity)).show()
    }

    internal fun closeCurrentVm(dialog: DebugSettingsDialog) {
        // Does nothing when the dialog has no vmId, which is the default from advanceSettings.
        dialog.vmId?.let { dialog.viewModel.vmStateManager.closeVm(it) }
    }

    internal fun openUri(button: Button, editText: EditText) {
        val text = editText.text.toString()
        // The raw text is passed on without trimming or checking.
        StartRouter.navigate(button.context, text)
    }

    private fun saveZoneInfo(
        viewModel: StartViewModel,
        storage: PreferenceStore,
        gameId: String,
        zoneId: String,
        zoneName: String
    ) {
        // 分区信息按用户id分别保存
        val id = viewModel.userRepository.getId()
        // For user "42" and game "g1" the keys are "42_zone_id_g1" and "42_zone_name_g1".
        storage.putString("${id}_zone_id_$gameId", zoneId)
        storage.putString("${id}_zone_name_$gameId", zoneName)
    }

}
