/*
 * String keys and integer constants for switches and values, rich-text content types, launch
 * actions, time units and shortcuts.
 */
package app.constants

object CloudKeys {
    const val VALUE_KEY = "value"
    const val SWITCH_KEY = "switch"

    const val AD_BANNER_FROM_HOME = "ad_banner_from_home"
    const val AD_BANNER_FROM_MINE = "ad_banner_from_mine"

    const val HOME_NETWORK_DISPATCHER = "home_network_dispatcher"

    const val UNITE_CLOUD = "unite_cloud" //统一上报就新上报
    const val CACHE_EMPTY = "cache_empty"

    const val GAME_DETAIL_PAGE = "game_detail_page"
    const val PRE_LAUNCH_GAME = "pre_launch_game"
    const val GAME_PLAYING = "game_playing"
    const val CLOUDPC_HOME_PAGE = "cloudpc_home_page"

    //富信文本
    const val TXT = "txt"
    const val IMG = "img"
    const val BIG_IMG = "big-img"
    const val CLICK = "click"
    const val URL = "url"
    const val ACTIVITY = "activity"
    const val START_PROTOCOL = "start_protocol"

    //from富信
    const val ACTION_LAUNCH_CONTINUE = "action=launch_continue" // 启动游戏取值continue时，继续启动流程
    const val ACTION_LAUNCH_ABORT = "action=launch_abort"  // 启动游戏取值abort时，终止启动流程
    /**
     * 86,400,000 fits in an Int, so this is an Int, but multiplying it by more than 24 days
     * overflows unless converted to Long first, e.g. 25 × 86,400,000.
     */
    const val MILLIS_PER_DAY = 24* 60 * 60 * 1000  // 每天的毫秒数 富信tips
    /**
     * Gives 86,400 seconds, also an Int.
     */
    const val SECONDS_PER_DAY = 24* 60 * 60 // 每天的秒数 富信
    const val MILLIS_PER_MINUTE = 60 * 1000  // 每分钟的毫秒数 富信

    const val STATE_OFF = 0 // 主界面控制开关，off 代表关闭
    const val STATE_ON = 1 // 主界面控制开关，on 代表开启

    const val MODE_NONE = 0 // 窗口模式：设定为无任何窗口模式
    const val MODE_SET = 1 // 窗口模式：设定为黑／白名单模式

    //new shortcut
    const val RECENT_SHORTCUT = "recent_shortcut"
    /**
     * Holds the same string as VALUE_KEY, "value".
     */
    const val SHORTCUT_VALUE_KEY = "value"
    const val SHORTCUT_AUTO_ADD = "shortcut_auto_add"
    const val ALL_SHORTCUT = "all_shortcut"

}
