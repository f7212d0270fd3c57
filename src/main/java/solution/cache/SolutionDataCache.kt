/*
 * Keeps in-memory maps of two groups of solutions, official and the user's own, keyed by numeric
 * id and loaded from per-id folders that hold meta_data.json, scene_info.json and xml scene files.
 * traverseSolution scans those folders through traverseSolutionFileData and caches the result in
 * officialSolution or mySolution; getShowOfficialSolution and findOfficialSolution then read that
 * cache. New user solutions are made by writing metadata with createMetaDataFile, then copying
 * files from an official or user template folder, while rename and delete pick the folder by id
 * range. All directory paths come from a SolutionFileCache obtained lazily through Koin. The two
 * maps are read and replaced inside synchronized(this), and a forced rescan of user solutions
 * increments solutionInfoChangeNotify.
 */
package solution.cache

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.example.app.R
import app.common.utils.FileUtil
import app.util.device.setValueAuto
import app.user.data.SolutionInfo
import f.n.m.v.model.SolutionMappingItem
import app.solution.net.SolutionLoader
import app.scene.handler.SceneHandlerUtil
import com.orhanobut.logger.Logger
import java.io.File
import java.io.FileOutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.get

class SolutionDataCache(val applicationContext: Context) : KoinComponent {

    // 系统内置的默认解决方案
    // 游戏模式 200002
    val defaultMyBuildInSolution: MutableMap<Int, SolutionInfo> = HashMap<Int, SolutionInfo>().apply {
        // The only entry is keyed by OFFICIAL_GAME_PAD_ID and passes MY_GAME_PAD_ID in the slot
        // where traverseSolutionFileData passes a folder's parent id, linking an id from the
        // 200000 range to one from the 100000 range.
        put(
            OFFICIAL_GAME_PAD_ID,
            SolutionInfo(
                OFFICIAL_GAME_PAD_ID,
                applicationContext.getString(R.string.solution_game_pad_name),
                true,
                MY_GAME_PAD_ID,
                false
            )
        )
    }
    /**
     * Holds the two built-in ids from the 100000 range, desktop first.
     */
    val defaultOfficialBuildInSolution: MutableList<Int> = arrayListOf(MY_DESKTOP_ID, MY_GAME_PAD_ID)

    /**
     * Filled only through updateSolutionMappingList and handed out as-is by getAllMappingSolution,
     * so callers see later replacements of its contents.
     */
    private val solutionMappingList = arrayListOf<SolutionMappingItem>()

    // 我的方案 key以方案ID为主
    val mySolution: MutableMap<Int, SolutionInfo> = LinkedHashMap<Int, SolutionInfo>()

    // 推荐方案
    val officialSolution: MutableMap<Int, SolutionInfo> = LinkedHashMap<Int, SolutionInfo>()

    // 当我的方案文件夹内有变化时 计数加一
    val solutionInfoChangeNotify = MutableLiveData<Int>(0)

    // 不想让它在构造方法里面被创建
    private val solutionFileCacheLazy by lazy {
        // Resolved from Koin on first use rather than while the constructor runs; every directory
        // lookup below goes through this one instance.
        get<SolutionFileCache>()
    }

    private val solutionFileCache: SolutionFileCache
        get() {
            return solutionFileCacheLazy
        }

