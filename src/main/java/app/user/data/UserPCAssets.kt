/*
 * Mutable holder of a user's diamond, free-time and cloud-disk figures; every field defaults to
 * zero or NORMAL, so partial construction works.
 */
package app.user.data

data class UserPCAssets(
    var diamondLeft: Int = 0,

    var freeTimeLeftMinute: Int = 0,

    var freeTimeExpireTime: Long = 0,

    var diskTotalSize: Float = 0f, // 磁盘总大小

    var diskUsedSize: Float = 0f, // 已使用容量

    var diskExpiredTime: Long = 0, // 雲磁盘会员到期时间

    var diskStatus: AuthState = AuthState.NORMAL,

    var diskSizeStatus: DisplayMode = DisplayMode.NORMAL,
)
