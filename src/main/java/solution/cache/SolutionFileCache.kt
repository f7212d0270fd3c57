/*
 * Resolves the app-private folders that hold solution files and keeps a few small settings in
 * StorageAPI: version numbers, one-way flags and a list of recently hit solutions. Each folder
 * getter builds its path by appending a constant to filesDir or cacheDir and creates the folder if
 * it is missing, so callers always receive a path that exists. Recent hits are stored as a JSON
 * array of "id##productName" strings, newest first and capped at five. saveHitSolutionInfo writes
 * that list and getHitSolutionInfoMap reads it back as a product-to-id map.
 */
package solution.cache

import android.content.Context
import com.tencent.start.base.api.local.StorageAPI
import app.common.utils.FileUtil
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import org.koin.core.KoinComponent
import org.koin.core.inject

class SolutionFileCache(val applicationContext: Context) : KoinComponent {

    private val storageAPI by inject<StorageAPI>()

    /**
     * Builds the list one entry at a time, so a parse error partway through still returns the
     * entries read before it. An unset key yields an empty list, and empty strings in the array
     * are dropped.
     */
    private fun getHitSolutionInfoList(): MutableList<String> {
        val infoList = mutableListOf<String>()
        try {
            val jsonStr = storageAPI.getString("recent_hit_solution_infos", "")
            if (jsonStr.isEmpty()) {
                return infoList
            }
            Json.parseToJsonElement(jsonStr).jsonArray.forEach {
                it.jsonPrimitive.content.apply {
                    if (this.isNotEmpty()) infoList.add(this)
                }
            }
        } catch (e: Exception) {
            Logger.w("$TAG getHitSolutionInfoList ${e.message}")
        }
        return infoList
    }

    /**
     * Returns 0 until a mapping version has been saved.
     */
    fun getSolutionMappingVersion(): Int = storageAPI.getInt("solution_mapping_v", 0)

    fun saveSolutionMappingVersion(version: Int) {
        storageAPI.putInt("solution_mapping_v", version)
    }

    /**
     * Points at the same cacheDir folder that clearDesktopCaptureMarkCache deletes, and creates it
     * again after a clear.
     */
    fun getDesktopCaptureMarkPath(): String {
        val desktopCaptureMarkDir = File(applicationContext.cacheDir.toString() + DESKTOP_MARK_DIR).apply {
            if (!exists()) mkdirs()
        }.toString()
        return desktopCaptureMarkDir
    }

    fun getHitSolutionInfoMap(): MutableMap<String, Int> {
        val solutionInfoMap = mutableMapOf<String, Int>()
        try {
            // The first non-numeric id throws and ends the loop, so only the entries read before
            // it are returned. A product listed under two ids keeps the one read first (the newest).
            getHitSolutionInfoList().forEach {
                // Entries without the separator are skipped. For example, "12##Foo" splits into
                // ["12", "Foo"] and maps Foo to 12.
                if (it.contains(SolutionFileCache.HIT_SEPARATOR)) {
                    val index = it.split(SolutionFileCache.HIT_SEPARATOR)
                    val solutionId = index[0].toInt()
                    val productName = index[1]
                    if (!solutionInfoMap.containsKey(productName)) solutionInfoMap[productName] = solutionId
                }
            }
        } catch (e: Exception) {
            Logger.w("SolutionFileCache getHitSolutionInfoMap ${e.message}")
        }
        return solutionInfoMap
    }

    fun getMySolutionDir(): File {
        return File(applicationContext.filesDir.toString() + MY_DIR).apply {
            if (!exists()) mkdirs()
        }
    }

    fun getMySolutionPath(): String = getMySolutionDir().path.toString()

    fun getOfficialLocalSolutionDir(): File {
        return File(applicationContext.filesDir.toString() + OFFICIAL_LOCAL_DIR).apply {
            if (!exists()) mkdirs()
        }
    }

    fun getOfficialLocalSolutionPath(): String = getOfficialLocalSolutionDir().path.toString()

    // 官方方案路径
    fun getOfficialSolutionDir(): File {
        return File(applicationContext.filesDir.toString() + OFFICIAL_DIR).apply {
            if (!exists()) mkdirs()
        }
    }

    fun getOfficialSolutionPath(): String = getOfficialSolutionDir().path.toString()

    /**
     * Only the parent folder is created here; the config_cache.json file itself may not exist yet.
     */
    fun getSolutionMapCachePath(): File = File(getOfficialSolutionPath()).let {
        File(it, CONFIG_CACHE_FILE_NAME)
    }

    /**
     * Returns 0 until a config version has been saved.
     */
    fun getSolutionVersion(): Int = storageAPI.getInt("solution_config_v", 0)

    fun saveSolutionVersion(version: Int) {
        storageAPI.putInt("solution_config_v", version)
    }

    fun isNewSolutionVersion(): Boolean = storageAPI.getBoolean("new_solution_tag", false)

    /**
     * Nothing in this class sets the flag back to false once it is stored as true.
     */
    fun saveNewSolutionVersion() {
        storageAPI.putBoolean("new_solution_tag", true)
    }

