/*
 * Runs the app's self-upgrade screen. It either asks the upgrade service whether a newer version
 * exists, or takes the update details from the launching intent, and shows them through
 * UpgradeViewModel. When the user confirms, the command set in onCreate calls download, which
 * reuses or fetches an APK into a fixed cache path and checks its MD5. install then asks for the
 * unknown-sources permission where needed, compares the APK's signing certificate with the running
 * app's, and hands the file to the system installer. Each failure shows a toast and resets the
 * view model to UPGRADE_READY; leaving goes through quit or back with RESULT_DISMISSED or
 * RESULT_FORCE_EXIT as the activity result.
 */
package com.tencent.start.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import com.tencent.start.R
import com.tencent.start.base.api.report.BeaconAPI
import com.tencent.start.base.api.upgrade.UpgradeAPI
import app.upgrade.model.UpgradeInfo
import app.upgrade.activity.ActivityStack
import ui.binding.DelegateCommandWith2Params
import ui.binding.DelegateCommandWithParam
import app.util.device.HexUtil
import app.toast.ToastBuilder
import app.common.utils.FileCacheManager
import app.common.utils.HttpUtil
import app.common.utils.ProcessUtil
import com.tencent.start.baselayout.utils.CompatUtil
import app.bootstrap.CrashReporter
import app.bootstrap.TokenHelper
import app.ui.binding.ActivityUpgradeBinding
import app.game.popup.ToastManager
import app.game.popup.activityUiThreadSafe
import app.viewmodel.UpgradeViewModel
import app.viewmodel.UpgradeViewModel.UIType.UPGRADE_READY
import ui.popup.MessageData
import com.orhanobut.logger.Logger
import org.jetbrains.anko.attempt
import org.jetbrains.anko.doAsync
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

internal class UpgradeActivity : RecoverableActivity() {

    companion object {
        /**
         * Request codes for startActivityForResult, matched in onActivityResult:
         * REQUEST_UNKNOWN_SOURCES for the unknown-sources settings screen and REQUEST_INSTALL for
         * the system installer.
         */
        const val REQUEST_UNKNOWN_SOURCES = 1
        const val REQUEST_INSTALL = 2

        /**
         * Result codes passed to setResult. RESULT_FORCE_EXIT is used when the update is forced or
         * when required extras are missing, and RESULT_DISMISSED is used otherwise.
         */
        const val RESULT_DISMISSED = 1
        const val RESULT_FORCE_EXIT = 2
    }

    override val _viewModel: UpgradeViewModel by viewModel()
    /**
     * Resolved from Koin right away when the activity is constructed, unlike beaconAPI, which
     * inject resolves lazily on first use.
     */
    private val _upgrade = getKoin().get<UpgradeAPI>()
    private val beaconAPI: BeaconAPI by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 需要恢复时不再继续初始化
        if (isBlockOnCreate()) {
            return
        }

        // Data binding connects the layout to _viewModel. lifecycleOwner must be set so that bound
        // observable values refresh with this activity's lifecycle.
        val binding = DataBindingUtil.setContentView<ActivityUpgradeBinding>(
            this,
            R.layout.activity_upgrade
        )
        binding.lifecycleOwner = this
        binding.viewModel = _viewModel

        CompatUtil.fitNotch(this, null)

        // When ActivityStack.canExit() is false, the screen closes at once with RESULT_DISMISSED,
        // before any command or version check is set up.
        if (!ActivityStack.canExit()) {
            quit(RESULT_DISMISSED)
            return
        }
        // The first command receives the download URL and expected MD5, and moves the UI to the
        // downloading state before download starts. The second receives the force flag and closes
        // the screen with the matching result code.
        _viewModel.setUpgradeCommand(DelegateCommandWith2Params<String, String> { url, md5 ->
            _viewModel.showDownloading()
            download(url, md5)
        }, DelegateCommandWithParam<Boolean> { force ->
            quit(if (force) RESULT_FORCE_EXIT else RESULT_DISMISSED)
        })