    companion object {
        const val TAG = "SolutionDataCache"

        // 内置一个ID范围在 100000~199999
        const val MY_DESKTOP_ID = 100000
        const val MY_ID_MIN = 100000
        const val MY_ID_MAX = 199999
        const val MY_GAME_PAD_ID = 100001

        fun isMyId(id: Int): Boolean {
            // Half-open range: isMyId(100000) is true but isMyId(199999) is false because
            // MY_ID_MAX is excluded; -1, the default parent in traverseSolutionFileData, is false.
            return MY_ID_MIN <= id && MY_ID_MAX > id
        }

        const val OFFICIAL_GAME_PAD_ID = 200002

        // 内置一个ID范围在 200000~299999
        const val OFFICIAL_ID_MIN = 200000
        const val OFFICIAL_ID_MAX = 299999

        private fun isOfficialId(id: Int): Boolean {
            // Same half-open rule as isMyId, so 200000 and 299998 pass while 299999 is rejected.
            return OFFICIAL_ID_MIN <= id && OFFICIAL_ID_MAX > id
        }

        const val OFFICIAL_ID_BASE = 210000
        const val MAX_SOLUTION_COUNT = 20
        /**
         * Each solution folder is named by its numeric id and holds this file with the name and,
         * when written by createMetaDataFile, the parent id and build_in flag.
         */
        const val META_DATA_FILE_NAME = "meta_data.json"
        /**
         * Required by both existence checks and copied alongside the xml scenes whenever a
         * solution is created from a template.
         */
        const val SCENE_INFO_FILE_NAME = "scene_info.json"
    }

    /**
     * Refuses an id equal to its ancestor and an empty name before touching disk. Metadata is
     * written first, then every scene known for the ancestor is copied; copying continues past
     * failures, so the result is false if any single copy failed.
     */
    fun addByOfficialTemplate(solutionInfo: SolutionInfo): Boolean {
        if (solutionInfo.id == solutionInfo.ancestorId) {
            Logger.d("${TAG} addByOfficialTemplate 1")
            return false
        }

        if (solutionInfo.name.isEmpty()) {
            Logger.d("${TAG} addByOfficialTemplate 2")
            return false
        }

        // 创建我的文件夹
        if (!createMetaDataFile(solutionInfo)) {
            Logger.d("${TAG} addByOfficialTemplate 3")
            return false
        }

        // 获取要复制的模板方案有哪些xml文件
        val sceneHandlerUtil: SceneHandlerUtil = get()
        // Loads the ancestor's scene list into sceneHandlerUtil.sceneInfo; each key names one
        // <key>.xml file, so this must run before the copy loop.
        sceneHandlerUtil.readSceneInfo(solutionInfo.ancestorId)

        // 当前App的预设
        val factoryDesign = solutionFileCache.getOfficialSolutionPath()
        // 本地存放的官方方案
        val officialLocalSolution = solutionFileCache.getOfficialLocalSolutionPath()
        // 我的方案
        val mySolution = solutionFileCache.getMySolutionPath()

        // 把配置文件的场景文件记录，复制到自己的方案目录下 本地存放的官方方案优先
        var result = true
        sceneHandlerUtil.sceneInfo.forEach {
            // The local official copy wins over the factory preset: the local
            // <ancestorId>/<key>.xml is used if it exists, otherwise the same path under the
            // factory directory.
            if (File("${officialLocalSolution}/${solutionInfo.ancestorId}/${it.key}.xml").exists()) {
                if (!FileUtil.copyFile("${officialLocalSolution}/${solutionInfo.ancestorId}/${it.key}.xml",
                        "$mySolution/${solutionInfo.id}/${it.key}.xml")) {
                    // A failed copy is logged and makes this method return false.
                    Logger.d("${TAG} addByOfficialTemplate copyfile ${it.key}.xml")
                    result = false
                }
            } else {
                if (!FileUtil.copyFile(
                        "$factoryDesign/${solutionInfo.ancestorId}/${it.key}.xml",
                        "$mySolution/${solutionInfo.id}/${it.key}.xml"
                    )
                ) {
                    Logger.d("${TAG} addByOfficialTemplate copyfile ${it.key}.xml")
                    result = false
                }
            }
        }

        // 复制场景信息
        if (File("${officialLocalSolution}/${solutionInfo.ancestorId}/${SCENE_INFO_FILE_NAME}").exists()) {
            if (!FileUtil.copyFile(
                    "${officialLocalSolution}/${solutionInfo.ancestorId}/${SCENE_INFO_FILE_NAME}",
                    "${mySolution}/${solutionInfo.id}/${SCENE_INFO_FILE_NAME}"
                )
            ) {
                Logger.d("${TAG} addByOfficialTemplate copyfile ${SCENE_INFO_FILE_NAME}")
                result = false
            }
        } else {
            if (!FileUtil.copyFile(
                    "${factoryDesign}/${solutionInfo.ancestorId}/${SCENE_INFO_FILE_NAME}",
                    "${mySolution}/${solutionInfo.id}/${SCENE_INFO_FILE_NAME}"
                )
            ) {
                Logger.d("${TAG} addByOfficialTemplate copyfile ${SCENE_INFO_FILE_NAME}")
                result = false
            }
        }

        return result
    }

