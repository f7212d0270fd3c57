/*
 * Builds the body of a scrollable debug dialog on an Anko AlertBuilder. It shows read-only device,
 * identity, channel, SDK-version and last-launch values, then editors and checkboxes prefilled
 * from the cloud-gaming settings extras and the preference store, then a row of action buttons.
 * The class is itself a function over the builder, so it can be passed wherever Anko expects a
 * builder lambda, and invoke fills the builder each time it is called. Every editable widget is
 * kept in a local and handed, together with the layout, the custom view, this dialog object and
 * the builder, to SaveSettingsListener on the OK button. The Cancel handler reads none of them.
 */
package app.debug.settings

import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.text.InputType
import android.widget.ArrayAdapter

import com.tencent.beacon.event.open.BeaconReport
import com.tencent.start.sdk.IStartCGSettings
import com.tencent.start.sdk.StartSDK
import com.tencent.start.ui.StartBaseActivity

import app.cloud.client.R
import app.base.config.StartConfig
import app.config.AppConstants
import app.common.utils.ProcessUtil
import app.prefs.PreferenceStore
import app.codes.map.VmStateManager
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
import kotlin.jvm.internal.Ref

/**
 * The constructor values are internal rather than private, so helpers in the same module that
 * receive this object can read them, such as DebugSettings.closeCurrentVm and
 * SaveSettingsListener. In the code here, viewModel supplies the user id, config supplies the
 * channel ids and environment index, storage and settings supply the stored values, and neither
 * vmId nor activity is read directly.
 */