    fun saveUseSTARTTag() {
        storageAPI.putBoolean("first_use_pc_tag", false)
    }

    /**
     * Reads true until saveUseSTARTTag stores false.
     */
    fun isFirstUseSTART(): Boolean = storageAPI.getBoolean("first_use_pc_tag", true)

    fun saveHitSolutionInfo(solutionId: Int, productName: String) {
        // Ids of zero or below are ignored and leave the stored list untouched.
        if (solutionId <= 0) return
        try {
            val infoCache = getHitSolutionInfoList()
            val solutionInfoName = "${solutionId}$HIT_SEPARATOR$productName"
            // Removing an existing identical entry before inserting it again moves a repeated hit
            // to the front instead of storing it twice.
            if (infoCache.contains(solutionInfoName)) infoCache.remove(solutionInfoName)

            // ${'$'} produces a literal dollar sign, so for id 7 this removes the entry "7##$-".
            val solutionIdName = "${solutionId}${HIT_SEPARATOR}${'$'}-"
            if (infoCache.contains(solutionIdName)) infoCache.remove(solutionIdName)

            infoCache.add(0, solutionInfoName)
            // With the new entry at index 0, keeping the first five drops the oldest. For example,
            // six entries after the insert are stored as five.
            val saveInfos = if (infoCache.size > 5) {
                infoCache.subList(0, 5)
            } else {
                infoCache
            }
            // Gson writes the strings as a JSON array, which is the form that
            // getHitSolutionInfoList parses with kotlinx.serialization.
            val jsonText = Gson().toJson(saveInfos)
            storageAPI.putString("recent_hit_solution_infos", jsonText)
        } catch (e: Exception) {
            Logger.w("SolutionFileCache saveHitSolutionInfo ${e.message}")
        }
    }

    fun getSolutionRoot(): File {
        val file = File(applicationContext.filesDir.toString() + GAME_DIR).apply {
            if (!exists()) mkdirs()
        }
        return file
    }

    private fun getSolutionCacheRoot(): File {
        // SOLUTION_DIR has no leading slash, so one is added here, giving cacheDir/solution.
        return File(applicationContext.cacheDir.toString() + "/$SOLUTION_DIR").apply {
            if (!exists()) mkdirs()
        }
    }

    /**
     * Creates cacheDir/solution/config_zip but not the zip file; the returned string is where the
     * zip is expected to go.
     */
    fun getSolutionZipFilePath(): String {
        val configZipDir = File(getSolutionCacheRoot(), CONFIG_ZIP_DIR).apply {
            if (!exists()) mkdirs()
        }
        return "${configZipDir.path}/${SOLUTION_ZIP_NAME}"
    }

    // 检测方案是否有效, 默认检测 3 个文件
    fun isValidSolutionDir(solutionPath: String?): Boolean {
        if (solutionPath.isNullOrEmpty()) {
            return false
        }

        val solutionDir = File(solutionPath)
        if (!solutionDir.exists()) {
            return false
        }

        // 方案文件数量
        val fileSize = solutionDir.listFiles()?.size ?: 0
        if (fileSize < 3) {
            Logger.w("$TAG isValidSolutionDir($solutionPath) fileSize($fileSize) < 3")
            return false
        }

        // 元数据文件
        File(solutionPath, "meta_data.json").also {
            if (!it.exists()) {
                Logger.w("$TAG isValidSolutionDir($solutionPath) no meta_data.json")
                return false
            }
        }

        // 场景信息字典文件
        File(solutionPath, "scene_info.json").also {
            if (!it.exists()) {
                Logger.w("$TAG isValidSolutionDir($solutionPath) no scene_info.json")
                return false
            }
        }
        return true
    }

    fun clearDesktopCaptureMarkCache() {
        val markDir = File(applicationContext.cacheDir.toString() + DESKTOP_MARK_DIR)
        // Nothing happens if the folder is absent, and the folder is not recreated here.
        if (markDir.exists()) {
            Logger.i("$TAG clearDesktopCaptureMarkCache")
            FileUtil.forceDelete(markDir)
        }
    }

    /**
     * The filesDir path constants begin with a slash because they are appended directly to the
     * directory string. The official and my folders both sit under GAME_DIR, which getSolutionRoot
     * returns.
     */
    companion object {
        const val TAG = "SolutionFileCache"

        const val SOLUTION_DIR = "solution"
        const val CONFIG_ZIP_DIR = "config_zip"
        const val SOLUTION_ZIP_NAME = "titan_solution.zip"
        const val CONFIG_CACHE_FILE_NAME = "config_cache.json"

        const val GAME_DIR = "/game" // 方案目录

        const val OFFICIAL_DIR = "/game/official/" // 官方方案路径
        const val OFFICIAL_LOCAL_DIR = "/game/official_local/" // 本地官方方案路径
        const val MY_DIR = "/game/my/" // 用户自定义方案路径

        const val DESKTOP_MARK_DIR = "/desktop_mark"

        const val HIT_SEPARATOR = "##"
    }
}
