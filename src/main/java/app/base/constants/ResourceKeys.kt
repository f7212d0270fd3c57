/*
 * Resource-system codes, one per kind of resource the phone client asks for, such as ads, guides,
 * an H265 blacklist and update info.
 */
package app.base.constants

/**
 * 资源管理系统CODE
 */

object ResourceKeys {
    /** 首页广告 */
    const val mainPageAd = "android-phone-main-page-ad"

    /** 游戏指引资源*/
    const val gameGuideRes = "android-phone-game-guide-res"

    /** H265 黑名单*/
    const val h265Blacklist = "android-phone-h265-blacklist"

    const val cloudPcSolution = "android-phone-cloud-pc-solution"

    /** 云桌面退出提示语 */
    const val cloudDesktopQuitTips = "android-phone-cloud-desktop-quit-tips"

    /**
     * 升级信息
     */
    const val updateInfo = "android-phone-update-info"

}
