/*
 * Keeps a fixed set of named subdirectories under the app's cache directory. Each getter goes
 * through ensureSubDir, which creates the directory when it is missing and returns its path.
 * clearCache deletes these directories along with temp.apk, the logs folder and the image cache.
 */
package app.common.utils

import android.content.Context
import app.image.ImageCache
import app.util.Logger2
import java.io.File

object FileCacheManager {
    const val GAME_GUIDE_DIR = "game_guide"
    const val MOBILE_GAME_APP_DIR = "mobile_game_app"
    const val APP_UPGRADE_DIR = "app_upgrade"
    const val FILE_DOWNLOAD_DIR = "file_download"
    const val GDT_DOWNLOAD_DIR = "GDTDOWNLOAD"
    const val SPLASH_AD_DIR = "splashAd"

    /**
     * 清除缓存
     */
    fun clearCache(context: Context) {
        Logger2.info("FileCacheManager clearCache")
        val oldApkPath = context.cacheDir.path + "/temp.apk"
        FileUtil.forceDeletePath(oldApkPath)

        val logPath = context.cacheDir.path + "/logs"
        FileUtil.forceDeletePath(logPath)
        // Each path is fetched through a getter, which creates the directory just before it is
        // deleted; file_download is not removed here.
        FileUtil.forceDeletePath(getGameGuideDir(context))
        FileUtil.forceDeletePath(getMobileGameAppDir(context))
        FileUtil.forceDeletePath(getUpgradeDir(context))

        ImageCache.get(context).clear()

        FileUtil.forceDeletePath(ensureSubDir(context, GDT_DOWNLOAD_DIR))
        FileUtil.forceDeletePath(ensureSubDir(context, SPLASH_AD_DIR))
    }


    fun getUpgradeDir(context: Context): String {
        return ensureSubDir(context, APP_UPGRADE_DIR)
    }

    fun getFileDownloadDir(context: Context): String {
        return  ensureSubDir(context, FILE_DOWNLOAD_DIR)
    }

    fun getGameGuideDir(context: Context): String {
        return ensureSubDir(context, GAME_GUIDE_DIR)
    }

    fun getMobileGameAppDir(context: Context): String {
        return ensureSubDir(context, MOBILE_GAME_APP_DIR)
    }

    /**
     * The result of mkdirs is not checked, so the path string is returned either way.
     */
    private fun ensureSubDir(context: Context, dir: String): String {
        val cacheDir =
            File(context.cacheDir, dir)
        if (!cacheDir.exists()) cacheDir.mkdirs()
        return cacheDir.path
    }
}
