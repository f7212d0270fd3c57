/*
 * Holds the state of an upgrade screen, where uiType picks the panel and the other fields fill it.
 * showChecking, showDownloading and showInstalling move uiType through the progress stages and set
 * the matching progress text from string resources. showUpdate handles a check result: it either
 * fills the ready panel (title, version line, notes, url, md5, force flag) or switches to the
 * latest-version state. The confirm and cancel commands are stored together, and download progress
 * is passed through unchanged.
 */
package app.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.R
import com.tencent.start.di.InstanceCollection
import ui.binding.DelegateCommandWith2Params
import ui.binding.DelegateCommandWithParam

class UpgradeViewModel(override val instance: InstanceCollection) : BaseViewModel(instance) {

    // 界面类型
    val uiType = ObservableField(UIType.NONE)
    // 升级标题
    val upgradeTitle = ObservableField<String>()
    // 升级版本信息
    val upgradeVersionInfo = ObservableField<String>()
    // 升级描述
    val upgradeWhatsNew = ObservableField<String>()
    // 升级链接
    val upgradeUrl = ObservableField<String>()
    // 升级MD5
    val upgradeMd5 = ObservableField<String>()
    // 升级命令
    val upgradeCommand = ObservableField<DelegateCommandWith2Params<String, String>>()
    // 取消升级命令
    val upgradeCancelCommand = ObservableField<DelegateCommandWithParam<Boolean>>()
    // 是否强制升级
    val upgradeForce = ObservableBoolean(false)
    // 升级进度提示文本
    val upgradeProgressTitle = ObservableField<String>()
    // 下载进度
    val downloadProgressValue = ObservableInt(0)

    /**
     * Takes the confirm and cancel commands in one call and stores each unchanged in its
     * observable field.
     */
    fun setUpgradeCommand(onUpgrade: DelegateCommandWith2Params<String, String>, onUpgradeCancel: DelegateCommandWithParam<Boolean>) {
        this.upgradeCommand.set(onUpgrade)
        this.upgradeCancelCommand.set(onUpgradeCancel)
    }

    /**
     * The three progress stages share upgradeProgressTitle, and each call replaces that text
     * together with uiType.
     */
    fun showChecking() {
        uiType.set(UIType.UPGRADE_CHECKING)
        upgradeProgressTitle.set(applicationContext.getString(R.string.upgrade_checking))
    }

    fun showDownloading() {
        uiType.set(UIType.UPGRADE_DOWNLOADING)
        upgradeProgressTitle.set(applicationContext.getString(R.string.upgrade_downloading))
    }

    fun showInstalling() {
        uiType.set(UIType.UPGRADE_INSTALL)
        upgradeProgressTitle.set(applicationContext.getString(R.string.upgrade_installing))
    }

    /**
     * Sets uiType without touching any text; NONE and UPGRADE_ERROR can only be reached this way,
     * since no show method sets them.
     */
    fun setUiType(type: UIType) {
        this.uiType.set(type)
    }

    /**
     * When upgrade is false, only uiType and the progress text change, so fields from an earlier
     * ready result keep their values. For example, upgrade=true and force=true gives
     * UPGRADE_READY, upgradeForce true and the forced title.
     */
    fun showUpdate(upgrade: Boolean, force: Boolean, version: String, latestVersion: String, featuresInfo: String, url: String, md5: String) {
        if (upgrade) {
            uiType.set(UIType.UPGRADE_READY)
            upgradeForce.set(force)
            if (force) {
                upgradeTitle.set(applicationContext.getString(R.string.upgrade_title_force))
            } else {
                upgradeTitle.set(applicationContext.getString(R.string.upgrade_title))
            }
            // The format arguments are latestVersion first and version second, the reverse of the
            // parameter order.
            upgradeVersionInfo.set(applicationContext.getString(R.string.upgrade_version_info, latestVersion, version))
            upgradeWhatsNew.set(featuresInfo)
            upgradeUrl.set(url)
            upgradeMd5.set(md5)
        } else {
            // The latest-version message goes into upgradeProgressTitle, not upgradeTitle.
            uiType.set(UIType.UPGRADE_LATEST)
            upgradeProgressTitle.set(applicationContext.getString(R.string.upgrade_version_latest))
        }
    }

    fun setDownloadProgress(progress: Int) {
        this.downloadProgressValue.set(progress)
    }

    /**
     * NONE is the starting value of uiType.
     */
    enum class UIType {
        NONE,
        // 正在检查
        UPGRADE_CHECKING,
        // 已是最新版本
        UPGRADE_LATEST,
        // 需要升级
        UPGRADE_READY,
        // 下载中
        UPGRADE_DOWNLOADING,
        // 安装中
        UPGRADE_INSTALL,
        // 升级失败
        UPGRADE_ERROR
    }
}
