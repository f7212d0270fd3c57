package app.debug.settings

import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.text.InputType
import android.widget.ArrayAdapter

import com.tencent.beacon.event.open.BeaconReport
import com.tencent.start.sdk.IStartCGSettings
import com.tencent.start.ui.StartBaseActivity

import app.config.AppConstants
import app.cloud.client.R
import app.base.config.StartConfig
import app.config.AppConstants
import app.common.utils.ProcessUtil
import app.prefs.PreferenceStore
import app.cloud.client.repository.HangupRepository
import app.viewmodel.StartViewModel

import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.button
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.spinner
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Implements Anko's alert-builder lambda type, so an instance can be passed wherever a builder
 * block is expected. invoke fills that builder with a scrollable custom view and the OK/Cancel
 * buttons.
 */
class DebugSettingsDialog(
    private val viewModel: StartViewModel,
    private val startConfig: StartConfig,
    private val prefs: PreferenceStore,
    private val settings: IStartCGSettings,
    private val key: String,
    private val activity: StartBaseActivity
) : (AlertBuilder<out DialogInterface>) -> Unit {

    /**
     * Every value is read once, while the view is built. The dialog shows a snapshot and does not
     * refresh if the stored values change while it is open.
     */
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.customView {
            scrollView {
                verticalLayout {
                    textView {
                        textColor = Color.BLACK
                        // textSize is read as sp, while dip(5) returns pixels. On a density-3.0
                        // screen this gives 15px, which is then shown as 15sp.
                        textSize = dip(5).toFloat()
                        text =
                            "[MODEL]: ${Build.MODEL} [SDK]: ${Build.VERSION.SDK_INT} [VCode]: ${ProcessUtil.getVersionName()}"
                    }
                    verticalLayout {
                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()
                            text = "[IP]:"
                        }
                        textView {
                            text = DebugMenu.deviceInfo.getIp()
                            onClick {}
                        }
                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()
                            text = "[XID]:"
                        }
                        textView {
                            text = DebugMenu.deviceInfo.getXid()
                            onClick {}
                        }
                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()
                            text = "[QIMEI16]:"
                        }
                        textView {
                            text =
                                BeaconReport.getInstance().getQimei("YOUR_BEACON_APP_KEY")?.qimei16
                                    ?: ""
                            onClick {}
                        }
                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()
                            text = "[QIMEI36]:"
                        }
                        textView {
                            text =
                                BeaconReport.getInstance().getQimei("YOUR_BEACON_APP_KEY")?.qimei36
                                    ?: ""
                            onClick { }
                        }
                        // The label and value rows are added only for a non-empty id, so the
                        // number of rows varies between users.
                        val userId = viewModel.getUserInfo().id
                        if (userId.isNotEmpty()) {
                            textView {
                                textColor = Color.BLACK
                                textSize = dip(4).toFloat()
                                text = "[UserID]:"
                            }
                            textView {
                                text = userId
                                onClick {}
                            }
                        }

                        val eagleChannelId = "[eagle_channel_id]: ${startConfig.getEagleChannelId()}"
                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()
                            text = eagleChannelId
                        }

                        val gdtChannelId = "[gdt_channel_id]: ${startConfig.getGDTChannelId()}"
                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()
                            text = gdtChannelId
                        }

                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()
                            text = "[oaid]:"
                        }
                        textView {
                            // Shows blank when no oaid has been stored.
                            text = prefs.getString("oaid", "")
                        }

                        val version =
                            "[cgPlayerVersion]: ${AppConstants.getCgPlayerVersion()}\n[repidaVersion]: ${AppConstants.getRepidaVersion()}\n[videoVersion]: ${AppConstants.getVideoVersion()}"
                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()
                            text = version
                        }

                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()

                            // Resolved from Koin by the declared type each time the dialog is
                            // built. Koin's get() throws if no definition for that type is
                            // registered.
                            val hangupRepository: HangupRepository = DebugMenu.getKoin().get()

                            val lastLaunchCgsRegion = prefs.getString("last_launch_cgs_region", "")
                            val lastLaunchCgsIp = prefs.getString("last_launch_cgs_ip", "")
                            // A value of 0 means no time has been recorded yet.
                            val notBlackFrameTime = prefs.getLong("not_black_frame_time", 0)
                            val vmRealLaunchTime = prefs.getLong("vm_real_launch_time", 0)

                            // Region and IP are joined with ".", so when nothing is stored this
                            // line ends in a lone ".".
                            text = StringBuilder()
                                .append("[最近一次启动的CGS]: ").append(lastLaunchCgsRegion).append(".").append(lastLaunchCgsIp)
                                .append("\n[最近一次串流时间]: ").append(notBlackFrameTime)
                                .append("\n[最近一次真实开机时间]: ").append(vmRealLaunchTime)
                                .append("\n[VmType]: ").append(hangupRepository.getVmInfo()?.getVmType())
                                .toString()
                        }
                    }

                    // The spinner position is taken directly from getEnvType(). This array's order
                    // must match the env type numbering: 0 is TEST & PRE and 3 is CUSTOM.
                    val labels = arrayOf("TEST & PRE", "RELEASE", "SHOW", "CUSTOM")
                    spinner {
                        adapter = ArrayAdapter(
                            ctx,
                            android.R.layout.simple_spinner_dropdown_item, labels
                        )
                        setSelection(startConfig.getEnvType())
                    }
                    editText {
                        hint = "Region"
                        // Each field is pre-filled from getExtra(section, key). Most keys live
                        // under the "game" section, but this one is under "setting".
                        setText(settings.getExtra("setting", "region"))
                    }
                    editText {
                        hint = "Tags"
                        setText(
                            settings.getExtra(
                                "game",
                                "game_tags"
                            )
                        )
                    }
                    editText {
                        hint = "CGS"
                        setText(settings.getExtra("game", "cgs_ip"))
                    }
                    editText {
                        hint = "Proxy"
                        setText(
                            settings.getExtra(
                                "game",
                                "proxy_ip"
                            )
                        )
                    }
                    editText {
                        hint = "Audio Render"
                        setText(
                            settings.getExtra(
                                "game",
                                "audio_render_priority_list"
                            )
                        )
                    }
                    editText {
                        hint = "Max bitrate(Mb)"
                        // TYPE_CLASS_NUMBER gives a digits-only keyboard with no sign or decimal
                        // point. Negative or fractional values cannot be typed here.
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(
                            settings.getExtra(
                                "game",
                                "debug_net_max_bitrate"
                            )
                        )
                    }
                    editText {
                        hint = "Latency Threshold(ms)"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(
                            settings.getExtra(
                                "game",
                                "delay_threshold"
                            )
                        )
                    }
                    editText {
                        hint = "Launch Progress Speed(%/s)"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(
                            settings.getExtra(
                                "game",
                                "launch_progress_step"
                            )
                        )
                    }
                    editText {
                        hint = "Launch Progress Stop(%)"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(
                            settings.getExtra(
                                "game",
                                "launch_progress_stop"
                            )
                        )
                    }
                    editText {
                        hint = "Queue Index"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        // Shows 0 when no queue index has been stored.
                        setText(prefs.getInt("queue_index", 0).toString())
                    }
                    editText {
                        hint = "Permission Request Time Gap Threshold(minute)"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(
                            prefs.getLong(
                                "permission_request_time_gap_threshold",
                                2880
                            ).toString()
                        )
                    }
                    editText {
                        hint = "Input timeout detect"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(
                            settings.getExtra(
                                "game",
                                "silence_detect_threshold"
                            ).ifEmpty { "3600" }
                        )
                    }
                    editText {
                        hint = "Game Zone Id"
                        setText(
                            settings.getExtra(
                                "game",
                                "game_zone_id"
                            )
                        )
                    }
                    editText {
                        // The hint gives the expected layout: three values separated by "|".
                        hint = "GameId|GameZoneId|GameZoneName"
                        setText(
                            settings.getExtra(
                                "game",
                                "last_game_zone_info"
                            )
                        )
                    }
                    checkBox {
                        text = "Skip Speed Test"
                        isChecked = prefs.getBoolean("skip_speed_test", false)
                    }
                    checkBox {
                        text = "Ignore Maintain"
                        // Checked only when the stored value is exactly "1". An empty or any other
                        // value leaves the box unchecked.
                        isChecked =
                            settings.getExtra(
                                "game",
                                "ignore_maintain"
                            ) == "1"
                    }
                    checkBox {
                        text = "Ignore Child Protect"
                        isChecked =
                            settings.getExtra(
                                "game",
                                "ignore_child_protect"
                            ) == "1"
                    }
                    checkBox {
                        text = "Show Extra Resolution"
                        isChecked =
                            settings.getExtra(
                                "game",
                                "show_extra_resolution"
                            ) == "1"
                    }
                    checkBox {
                        text = "Encrypt Negotiate"
                        isChecked =
                            settings.getExtra(
                                "game",
                                "encrypt_negotiate_on"
                            ) != "0"
                    }
                    checkBox {
                        text = "Adaptive Enabled"
                        isChecked =
                            settings.getExtra(
                                "game",
                                "adaptive_enabled"
                            ) == "1"
                    }
                    checkBox {
                        text = "Use H265 Codec"
                        isChecked =
                            settings.getExtra(
                                "game",
                                "video_codec"
                            ) == "2"
                    }
                    checkBox {
                        text = "Use Compatible Mouse Mode"
                        // Defaults to true, unlike the other stored booleans here.
                        isChecked = prefs.getBoolean("compatible_mouse_mode", true)
                    }
                    checkBox {
                        text = "WebView Debug"
                        isChecked = prefs.getBoolean("web_view_debug", false)
                    }
                    checkBox {
                        text = "Hippy Debug"
                        isChecked = prefs.getBoolean("hippy_debug", false)
                    }
                    checkBox {
                        text = "Enable Log"
                        // With no stored value this follows the build type: on in debug builds,
                        // off in release.
                        isChecked = prefs.getBoolean("enable_log", AppConstants.debug)
                    }
                    checkBox {
                        text = "Enable Log File"
                        isChecked = prefs.getBoolean("enable_log_file", AppConstants.debug)
                    }
                    checkBox {
                        text = "Enable Push Debug Mode(重启生效)"
                        isChecked = prefs.getBoolean("enable_push_debug", false)
                    }
                    checkBox {
                        text = "强制不关机"
                        isChecked = prefs.getBoolean("not_close_vm", false)
                    }
                    checkBox {
                        text = "使用高配置机器"
                        isChecked = prefs.getBoolean("use_high_config_vm", false)
                    }
                    editText {
                        hint = "Debug"
                        setText(settings.getExtra("debug", "uri"))
                    }
                    editText {
                        hint = "Start标准协议: start://router.example/xxx?xxx"
                    }
                    button {
                        text = "Start路由跳转测试"
                        onClick {

                        }
                    }

                    button {
                        text = "强制关机"
                        onClick {

                        }
                    }
                    button {
                        text = "【模拟应用层崩溃】"
                        onClick {

                        }
                    }
                    button {
                        text = "【模拟Native崩溃】"
                        onClick {

                        }
                    }
                    button {
                        text = "【上报错误码】"
                        onClick {

                        }
                    }
                    button {
                        text = "【拷贝所有方案到SD卡目录】"
                        onClick {


                        }
                    }

                    // The buttons are set on the outer builder from inside the customView block.
                    // They still belong to the same dialog because the builder is shared.
                    builder.positiveButton(R.string.ok) {

                    }
                    // An AlertDialog closes after a button click, so an empty handler still
                    // dismisses it.
                    builder.negativeButton(R.string.cancel) {}
                }
            }
        }
    }
}