    /**
     * Builds the list for the official section: the desktop entry comes first, then at most three
     * more, so at most four entries in insertion order.
     */
    fun getShowOfficialSolution(): Map<Int, SolutionInfo> {
        // 【推荐方案】的列表要展示哪些
        val showMap = LinkedHashMap<Int, SolutionInfo>()

        // 桌面的方案是优先展示的
        val desktopName = applicationContext.getString(R.string.solution_game_desk_top)
        val desktopProduct = applicationContext.getString(R.string.exe_product_desk_top)
        // Created fresh on each call with MY_DESKTOP_ID as both id and fourth argument, so the
        // desktop entry appears even when officialSolution is empty.
        val desktopInfo = SolutionInfo(MY_DESKTOP_ID, desktopName, true, MY_DESKTOP_ID, false, productName = desktopProduct)
        showMap[MY_DESKTOP_ID] = desktopInfo

        // 其它机型只展示3个
        var showOtherCount = 3
        // 将配置项中与设备匹配到的。展示出来
        solutionFileCache.getHitSolutionInfoMap().forEach { entity ->
            if (showOtherCount > 0) {
                // Hit map entries are keyed by product name with a solution id as value; an id
                // already in showMap, such as MY_DESKTOP_ID, is skipped without using a slot.
                val id = entity.value
                if (!showMap.containsKey(id)) {
                    // Only ids present in the cached officialSolution count; an unknown id is
                    // skipped without reducing showOtherCount, so five hits with two unknown ids
                    // still fill three slots.
                    val solution = findOfficialSolution(id)
                    if (solution != null) {
                        // Sets productName on the very object stored in officialSolution, so the
                        // cached entry keeps this product name after the call.
                        solution.productName = entity.key
                        showMap[id] = solution
                        showOtherCount--
                    }
                }
            }
        }

        return showMap
    }

    /*
      在我的方案目录下，以方案 id 命名创建文件夹，
      并在其中写入元数据文件 meta_data.json
      { "name": ..., "parent": ..., "build_in": ... }
    */
    private fun createMetaDataFile(solutionInfo: SolutionInfo): Boolean {
        val sadm = solutionFileCache.getMySolutionDir()

        val dir = File(sadm, solutionInfo.id.toString())
        // The mkdirs result is ignored and existence is checked instead, so a folder that already
        // exists counts as success.
        if (!dir.exists()) {
            dir.mkdirs()
            if (!dir.exists()) {
                Logger.d("${TAG} createMetaDataFile(${dir.path})" + " 1")
                return false
            }
        }

        val file = File(dir, META_DATA_FILE_NAME)
        if (!file.exists()) {
            file.createNewFile()
            if (!file.exists()) {
                Logger.d("${TAG} createMetaDataFile(${file.path})" + " 2")
                return false
            }
        }

        try {
            // Any existing meta_data.json is overwritten in full because FileOutputStream
            // truncates it; keys not listed here are dropped, and the parent id is stored as a
            // string.
            val jsObj = JSONObject().apply {
                put("name", solutionInfo.name)
                put("parent", solutionInfo.ancestorId.toString())
                put("build_in", solutionInfo.isBuildIn)
            }

            FileOutputStream(file).use {
                it.write(jsObj.toString().toByteArray())
            }
            return true
        } catch (e: Throwable) {
            Logger.d("${TAG} createMetaDataFile" + " 3")
            e.printStackTrace()
        }

        return false
    }

