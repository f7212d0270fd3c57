/*
 * Holds the route scheme and host, the numeric codes carried by RouteResult, and the path strings
 * that StartRouter compares with a parsed Uri path to find the action to run. buildUrl and
 * getBaseUrl join the scheme and host into route URLs.
 */
package app.route

/**
 * 页面路由跳转 常量
 */
object RouteConstants {

    /**
     * Put in front of every log line written by StartRouter.
     */
    const val TAG = "StartRoute"
    const val SCHEME = "start"
    const val HOST = "app-host.example"
    fun buildUrl(path: String): String {
        return "$SCHEME://$HOST$path"
    }

    /**
     * Same as buildUrl with an empty path, so there is no trailing slash.
     */
    fun getBaseUrl(): String {
        return "$SCHEME://$HOST"
    }

    /**
     * RouteResult code
     */
    // 内部异常
    const val RESULT_ERROR = 0
    // 成功
    const val RESULT_OK = 1
    const val RESULT_PENDING = 2
    // 没有对应的路由 地址
    const val RESULT_NOT_FOUND = 3
    // 不合法入参
    const val RESULT_INVALID_ARGS = 4
    // 逻辑处理过程中异常
    const val RESULT_EXCEPTION = 5
    // 不正确的scheme
    const val RESULT_BAD_SCHEME = 6
    // 还没准备好RouteMap
    const val RESULT_NOT_READY = 7

    /**
     * url
     */
    const val openPath = "/open"

    // 主页
    const val homePath = "/home"

    // 升级
    const val upgradePath = "/upgrade"

    // 设置
    const val settingPath = "/setting"

    // 问题反馈
    const val feedbackPath = "/feedback"

    /*问题发送*/
    const val feedbackSendPath = "/feedback_send"
    const val feedbackListPath = "/feedback_list"  // 反馈列表
    const val feedbackFaqPath = "/feedback_faq"  // 常见问题

    // 打开一个webView
    const val h5Path = "/h5"

    // 消息
    const val internalMessagePath = "/internal_message"

    // 绑定手机号
    const val bindPhonePath = "/bind_phone"

    //用户中心
    const val userCenterPath = "/user_center"

    // 打开浏览器
    const val openInBrowserPath = "/open_in_browser"

    /**
     * Paths are compared exactly with Uri.path against the keys of StartRouter.routeActionMap, so
     * the registered key must use the same leading slash and case.
     */
    const val dialogPath = "/dialog"

    // 金币界面
    const val coinPath = "/coin"
    /**
     * This path, along with coinPath, bindPhonePath, internalMessagePath, diskPath and
     * useHistoryPath, is one of those that StartRouter.checkRouteNeedLogin reports as needing
     * login.
     */
    const val freeTimePath = "/free_time"
    const val diskPath = "/disk"
    const val useHistoryPath = "/use_history"
    const val diskLogPath = "/disk_log"
    const val coinLogPath = "/coin_log"

    //用户信息
    const val userInformationPath = "/user_information"

    //权限管理
    const val permissionManagerPath = "/permission_manager"

    const val systemRecoverPath = "/system_recover"

    const val launchDesktopPath = "/launch_desktop"
}