class DebugSettingsDialog(
    internal val viewModel: StartViewModel,
    internal val config: StartConfig,
    internal val storage: PreferenceStore,
    internal val settings: IStartCGSettings,
    internal val vmId: String?,
    internal val activity: StartBaseActivity
) : (AlertBuilder<out DialogInterface>) -> Unit {

    /**
     * The OK and Cancel buttons are registered from inside the innermost verticalLayout block. The
     * widget references they need exist only as locals in that scope, so they must be captured
     * before the block ends.
     */
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.customView {
            scrollView {
                verticalLayout {
                    // The textSize setter takes scaled-pixel units, but dip(5) returns a pixel
                    // count for the current density. On a density-2.0 screen dip(5) is 10, so the
                    // header renders at 10sp, and its size varies with screen density.
                    textView {
                        textColor = Color.BLACK
                        textSize = dip(5).toFloat()
                        text =
                            "[MODEL]: ${Build.MODEL} [SDK]: ${Build.VERSION.SDK_INT} [VCode]: ${ProcessUtil.getVersionName()}"
                    }
                    // Each entry is a pair of views: a black caption, then a value view with
                    // default styling. Tapping the value view runs a copy action wrapped around
                    // that value view.
                    verticalLayout {
                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()
                            text = "[IP]:"
                        }
                        textView {
                            text = DebugMenu.deviceInfo.getIp()
                            // this@textView is the value view, not the caption above it, so the
                            // copy action receives the view that holds the text.
                            onClick { CopyDebugTextOne(this@textView).perform() }
                        }
                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()
                            text = "[XID]:"
                        }
                        textView {
                            text = DebugMenu.deviceInfo.getXid()
                            onClick { CopyDebugTextTwo(this@textView).perform() }
                        }
                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()
                            text = "[QIMEI16]:"
                        }
                        // getQimei can return null, and the elvis fallback leaves the view blank
                        // instead of showing "null". The QIMEI36 view below queries the same key
                        // and falls back the same way.
                        textView {
                            text =
                                BeaconReport.getInstance().getQimei("YOUR_BEACON_APP_KEY")?.qimei16
                                    ?: ""
                            onClick { CopyDebugTextThree(this@textView).perform() }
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
                            onClick { CopyDebugTextFour(this@textView).perform() }
                        }
                        // The UserID caption and value are added only when the repository returns
                        // a non-empty id. With an empty id, the layout goes straight from QIMEI36
                        // to the channel lines.
                        val userId = viewModel.userRepository.getId()
                        if (userId.isNotEmpty()) {
                            textView {
                                textColor = Color.BLACK
                                textSize = dip(4).toFloat()
                                text = "[UserID]:"
                            }
                            textView {
                                text = userId
                                onClick { CopyDebugTextFive(this@textView).perform() }
                            }
                        }

                        // The channel ids are rendered as caption and value in one black view, and
                        // unlike the identity values they have no copy handler.
                        val eagleChannelId = "[eagle_channel_id]: ${config.getEagleChannelId()}"
                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()
                            text = eagleChannelId
                        }

                        val gdtChannelId = "[gdt_channel_id]: ${config.getGDTChannelId()}"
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
                        // With an empty default, an unset oaid shows as a blank line under its
                        // caption. This view has no click handler.
                        textView {
                            text = storage.getString("oaid", "")
                        }

                        // All three SDK version strings are joined with newlines into a single
                        // view, one version per line.
                        val version =
                            "[cgPlayerVersion]: ${StartSDK.getCGPlayerSdkVersion()}\n[repidaVersion]: ${StartSDK.getRepidaSdkVersion()}\n[videoVersion]: ${StartSDK.getVideoEngineVersion()}"
                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()
                            text = version
                        }

                        textView {
                            textColor = Color.BLACK
                            textSize = dip(4).toFloat()

                            // The VmStateManager is fetched from Koin through DebugMenu whenever
                            // this view is built. If getVmData() is null, StringBuilder.append
                            // receives null and writes the literal text "null" after the VmType
                            // caption.
                            val vmStateManager: VmStateManager = DebugMenu.getKoin().get()

                            val lastLaunchCgsRegion = storage.getString("last_launch_cgs_region", "")
                            val lastLaunchCgsIp = storage.getString("last_launch_cgs_ip", "")
                            val notBlackFrameTime = storage.getLong("not_black_frame_time", 0)
                            val vmRealLaunchTime = storage.getLong("vm_real_launch_time", 0)

                            text = StringBuilder()
                                .append("[最近一次启动的CGS]: ").append(lastLaunchCgsRegion).append(".").append(lastLaunchCgsIp)
                                .append("\n[最近一次串流时间]: ").append(notBlackFrameTime)
                                .append("\n[最近一次真实开机时间]: ").append(vmRealLaunchTime)
                                .append("\n[VmType]: ").append(vmStateManager.getVmData()?.vmType)
                                .toString()
                        }
                    }

                    // setSelection uses config.getEnvTypeInt() directly as a spinner position, so
                    // this label order must match the integer values. 0 selects "TEST & PRE" and 3
                    // selects "CUSTOM".
                    val labels = arrayOf("TEST & PRE", "RELEASE", "SHOW", "CUSTOM")
                    val envSpinner = spinner {
                        adapter = ArrayAdapter(
                            ctx,
                            android.R.layout.simple_spinner_dropdown_item, labels
                        )
                        setSelection(config.getEnvTypeInt())
                    }
                    // Text fields are prefilled from settings.getExtra(section, key). Region lives
                    // in the "setting" section, the debug URI in "debug", and the other fields in
                    // "game". The field shows whatever string is stored, including an empty one.
                    val regionText = editText {
                        hint = "Region"
                        setText(settings.getExtra("setting", "region"))
                    }
                    val gameTagsText = editText {
                        hint = "Tags"
                        setText(
                            settings.getExtra(
                                "game",
                                "game_tags"
                            )
                        )
                    }
                    val cgsIpText = editText {
                        hint = "CGS"
                        setText(settings.getExtra("game", "cgs_ip"))
                    }
                    val proxyIpText = editText {
                        hint = "Proxy"
                        setText(
                            settings.getExtra(
                                "game",
                                "proxy_ip"
                            )
                        )
                    }
                    val audioRenderPriorityText = editText {
                        hint = "Audio Render"
                        setText(
                            settings.getExtra(
                                "game",
                                "audio_render_priority_list"
                            )
                        )
                    }
                    // TYPE_CLASS_NUMBER only selects a digit keyboard. The field still starts
                    // empty when the extra is unset, and it can be cleared, so whatever reads it
                    // on save can receive an empty string.
                    val maxBitrateText = editText {
                        hint = "Max bitrate(Mb)"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(
                            settings.getExtra(
                                "game",
                                "debug_net_max_bitrate"
                            )
                        )
                    }
                    val delayThresholdText = editText {
                        hint = "Latency Threshold(ms)"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(
                            settings.getExtra(
                                "game",
                                "delay_threshold"
                            )
                        )
                    }
                    val launchStepText = editText {
                        hint = "Launch Progress Speed(%/s)"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(
                            settings.getExtra(
                                "game",
                                "launch_progress_step"
                            )
                        )
                    }
                    val launchStopText = editText {
                        hint = "Launch Progress Stop(%)"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(
                            settings.getExtra(
                                "game",
                                "launch_progress_stop"
                            )
                        )
                    }
                    // queue_index comes from the preference store rather than the settings extras.
                    // An unset value is shown as "0".
                    val queueIndexText = editText {
                        hint = "Queue Index"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(storage.getInt("queue_index", 0).toString())
                    }
                    // An unset gap threshold is shown as 2880, which in the hint's unit of minutes
                    // is 48 hours.
                    val permissionGapText = editText {
                        hint = "Permission Request Time Gap Threshold(minute)"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(
                            storage.getLong(
                                "permission_request_time_gap_threshold",
                                2880
                            ).toString()
                        )
                    }
                    // ifEmpty substitutes "3600" only in the field's text. The stored extra stays
                    // empty until something writes the field back.
                    val silenceText = editText {
                        hint = "Input timeout detect"
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(
                            settings.getExtra(
                                "game",
                                "silence_detect_threshold"
                            ).ifEmpty { "3600" }
                        )
                    }
                    val gameZoneText = editText {
                        hint = "Game Zone Id"
                        setText(
                            settings.getExtra(
                                "game",
                                "game_zone_id"
                            )
                        )
                    }
                    val zoneInfoText = editText {
                        hint = "GameId|GameZoneId|GameZoneName"
                        setText(
                            settings.getExtra(
                                "game",
                                "last_game_zone_info"
                            )
                        )
                    }
                    // Checkboxes use one of two sources: preference-store booleans with explicit
                    // defaults, or settings extras compared as strings, where most boxes are
                    // checked only when the extra is exactly "1".
                    val skipSpeedTestBox = checkBox {
                        text = "Skip Speed Test"
                        isChecked = storage.getBoolean("skip_speed_test", false)
                    }
                    val ignoreMaintainBox = checkBox {
                        text = "Ignore Maintain"
                        isChecked =
                            settings.getExtra(
                                "game",
                                "ignore_maintain"
                            ) == "1"
                    }
                    val ignoreChildProtectBox = checkBox {
                        text = "Ignore Child Protect"
                        isChecked =
                            settings.getExtra(
                                "game",
                                "ignore_child_protect"
                            ) == "1"
                    }
                    val showExtraResolutionBox = checkBox {
                        text = "Show Extra Resolution"
                        isChecked =
                            settings.getExtra(
                                "game",
                                "show_extra_resolution"
                            ) == "1"
                    }
                    // This box uses != "0" instead of == "1". It therefore shows checked when the
                    // extra is empty or holds any value other than "0", the opposite default from
                    // the neighbouring extra-backed boxes.
                    val encryptNegotiateBox = checkBox {
                        text = "Encrypt Negotiate"
                        isChecked =
                            settings.getExtra(
                                "game",
                                "encrypt_negotiate_on"
                            ) != "0"
                    }
                    val adaptiveBox = checkBox {
                        text = "Adaptive Enabled"
                        isChecked =
                            settings.getExtra(
                                "game",
                                "adaptive_enabled"
                            ) == "1"
                    }
                    // Checked only when video_codec is exactly "2". Any other value, including
                    // empty or "1", shows unchecked.
                    val videoCodecBox = checkBox {
                        text = "Use H265 Codec"
                        isChecked =
                            settings.getExtra(
                                "game",
                                "video_codec"
                            ) == "2"
                    }
                    // Unlike the other preference-backed boxes, this one defaults to checked when
                    // the key has never been stored.
                    val compatibleMouseBox = checkBox {
                        text = "Use Compatible Mouse Mode"
                        isChecked = storage.getBoolean("compatible_mouse_mode", true)
                    }
                    val webViewDebugBox = checkBox {
                        text = "WebView Debug"
                        isChecked = storage.getBoolean("web_view_debug", false)
                    }
                    val hippyDebugBox = checkBox {
                        text = "Hippy Debug"
                        isChecked = storage.getBoolean("hippy_debug", false)
                    }
                    // Both logging boxes default to AppConstants.debug when unset, so their
                    // initial state depends on the build's debug flag rather than on a fixed
                    // false.
                    val enableLogBox = checkBox {
                        text = "Enable Log"
                        isChecked = storage.getBoolean("enable_log", AppConstants.debug)
                    }
                    val enableLogFileBox = checkBox {
                        text = "Enable Log File"
                        isChecked = storage.getBoolean("enable_log_file", AppConstants.debug)
                    }
                    val enablePushDebugBox = checkBox {
                        text = "Enable Push Debug Mode(重启生效)"
                        isChecked = storage.getBoolean("enable_push_debug", false)
                    }
                    val notCloseVmBox = checkBox {
                        text = "强制不关机"
                        isChecked = storage.getBoolean("not_close_vm", false)
                    }
                    val highConfigBox = checkBox {
                        text = "使用高配置机器"
                        isChecked = storage.getBoolean("use_high_config_vm", false)
                    }
                    // The debug URI field is the only editor prefilled from the "debug" section of
                    // the settings extras.
                    val debugUriText = editText {
                        hint = "Debug"
                        setText(settings.getExtra("debug", "uri"))
                    }
                    // The route field starts empty and is not prefilled. Its text is read only
                    // when the button below is clicked.
                    val routeText = editText {
                        hint = "Start标准协议: start://router.example/xxx?xxx"
                    }
                    button {
                        text = "Start路由跳转测试"
                        // The button view and the route field are both passed to openUri, so the
                        // route is taken as typed at click time.
                        onClick {
                            DebugSettings.openUri(this@button, routeText)
                        }
                    }

                    button {
                        text = "强制关机"
                        onClick {
                            // The whole dialog object is passed instead of individual values,
                            // which gives closeCurrentVm access to the constructor values listed
                            // above.
                            DebugSettings.closeCurrentVm(this@DebugSettingsDialog)
                        }
                    }
                    button {
                        text = "【模拟应用层崩溃】"
                        onClick {
                            // Each action object is created fresh on every click. The ones built
                            // with this@button receive the clicked button view, while
                            // CrashTestAction and ReportErrorAction are invoked without any view.
                            LaunchStartAction(this@button).perform()
                        }
                    }
                    button {
                        text = "【模拟Native崩溃】"
                        onClick {
                            CrashTestAction.perform()
                        }
                    }
                    button {
                        text = "【上报错误码】"
                        onClick {
                            ReportErrorAction.perform()
                        }
                    }
                    button {
                        text = "【拷贝所有方案到SD卡目录】"
                        onClick {
                            OpenDebugPanelAction(this@button).perform()
                        }
                    }

                    // The listener's arguments are positional. Swapping two widgets of the same
                    // type, such as two EditTexts or two CheckBoxes, still compiles but would pair
                    // each saved value with the wrong key. The Ref.BooleanRef is a new mutable
                    // holder that starts false on every build, and this@customView is the
                    // custom-view scope that wraps the whole scroll view.
                    builder.positiveButton(R.string.ok, SaveSettingsListener(
                        this@verticalLayout, envSpinner, regionText, gameTagsText, cgsIpText, proxyIpText,
                        audioRenderPriorityText, maxBitrateText, delayThresholdText, launchStepText, launchStopText,
                        queueIndexText, permissionGapText, silenceText, gameZoneText, zoneInfoText, debugUriText,
                        highConfigBox, skipSpeedTestBox, ignoreMaintainBox, ignoreChildProtectBox, showExtraResolutionBox,
                        encryptNegotiateBox, adaptiveBox, videoCodecBox, compatibleMouseBox, webViewDebugBox, hippyDebugBox,
                        enableLogBox, enableLogFileBox, enablePushDebugBox, notCloseVmBox, Ref.BooleanRef(),
                        this@customView, this@DebugSettingsDialog, builder
                    ))
                    // The empty handler reads none of the widgets, so choosing Cancel leaves every
                    // edit unsaved.
                    builder.negativeButton(R.string.cancel) {}
                }
            }
        }
    }
}