    /**
     * Renames an official solution without touching the factory copy: the new name goes into the
     * local official folder for that id, created on demand.
     */
    private fun editNameForOfficialSolution(solutionId: Int, name: String): Boolean {
        // 本地目录没有元数据时 从官方目录读取后写入本地目录
        val solutionFold = solutionFileCache.getOfficialLocalSolutionDir()
        if (!solutionFold.exists()) {
            solutionFold.mkdirs()
            if (!solutionFold.exists()) {
                return false
            }
        }
        val solutionDir = File(solutionFold, solutionId.toString())
        if (!solutionDir.exists()) {
            solutionDir.mkdirs()
            if (!solutionDir.exists()) {
                return false
            }
        }
        val originConfig: File
        val copyDestConfig: File

        // If a local meta_data.json exists it is edited in place; otherwise the factory
        // meta_data.json for the same id is read and the renamed copy written locally, which
        // traverseSolutionFileData then prefers.
        if (File(solutionDir, META_DATA_FILE_NAME).exists()) {
            originConfig = File(solutionDir, META_DATA_FILE_NAME)
            copyDestConfig = File(solutionDir, META_DATA_FILE_NAME)
        } else {
            val solutionMapDir = solutionFileCache.getOfficialSolutionDir()
            val originSolutionDir = File(solutionMapDir, solutionId.toString())
            originConfig = File(originSolutionDir, META_DATA_FILE_NAME)
            copyDestConfig = File(solutionDir, META_DATA_FILE_NAME)
            copyDestConfig.createNewFile()
        }

        try {
            // When the source file cannot be read, readText throws and the method returns false.
            val content = originConfig.readText()
            val jsObj = JSONObject(content)
            jsObj.put("name", name)
            FileOutputStream(copyDestConfig).use {
                it.write(jsObj.toString().toByteArray())
            }
            return true
        } catch (e: Exception) {
            Logger.d("${TAG} editSolutionNameForOfficial" + " fail")
            return false
        }
    }

    /**
     * Removes only the local official folder of that id; the factory folder stays, so
     * traverseSolutionFileData then falls back to the factory metadata.
     */
    private fun deleteForOfficialSolution(solutionId: Int): Boolean {
        val folder = File(solutionFileCache.getOfficialLocalSolutionDir(), solutionId.toString())
        if (!folder.exists()) {
            Logger.d("${TAG} deleteSolutionForOfficial 1")
            return false
        }

        try {
            FileUtil.deleteDirectory(folder)
            return true
        } catch (e: Exception) {
            Logger.d("${TAG} deleteSolutionForOfficial 2")
        }
        return false
    }

    /**
     * Linear scan of officialSolution under the same lock traverseSolution holds while replacing
     * the map; returning from inside the block releases the lock.
     */
    private fun findOfficialSolution(solutionId: Int): SolutionInfo? {
        synchronized(this) {
            officialSolution.forEach { entity ->
                if (entity.key == solutionId) {
                    return entity.value
                }
            }
        }
        return null
    }

    /**
     * True only when the factory folder has both meta_data.json and scene_info.json; the local
     * official folder is not checked.
     */
    fun isSolutionExistInOfficial(solutionId: Int): Boolean {
        val folder = File(solutionFileCache.getOfficialSolutionDir(), solutionId.toString())
        return folder.exists() && File(folder, META_DATA_FILE_NAME).exists()
                && File(folder, SCENE_INFO_FILE_NAME).exists()
    }

