/*
 * Carries a downloaded APK's id, path, URL, size and MD5; only apkSize lacks a default.
 */
package app.event

data class EventInstallDownloadedApk(
    val appId: String = "",
    val apkPath: String = "",
    val apkUrl: String = "",
    val apkSize: Long,
    val apkMd5: String = ""
)
