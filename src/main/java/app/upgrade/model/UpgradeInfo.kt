/*
 * Mutable holder for one upgrade decision: whether to upgrade, the apk url and md5, forced
 * install, release notes, and an optional jump to another app with its prompt text. Every field
 * has a default, so it can be built empty and filled later.
 */
package app.upgrade.model

data class UpgradeInfo(
    var upgrade: Boolean = false,          //是否需要升级
    var md5: String = "",                  //apk包合法性验证
    var force: Boolean = false,            //强制安装/升级
    var latestVersion: String = "",        //目标版本(版本名/显示)
    var url: String = "",                  //下载apk地址
    var showFeatures: Boolean = false,     //显示说明
    var featuresInfo: String = "",         //升级说明
    var cleanInstall: Boolean = false,     //支持清除安装
    var switchApp: Boolean = false,        //跳转其他app
    var switchAppTitle: String = "",       //跳转app提示标题
    var switchAppContent: String = "",     //跳转app提示内容
    var switchAppBtn: String = "",         //跳转app按钮
    var switchAppJumpUrl: String = ""      //跳转app地址
)