    /**
     * Rewrites only the name key of an existing meta_data.json in the user folder; folder and file
     * must already exist, nothing is created.
     */
    private fun editNameForMySolution(solutionId: Int, name: String): Boolean {
        val folder = File(solutionFileCache.getMySolutionDir(), solutionId.toString())
        if (!folder.exists()) {
            Logger.d("${TAG} editSolutionNameForMy 1")
            return false
        }
        val metaData = File(folder, META_DATA_FILE_NAME)
        if (!metaData.exists()) {
            Logger.d("${TAG} editSolutionNameForMy 2")
            return false
        }
        try {
            val content = metaData.readText()
            val jsObj = JSONObject(content)
            jsObj.put("name", name)
            FileOutputStream(metaData).use {
                it.write(jsObj.toString().toByteArray())
            }
            return true
        } catch (e: Exception) {
            Logger.d("${TAG} editSolutionNameForMy 3")
        }
        return false
    }

    /**
     * Same three-part check as isSolutionExistInOfficial, but against the user solution directory.
     */
    fun isSolutionExistInMy(solutionId: Int): Boolean {
        val folder = File(solutionFileCache.getMySolutionDir(), solutionId.toString())
        return folder.exists() && File(folder, META_DATA_FILE_NAME).exists()
                && File(folder, SCENE_INFO_FILE_NAME).exists()
    }

    /**
     * Recursively removes the whole folder; a missing folder or an exception from deleteDirectory
     * gives false.
     */
    private fun deleteForMySolution(solutionId: Int): Boolean {
        val folder = File(solutionFileCache.getMySolutionDir(), solutionId.toString())
        if (!folder.exists()) {
            Logger.d("${TAG} deleteSolutionForMy 1")
            return false
        }
        try {
            FileUtil.deleteDirectory(folder)
            return true
        } catch (e: Exception) {
            Logger.d("${TAG} deleteSolutionForMy 2")
        }
        return false
    }

    /**
     * Delegates to SolutionFileCache, whose hit map getShowOfficialSolution later reads.
     */
    fun saveHitSolutionInfo(solutionId: Int, productName: String) {
        solutionFileCache.saveHitSolutionInfo(solutionId, productName)
    }

    // 从我的方案里复制出新的方案 是复制，不算继承
    fun addByMyTemplate(solutionInfo: SolutionInfo, parentSolutionId: Int): Boolean {
        // Besides the checks of addByOfficialTemplate, the new id must also differ from the folder
        // it is copied from.
        if (solutionInfo.id == parentSolutionId || solutionInfo.id == solutionInfo.ancestorId) {
            Logger.d("${TAG} addByMyTemplate 1")
            return false
        }
        if (solutionInfo.name.isEmpty()) {
            Logger.d("${TAG} addByMyTemplate 2")
            return false
        }

        // 创建我的文件夹
        if (!createMetaDataFile(solutionInfo)) {
            Logger.d("${TAG} addByMyTemplate 3")
            return false
        }

        // 批量复制文件
        // 我的方案目录
        val corpSolution: File = solutionFileCache.getMySolutionDir()
        val corpSolutionPath = corpSolution.path

        // 获取要复制的模板方案有哪些xml文件
        val names = arrayListOf<String>()
        // walk with maxDepth(1) visits the parent folder and its direct children; the isFile
        // filter drops the folder itself and subfolders, so only top-level files with extension
        // xml are copied.
        File(corpSolution, parentSolutionId.toString())
            .walk()
            .maxDepth(1)
            .filter {
                it.isFile
            }
            .filter {
                arrayListOf("xml").contains(it.extension)
            }.forEach {
                names.add(it.name)
            }

        // Unlike addByOfficialTemplate, scene_info.json is copied only when every xml copy
        // succeeded, so one failed xml copy leaves the new folder without it.
        var result = true

        // 把模板方案的場景 复制到自己的方案目录下
        names.forEach { fileName ->
            if (!FileUtil.copyFile("${corpSolutionPath}/${parentSolutionId}/${fileName}", "${corpSolutionPath}/${solutionInfo.id}/${fileName}")) {
                Logger.d("${TAG} addByMyTemplate copy ${fileName}")
                result = false
            }
        }

        // 复制场景信息
        if (result && !FileUtil.copyFile("${corpSolutionPath}/${parentSolutionId}/${SCENE_INFO_FILE_NAME}", "${corpSolutionPath}/${solutionInfo.id}/${SCENE_INFO_FILE_NAME}")) {
            Logger.d("${TAG} addByMyTemplate copy \$${SCENE_INFO_FILE_NAME}")
            result = false
        }
        return result
    }

