/*
 * String keys for stored settings, where KEY_SHORTCUT_AUTO_ADD_PREFIX ends in an underscore so
 * that an appended suffix forms a full key.
 */
package app.constants

object SettingKeys {

    const val KEY_SCALE_TYPE = "key_scale_type"
    const val KEY_QUALITY_TYPE = "key_quality_type"
    const val KEY_FPS_TYPE = "key_fps_type"

    const val NETWORK_DELAY_DISPLAY = "network_delay_display" // 是否在桌面显示实例网络延时状态

    // 首页广告关闭键是否隐藏
    const val KEY_HOME_AD_HAD_CLOSE="key_home_ad_had_close"

    const val KEY_SHORTCUT_AUTO_ADD_PREFIX = "key_shortcut_auto_add_"
}
