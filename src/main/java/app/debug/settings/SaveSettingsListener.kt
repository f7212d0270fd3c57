/*
 * Runs when the debug dialog's save button is pressed. It reads every text field and checkbox,
 * rejects malformed zone info or a skipped speed test with no fixed region, then writes each value
 * either as an IStartCGSettings extra or into PreferenceStore. Zone info is saved before the
 * speed-test check, so that check's early return still leaves the zone info saved. Finally it
 * compares the environment, debug URI and high-config flag with their stored values, read before
 * they are overwritten. If none of these changed and the shared changed flag is unset, it only
 * posts a home refresh. Otherwise it applies those changes and shows an alert.
 */
package app.debug.settings

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import app.R
import app.event.EventRefreshHome
import com.tencent.start.common.extension.startToast
import app.toast.CustomAlertBuilder
import app.dialog.DialogPriority
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

/**
 * Views are read only inside invoke, so the saved values are whatever the dialog shows at that
 * moment. changed is a shared mutable flag, and setting its element from elsewhere forces the
 * alert branch.
 */
internal class SaveSettingsListener(
    private val dialogContext: View,
    private val envSpinner: Spinner,
    private val regionText: EditText,
    private val gameTagsText: EditText,
    private val cgsIpText: EditText,
    private val proxyIpText: EditText,
    private val audioRenderPriorityText: EditText,
    private val maxBitrateText: EditText,
    private val delayThresholdText: EditText,
    private val launchStepText: EditText,
    private val launchStopText: EditText,
    private val queueIndexText: EditText,
    private val permissionGapText: EditText,
    private val silenceText: EditText,
    private val gameZoneText: EditText,
    private val zoneInfoText: EditText,
    private val debugUriText: EditText,
    private val highConfigBox: CheckBox,
    private val skipSpeedTestBox: CheckBox,
    private val ignoreMaintainBox: CheckBox,
    private val ignoreChildProtectBox: CheckBox,
    private val showExtraResolutionBox: CheckBox,
    private val encryptNegotiateBox: CheckBox,
    private val adaptiveBox: CheckBox,
    private val videoCodecBox: CheckBox,
    private val compatibleMouseBox: CheckBox,
    private val webViewDebugBox: CheckBox,
    private val hippyDebugBox: CheckBox,
    private val enableLogBox: CheckBox,
    private val enableLogFileBox: CheckBox,
    private val enablePushDebugBox: CheckBox,
    private val notCloseVmBox: CheckBox,
    private val changed: Ref.BooleanRef,
    private val ankoHelper: Any,
    private val dialog: DebugSettingsDialog,
    private val dialogBuilderRef: Any
) : ((DialogInterface) -> Unit) {

    override fun invoke(it: DialogInterface) {
        // The spinner position is compared directly with the config's environment integer, so the
        // spinner's item order must match those integers.
        val envIndex = envSpinner.selectedItemPosition
        val zone = regionText.text.toString()
        val gameTags = gameTagsText.text.toString()
        val cgsIp = cgsIpText.text.toString()
        val proxyIp = proxyIpText.text.toString()
        val allowedDecoders = audioRenderPriorityText.text.toString()
        val maxBitrate = maxBitrateText.text.toString()
        val delayThreshold = delayThresholdText.text.toString()
        val launchStep = launchStepText.text.toString()
        val launchStop = launchStopText.text.toString()
        // A field left blank or holding anything other than a number is not written.
        val queueIndex = queueIndexText.text.toString().toIntOrNull()
        // The same rule applies here: "5000" is stored, while "5s" or "" leaves the previous
        // value.
        val permissionGapThreshold = permissionGapText.text.toString().toLongOrNull()
        val silenceDetectThreshold = silenceText.text.toString()
        val gameZoneId = gameZoneText.text.toString()
        val zoneInfoString = zoneInfoText.text.toString()
        val newDebugUri = debugUriText.text.toString()
        val useHighConfigVm = highConfigBox.isChecked
        // The expected form is gameId|zoneId|zoneName. "g1|2|East" is saved, while "g1|2" shows a
        // toast and returns before anything else is written. Empty parts are kept, so "g1||" saves
        // an empty id and name.
        if (!zoneInfoString.isBlank()) {
            val zoneInfo = zoneInfoString.split("|")
            if (zoneInfo.size != 3) {
                dialog.activity.startToast(R.string.mine_save_last_zone_info_failed)
                return
            }
            DebugSettings.saveGameZoneInfo(dialog.viewModel, dialog.storage, zoneInfo[0], zoneInfo[1], zoneInfo[2])
        }
        if (skipSpeedTestBox.isChecked) {
            // An empty or "AUTO" region cannot be combined with skipping the speed test. In that
            // case the stored flag is forced to false and no further settings are written.
            if (zone.isEmpty() || zone == "AUTO") {
                dialog.activity.startToast(R.string.skip_speed_test_with_auto_region)
                dialog.storage.putBoolean("skip_speed_test", false)
                return
            }
        } else {
            //取消跳过测速时，清除加速点缓存
            dialog.settings.putExtra("game", "net_test_download", "")
            dialog.settings.putExtra("game", "net_test_latency", "")
        }
        dialog.settings.putExtra("setting", "region", zone)
        dialog.settings.putExtra("game", "game_tags", gameTags)
        dialog.settings.putExtra("game", "cgs_ip", cgsIp)

        if (cgsIp.isNotEmpty()) {
            dialog.settings.putExtra("game", "connect_cgs_directly", "1")
        } else {
            dialog.settings.putExtra("game", "connect_cgs_directly", "0")
        }

        dialog.settings.putExtra("game", "proxy_ip", proxyIp)
        // The port gets a fixed value only alongside a proxy IP, and a blank proxy IP also blanks
        // the port.
        dialog.settings.putExtra(
            "game",
            "proxy_port",
            if (proxyIp.isNotEmpty()) "20006" else ""
        )

        //设置音频解码器解码优先级
        dialog.settings.putExtra("game", "audio_render_priority_list", allowedDecoders)

        //设置最大rate
        dialog.settings.putExtra("game", "debug_net_max_bitrate", maxBitrate)

        //设置延迟阈值
        dialog.settings.putExtra("game", "delay_threshold", delayThreshold)

        //设置下载游戏阶段步长 停点
        dialog.settings.putExtra("game", "launch_progress_step", launchStep)
        dialog.settings.putExtra("game", "launch_progress_stop", launchStop)

        //设置队列排队位置
        queueIndex?.let { dialog.storage.putInt("queue_index", it) }

        //设置权限开关的时间间隔阈值
        permissionGapThreshold?.let { dialog.storage.putLong("permission_request_time_gap_threshold", it) }

        // When the field still holds the default, nothing is written and any earlier stored value
        // stays.
        if (silenceDetectThreshold != DebugSettings.defaultSilenceThreshold) {
            dialog.settings.putExtra("game", "silence_detect_threshold", silenceDetectThreshold)
        }

        //设置分区号
        dialog.settings.putExtra("game", "game_zone_id", gameZoneId)

        dialog.storage.putBoolean("skip_speed_test", skipSpeedTestBox.isChecked)
        // Each checkbox becomes "1" when checked and "0" when unchecked.
        dialog.settings.putExtra("game", "ignore_maintain", if (ignoreMaintainBox.isChecked) "1" else "0")
        dialog.settings.putExtra("game", "ignore_child_protect", if (ignoreChildProtectBox.isChecked) "1" else "0")
        dialog.settings.putExtra("game", "show_extra_resolution", if (showExtraResolutionBox.isChecked) "1" else "0")
        dialog.settings.putExtra("game", "encrypt_negotiate_on", if (encryptNegotiateBox.isChecked) "1" else "0")
        dialog.settings.putExtra("game", "adaptive_enabled", if (adaptiveBox.isChecked) "1" else "0")
        // Video codec uses "2" for checked and "1" for unchecked.
        dialog.settings.putExtra("game", "video_codec", if (videoCodecBox.isChecked) "2" else "1")
        //是否使用兼容模式
        dialog.storage.putBoolean("compatible_mouse_mode", compatibleMouseBox.isChecked)

        dialog.storage.putBoolean("web_view_debug", webViewDebugBox.isChecked)
        dialog.storage.putBoolean("hippy_debug", hippyDebugBox.isChecked)

        // 设置日志开关
        dialog.storage.putBoolean("enable_log", enableLogBox.isChecked)
        // Each log flag is written both to storage and to the settings object.
        dialog.settings.setLogEnable(enableLogBox.isChecked)
        dialog.storage.putBoolean("enable_log_file", enableLogFileBox.isChecked)
        dialog.settings.setLogFileEnable(enableLogFileBox.isChecked)
        //是否显示推送消息
        dialog.storage.putBoolean("enable_push_debug", enablePushDebugBox.isChecked)

        dialog.storage.putBoolean("not_close_vm", notCloseVmBox.isChecked)

        // The toast is shown before the branch below, so it appears whether or not the alert
        // follows.
        dialog.activity.startToast(R.string.settings_saved)

        // 环境发生变化时需要清空本地偏好
        val envChanged = envIndex != dialog.config.getEnvTypeInt()

        // debugUri 发生变化时需要更新
        val debugUriChanged = newDebugUri != dialog.settings.getExtra("debug", "uri")

        // 是否启用高配置Vm
        val highConfigVmChanged = useHighConfigVm != dialog.storage.getBoolean("use_high_config_vm", false)

        // Example: same environment, same URI, same high-config value and the flag unset means
        // only a home refresh event is posted.
        if (!envChanged && !debugUriChanged && !changed.element && !highConfigVmChanged) {
            // 通知首页更新
            EventBus.getDefault().post(EventRefreshHome(true))
        } else {
            if (envChanged) {
                // clear wipes the whole store, including the values written earlier in this call
                // such as skip_speed_test, queue_index and the log flags, before the new
                // environment index is set.
                dialog.storage.clear()
                dialog.config.setEnvTypeInt(envIndex)
            }
            if (debugUriChanged) {
                dialog.settings.putExtra("debug", "uri", newDebugUri)
            }
            if (highConfigVmChanged) {
                dialog.storage.putBoolean("use_high_config_vm", highConfigBox.isChecked)
            }
            (CustomAlertBuilder(dialog.activity,
                R.layout.layout_alert,
                R.style.MainDialogTheme,
                dialog.activity.startDialogManager,
                DialogPriority.TWO)).apply {
                setMessage(dialogContext.context.getString(R.string.alert_change_env))
                setFirst(R.string.ok)
                DebugAlertConfigurer.configure(this)
                build().show()
            }
        }
        // These lines run after either branch, so the environment index and debug URI are written
        // on every save, repeating the writes made in the changed branch.
        dialog.config.setEnvTypeInt(envIndex)
        dialog.settings.putExtra("debug", "uri", newDebugUri)
    }
}