    /**
     * 从硬盘读取所有的方案信息
     * 非官方方案，从用户目录读取 我的方案。
     * 官方方案，从官方目录读取 公开方案。
     * 规则
     *  文件夹的命名，必须是 【方案ID】
     */
    private fun traverseSolutionFileData(isOfficial: Boolean): Map<Int, SolutionInfo> {
        // 遍历方案文件夹
        val folds = arrayListOf<String>()
        // Folder names come from the factory official directory or the user directory; for
        // official ids the metadata is then looked up local-first.
        val dir = if (isOfficial) {
            solutionFileCache.getOfficialSolutionDir()
        } else {
            solutionFileCache.getMySolutionDir()
        }
        dir.walk()
            .maxDepth(1)
            .filter {
                it.isDirectory
            }
            .forEach {
                // 检索出来的方案目录
                var idInt = -1
                try {
                    idInt = it.name.toInt()
                } catch (e: Exception) {
                }
                // A folder counts only if its name parses to a positive Int; "abc", "0" and "-5"
                // are skipped, while "0123" is kept under its text name and later becomes id 123.
                if (idInt > 0) {
                    folds.add(it.name)
                }
            }

        // Sorted as strings, not numbers: "99999" sorts after "100010", and the result map keeps
        // this text order.
        folds.sort()

        val mySolutionDir = LinkedHashMap<Int, SolutionInfo>()
        folds.forEach { solutionId ->
            // 读取某一个方案目录下 meta_data 文件
            // 有可能是【官方】数据也有可能是【我的】数据
            var metaData: File? = null
            if (isOfficial) {
                // 官方需要从两个目录都检查 本地目录优先
                val localDir = solutionFileCache.getOfficialLocalSolutionDir()
                // The local official folder wins; if it has no meta_data.json, the factory folder
                // for the same id is used.
                val localDirFold = File(localDir, solutionId)
                if (localDirFold.exists()) {
                    metaData = File(localDirFold, META_DATA_FILE_NAME)
                }
                if (metaData == null || !metaData.exists()) {
                    val remoteDir = solutionFileCache.getOfficialSolutionDir()
                    val remoteDirFold = File(remoteDir, solutionId)
                    if (remoteDirFold.exists()) {
                        metaData = File(remoteDirFold, META_DATA_FILE_NAME)
                    }
                }
            } else {
                val foldDir = File(solutionFileCache.getMySolutionDir(), solutionId)
                if (foldDir.exists()) {
                    metaData = File(foldDir, META_DATA_FILE_NAME)
                }
            }

            // Folders with no meta_data.json in any checked location get no entry.
            if (metaData == null || !metaData.exists()) {
                return@forEach
            }

            var name = ""
            var parent = -1
            var buildIn = false
            val metaJsonString = metaData.readText()
            try {
                run {
                    val solutionObject = Json.parseToJsonElement(metaJsonString)
                    // For official folders only the name is read, so parent and buildIn keep -1
                    // and false; a parse failure also leaves the defaults, and an empty name later
                    // drops the entry.
                    name = solutionObject.jsonObject["name"]?.jsonPrimitive?.content ?: ""
                    if (!isOfficial) {
                        parent = solutionObject.jsonObject["parent"]?.jsonPrimitive?.int ?: -1
                        buildIn = solutionObject.jsonObject["build_in"]?.jsonPrimitive?.boolean ?: false
                    }
                }
            } catch (e: Exception) {
                Logger.d("$TAG traverseSolution ${e.message}")
            }

            if (isOfficial) {
                // ID 不在范围内的方案舍弃不展示
                if (isMyId(solutionId.toInt())) {
                    if (name.isNotEmpty()) {
                        mySolutionDir[solutionId.toInt()] =
                            SolutionInfo(solutionId.toInt(), name, false, solutionId.toInt(), true)
                    }
                }
            } else {
                // ID 不在范围内的方案舍弃不展示
                if (isOfficialId(solutionId.toInt()) && isMyId(parent)) {
                    if (name.isNotEmpty()) {
                        mySolutionDir[solutionId.toInt()] =
                            SolutionInfo(solutionId.toInt(), name, buildIn, parent, false)
                    }
                }
            }
        }

        return mySolutionDir
    }