        // There are two launch modes. With checkVersion the server is queried; otherwise every
        // update detail must arrive as an intent extra.
        val checkVersion = intent.getBooleanExtra("checkVersion", false)
        val errorWhenLatestVersion = intent.getBooleanExtra("errorWhenLatestVersion", false)
        if (checkVersion) {
            _viewModel.showChecking()
            // 需要check一下版本，使用异步来获取服务器返回
            doAsync {
                // The query sends the installed version code, a business type derived from the
                // package name and the current token. Each callback body goes through
                // activityUiThreadSafe before it touches views or the view model.
                _upgrade.checkUpgrade(
                    ProcessUtil.getDefaultVersionCode(),
                    getUpgradeBizType(),
                    TokenHelper.token,
                    object : UpgradeAPI.CheckUpgradeStatusListener {
                        override fun onUpgrade(upgradeInfo: UpgradeInfo) {
                            activityUiThreadSafe {
                                // When an update exists, the view model gets the running version
                                // name next to latestVersion, plus the URL and MD5 that the
                                // upgrade command later receives.
                                if (upgradeInfo.upgrade) {
                                    _viewModel.showUpdate(
                                        upgradeInfo.upgrade,
                                        upgradeInfo.force,
                                        ProcessUtil.getVersionName(),
                                        upgradeInfo.latestVersion,
                                        upgradeInfo.featuresInfo,
                                        upgradeInfo.url,
                                        upgradeInfo.md5
                                    )
                                } else {
                                    // With errorWhenLatestVersion set, an up-to-date result shows
                                    // an error toast and finishes without calling setResult.
                                    // Without it, the no-update result still goes to showUpdate
                                    // with upgrade false.
                                    if (errorWhenLatestVersion) {
                                        // attempt catches any exception thrown while building or
                                        // showing the toast, and it is logged instead of escaping
                                        // the callback.
                                        attempt {
                                            val message = getString(R.string.upgrade_latest_version_error)
                                            // Activities that are not StartBaseActivity use the
                                            // custom toast layout: the previous current toast is
                                            // cancelled and replaced, so ToastManager tracks a
                                            // single toast. StartBaseActivity instances show the
                                            // message through startToastManager instead.
                                            if (this@UpgradeActivity !is StartBaseActivity) {
                                                ToastManager.currentToast?.cancel()
                                                val toastBuilder =
                                                    ToastBuilder(this@UpgradeActivity, R.layout.layout_custom_toast)
                                                toastBuilder.setMessage(message)
                                                ToastManager.currentToast = toastBuilder.build().show()
                                            } else {
                                                startToastManager.show(
                                                    MessageData(message, duration = 2000, type = 9)
                                                )
                                            }
                                        }.error?.let {
                                            Logger.e(it, "Context.startToast")
                                        }
                                        finish()
                                    } else {
                                        _viewModel.showUpdate(
                                            upgradeInfo.upgrade,
                                            upgradeInfo.force,
                                            ProcessUtil.getVersionName(),
                                            upgradeInfo.latestVersion,
                                            upgradeInfo.featuresInfo,
                                            upgradeInfo.url,
                                            upgradeInfo.md5
                                        )
                                    }
                                }
                            }
                        }

                        // The integer error code is formatted into the message string, and the
                        // screen finishes without an explicit result.
                        override fun onError(error: Int) {
                            activityUiThreadSafe {
                                val message = getString(R.string.upgrade_error, error)
                                if (this@UpgradeActivity !is StartBaseActivity) {
                                    ToastManager.currentToast?.cancel()
                                    val toastBuilder =
                                        ToastBuilder(this@UpgradeActivity, R.layout.layout_custom_toast)
                                    toastBuilder.setMessage(message)
                                    ToastManager.currentToast = toastBuilder.build().show()
                                } else {
                                    startToastManager.show(MessageData(message, duration = 2000, type = 10))
                                }
                                finish()
                            }
                        }
                    }
                )
            }
        } else {
            // All five strings must be present to show the update. force defaults to false, and if
            // any string is null the screen exits with RESULT_FORCE_EXIT.
            val force = intent.getBooleanExtra("force", false)
            val version = intent.getStringExtra("version")
            val latestVersion = intent.getStringExtra("latestVersion")
            val featuresInfo = intent.getStringExtra("featuresInfo")
            val url = intent.getStringExtra("url")
            val md5 = intent.getStringExtra("md5")
            @Suppress("UNUSED_VARIABLE")
            val cleanInstall = intent.getBooleanExtra("cleanInstall", false)
            if (version != null && latestVersion != null && featuresInfo != null &&
                url != null && md5 != null
            ) {
                // The return keeps the fallback quit below from closing the screen once the update
                // has been shown.
                _viewModel.showUpdate(true, force, version, latestVersion, featuresInfo, url, md5)
                return
            }
            quit(RESULT_FORCE_EXIT)
        }
    }

    override fun onBackPressed() {
        // Back uses the same result rule as the dismiss command, but reads force from the launch
        // intent. In checkVersion mode that extra is false unless the caller also supplied it.
        val force = intent.getBooleanExtra("force", false)
        setResult(if (force) RESULT_FORCE_EXIT else RESULT_DISMISSED)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        CompatUtil.fitNotch(this, null)

        // The window is resized to the display's real metrics, which include system decoration
        // areas, so the layout spans the whole screen after the notch adjustment.
        if (windowManager != null) {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(metrics)

            val lp = window.attributes
            lp.width = metrics.widthPixels
            lp.height = metrics.heightPixels
            window.attributes = lp
        }
    }

    /**
     * 设置结果码并结束页面。
     */
    private fun quit(i: Int) {
        // The result code is logged before finishing, so the outcome handed to the caller can be
        // traced.
        Logger.i("[upgrade] quit.resultCode=$i")
        setResult(i)
        finish()
    }

    /**
     * 下载升级包，校验MD5后安装。
     */
    private fun download(url: String, md5: String) {
        // The APK always lands at the same temp.apk in the upgrade cache directory. A file left by
        // an earlier attempt is reused when its MD5 matches, compared case-insensitively.
        val apkPath = getUpgradeApkPath()
        val apk = File(apkPath)
        Logger.i("UpgradeActivity download from $url to path=$apkPath")
        // Hashing the file and starting the download both run off the main thread inside doAsync.
        doAsync {
            if (apk.exists() && HexUtil.md5(apk).equals(md5, true)) {
                // 本地已有校验通过的安装包，直接安装
                activityUiThreadSafe {
                    install(apkPath)
                }
            } else {
                // Code 29337 is reported with 0 when a fresh download starts, 1 after a matching
                // checksum, 2 after a mismatch, and the listener's error code on a download error.
                beaconAPI.reportFailure(29337, 0)
                // HttpUtil is fetched from Koin for each download. The path passed to onSuccess is
                // not read; the checksum is recomputed from the same apk file object.
                getKoin().get<HttpUtil>().downloadAsync(
                    url,
                    apkPath,
                    object : HttpUtil.DownloadListener {
                        override fun onSuccess(path: String) {
                            // 校验下APK文件的MD5
                            if (HexUtil.md5(apk).equals(md5, true)) {
                                beaconAPI.reportFailure(29337, 1)
                                activityUiThreadSafe {
                                    install(apkPath)
                                }
                            } else {
                                beaconAPI.reportFailure(29337, 2)
                                // 如果md5验证不过，则删除安装包
                                activityUiThreadSafe {
                                    try {
                                        // 失败继续执行下面的逻辑
                                        apk.delete()
                                    } catch (e: Throwable) {
                                        CrashReporter.reportException(e)
                                    }
                                    attempt {
                                        val message = getString(R.string.upgrade_check_md5_error)
                                        if (this@UpgradeActivity !is StartBaseActivity) {
                                            ToastManager.currentToast?.cancel()
                                            val toastBuilder =
                                                ToastBuilder(this@UpgradeActivity, R.layout.layout_custom_toast)
                                            toastBuilder.setMessage(message)
                                            ToastManager.currentToast = toastBuilder.build().show()
                                        } else {
                                            startToastManager.show(MessageData(message, duration = 2000, type = 10))
                                        }
                                    }.error?.let {
                                        Logger.e(it, "Context.startToast")
                                    }
                                    // Resetting to UPGRADE_READY lets the user start again.
                                    // Because the bad file was deleted, the next attempt fetches
                                    // it afresh rather than reusing it.
                                    _viewModel.setUiType(UPGRADE_READY)
                                }
                            }
                        }

                        override fun onProgress(progress: Int) {
                            _viewModel.setDownloadProgress(progress)
                        }

                        override fun onError(error: Int) {
                            // The raw error code is reported before the toast. Any partial file
                            // stays on disk, and a later attempt reuses it only if its MD5
                            // matches.
                            beaconAPI.reportFailure(29337, error)
                            activityUiThreadSafe {
                                attempt {
                                    val message = getString(R.string.upgrade_download_error)
                                    if (this@UpgradeActivity !is StartBaseActivity) {
                                        ToastManager.currentToast?.cancel()
                                        val toastBuilder =
                                            ToastBuilder(this@UpgradeActivity, R.layout.layout_custom_toast)
                                        toastBuilder.setMessage(message)
                                        ToastManager.currentToast = toastBuilder.build().show()
                                    } else {
                                        startToastManager.show(MessageData(message, duration = 2000, type = 10))
                                    }
                                }.error?.let {
                                    Logger.e(it, "Context.startToast")
                                }
                                _viewModel.setUiType(UPGRADE_READY)
                            }
                        }
                    }
                )
            }
        }
    }

    private fun install(path: String) {
        // The UI enters the installing state before any check, so each later failure path that
        // wants a retry must reset it to UPGRADE_READY.
        _viewModel.showInstalling()
        // From Android O, installing packages requires this app's unknown-sources permission.
        // Without it, the settings screen opens and install resumes from onActivityResult under
        // REQUEST_UNKNOWN_SOURCES.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !applicationContext.packageManager.canRequestPackageInstalls()
        ) {
            // 引导用户前往安装权限界面
            attempt {
                startInstallPermissionSettingActivity()
            }.error?.let {
                CrashReporter.reportException(it)
                Logger.e(it, "[upgrade] Exception when startInstallPermissionSettingActivity")
            }
            return
        }
        doAsync {
            val apk = File(path)
            // Signature checking parses the archive, so it runs in doAsync, and only the boolean
            // result is carried to the UI thread.
            val verify = veritySignature(path)
            activityUiThreadSafe {
                if (verify) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // From Android N, a file URI cannot be shared with another app, so a
                    // FileProvider content URI with a read grant is used. The authority must match
                    // the provider declared for this app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        val packageUri = FileProvider.getUriForFile(
                            applicationContext,
                            ProcessUtil.getFileProviderAuthority(applicationContext),
                            apk
                        )
                        intent.setDataAndType(packageUri, "application/vnd.android.package-archive")
                    } else {
                        // Before N the installer opens the file by path, so it is made readable by
                        // all users. A failure here is reported and the install is still
                        // attempted.
                        attempt {
                            apk.setReadable(true, false)
                        }.error?.let {
                            CrashReporter.reportException(it)
                            Logger.e(it, "[upgrade] Exception when setReadable")
                        }
                        intent.setDataAndType(
                            Uri.fromFile(apk), "application/vnd.android.package-archive"
                        )
                    }

                    // The intent is started only if some activity can handle it; otherwise this
                    // branch ends without further UI change.
                    val canInstall =
                        applicationContext.packageManager.queryIntentActivities(intent, 0)
                            .isNotEmpty()
                    if (canInstall) {
                        attempt {
                            // The installer's outcome returns through onActivityResult under
                            // REQUEST_INSTALL.
                            startActivityForResult(intent, REQUEST_INSTALL)
                        }.error?.let {
                            CrashReporter.reportException(it)
                            Logger.e(it, "[upgrade] Exception when install startIntentActivity")
                        }
                    }
                } else {
                    // 签名不一致，删除文件
                    attempt { apk.delete() }.error?.let { CrashReporter.reportException(it) }
                    attempt {
                        val message = getString(R.string.upgrade_check_sign_error)
                        if (this@UpgradeActivity !is StartBaseActivity) {
                            ToastManager.currentToast?.cancel()
                            val toastBuilder = ToastBuilder(this@UpgradeActivity, R.layout.layout_custom_toast)
                            toastBuilder.setMessage(message)
                            ToastManager.currentToast = toastBuilder.build().show()
                        } else {
                            startToastManager.show(MessageData(message, duration = 2000, type = 10))
                        }
                    }.error?.let {
                        Logger.e(it, "Context.startToast")
                    }
                    _viewModel.setUiType(UPGRADE_READY)
                }
            }
        }
    }

    /**
     * Directory D gives D/temp.apk. download, the signature check and the resumed install after
     * the permission screen all depend on this fixed name.
     */
    private fun getUpgradeApkPath(): String {
        val upgradeDir = FileCacheManager.getUpgradeDir(this)
        return "$upgradeDir/temp.apk"
    }

    /**
     * 校验签名(和数字证书)是否一致
     */
    private fun veritySignature(path: String): Boolean {
        try {
            val pm = packageManager // 获得PackageManager对象
            // Only the first signature of each package is compared, through an MD5 of its encoded
            // bytes. If the running app reports no signatures, the !! throws and the catch leads
            // to false.
            val self = pm.getPackageInfo(applicationContext.packageName, PackageManager.GET_SIGNATURES).signatures!![0]
            // 通过GET_SIGNATURES获取签名信息
            val apk = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES)?.signatures?.get(0)
            val fingerprint = HexUtil.md5(self.toByteArray())
            val apkFingerprint = apk?.toByteArray()?.let { HexUtil.md5(it) }
            // Both fingerprints must be non-empty and equal; every other case, including any
            // caught exception, ends at false.
            if (fingerprint.isNotEmpty() && !apkFingerprint.isNullOrEmpty() && fingerprint == apkFingerprint) {
                return true
            }
        } catch (e: Exception) {
            Logger.e(e, "[upgrade] Exception when veritySignature " + e.message)
        }
        return false
    }

    /**
     * 根据包名后缀得到升级业务类型。
     */
    private fun getUpgradeBizType(): String {
        // A package name with the checked prefix and a non-empty remainder appends that remainder,
        // so prefix plus "beta" gives android-phone-update-info-beta. Any other name, or an
        // exception, gives the base type.
        attempt {
            val packageName = packageName
            if (packageName.startsWith("com.tencent.titan.")) {
                val flavor = packageName.removePrefix("com.tencent.titan.")
                if (flavor.isNotEmpty()) {
                    return "android-phone-update-info-$flavor"
                }
            }
        }
        return "android-phone-update-info"
    }

    /**
     * 引导用户前往设置界面开启安装未知应用权限
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun startInstallPermissionSettingActivity() {
        // The package: URI opens the unknown-sources setting for this app alone, not the general
        // list.
        val intent = Intent(
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
            Uri.parse("package:$packageName")
        )
        startActivityForResult(intent, REQUEST_UNKNOWN_SOURCES)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes other than these two are ignored.
        when (requestCode) {
            REQUEST_UNKNOWN_SOURCES -> {
                // Only API O and above reach the settings screen from install, so results arriving
                // below O are ignored. On return, the same fixed APK path is installed again if
                // permission was granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (applicationContext.packageManager.canRequestPackageInstalls()) {
                        // 用户允许安装未知应用
                        install(getUpgradeApkPath())
                    } else {
                        // 用户未允许安装
                        _viewModel.setUiType(UPGRADE_READY)
                    }
                }
            }
            // On N and above, any result other than RESULT_OK is treated as a cancelled install:
            // the message always goes through startToastManager and the UI returns to
            // UPGRADE_READY.
            REQUEST_INSTALL -> {
                // 取消了安装
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && resultCode != Activity.RESULT_OK) {
                    attempt {
                        val message = getString(R.string.upgrade_cancel_install)
                        startToastManager.show(MessageData(message, duration = 2000, type = 10))
                    }.error?.let {
                        Logger.e(it, "Context.startToast")
                    }
                    _viewModel.setUiType(UPGRADE_READY)
                }
            }
        }
    }

    override fun onDestroy() {
        Logger.i("UpgradeActivity onDestroy")
        // The shared current toast is cancelled and cleared so the ToastManager field does not
        // keep pointing at a toast from this destroyed activity.
        ToastManager.currentToast?.cancel()
        ToastManager.currentToast = null
        super.onDestroy()
    }
}