    // 获取所有方案 有缓存且不强制刷新时直接返回缓存
    fun traverseSolution(isOfficial: Boolean, forceRefresh: Boolean): Map<Int, SolutionInfo> {
        // The cache is returned only when non-empty, so an empty scan result means each later call
        // scans the disk again.
        synchronized(this) {
            if (!forceRefresh) {
                if (isOfficial && officialSolution.isNotEmpty()) {
                    return officialSolution
                } else if (!isOfficial && mySolution.isNotEmpty()) {
                    return mySolution
                }
            }
        }
        // The disk scan runs outside the lock, so two callers can scan at once; whichever finishes
        // last replaces the map.
        val result = traverseSolutionFileData(isOfficial)
        synchronized(this) {
            if (!isOfficial) {
                mySolution.clear()
                mySolution.putAll(result)
                if (forceRefresh) {
                    // Only a forced refresh of user solutions bumps the counter, which starts at
                    // 0.
                    solutionInfoChangeNotify.setValueAuto(solutionInfoChangeNotify.value!! + 1)
                }
                // Returns the live cached map, not a copy, so callers see later clear and putAll
                // calls.
                return mySolution
            } else {
                officialSolution.clear()
                officialSolution.putAll(result)
                return officialSolution
            }
        }
    }

    fun updateSolutionMappingList(mapping: List<SolutionMappingItem>?) {
        // A null list leaves the existing mapping untouched rather than clearing it.
        if (mapping == null) {
            return
        }
        synchronized(this) {
            solutionMappingList.clear()
            solutionMappingList.addAll(mapping)
        }
    }

    // 获取所有映射表
    fun getAllMappingSolution(): List<SolutionMappingItem> {
        // When the list is empty it is rebuilt from the cached map file; if parsing yields null or
        // an empty mapping, the list stays empty and the file is read again on the next call.
        if (solutionMappingList.isEmpty()) {
            Logger.i("$TAG getAllMappingSolution read from cache")
            val mapFile = solutionFileCache.getSolutionMapCachePath()
            val mapContent = FileUtil.readFileContent(mapFile)
            val mapConfig = SolutionLoader.parseConfig(mapContent, false)
            updateSolutionMappingList(mapConfig?.mapping)
        }
        Logger.i("$TAG getAllMappingSolution size: " + solutionMappingList.size)
        // Returns the internal list itself.
        return solutionMappingList
    }

    // 删除 解决方案 目录
    fun deleteSolution(solutionId: Int): Boolean {
        // Ids 100000 to 199998 are treated as official and only their local copy folder is
        // removed; every other id, including 199999, goes to the user directory.
        if (isMyId(solutionId)) {
            return deleteForOfficialSolution(solutionId)
        } else {
            return deleteForMySolution(solutionId)
        }
    }

    // 编辑名称
    fun editSolutionName(solutionId: Int, name: String): Boolean {
        // Same split as deleteSolution: ids passing isMyId are renamed through the local official
        // copy, all others in the user folder.
        if (isMyId(solutionId)) {
            return editNameForOfficialSolution(solutionId, name)
        } else {
            return editNameForMySolution(solutionId, name)
        }
    }

}
