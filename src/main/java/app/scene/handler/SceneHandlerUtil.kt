package app.scene.handler

import android.content.Context
import android.util.Xml
import app.bootstrap.CrashReporter
import app.common.utils.FileUtil
import app.config.AppResource
import app.util.Logger2
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import solution.cache.SolutionDataCache
import solution.cache.SolutionFileCache

/**
 * Holds the scene table of one solution in memory and mirrors it to a scene_info.json file that
 * sits beside one XML file per scene. Each public entry point branches on
 * SolutionDataCache.isMyId. When it returns true, the "ForOfficial" helpers run and work in the
 * official-local directory. Otherwise the "ForMy" helpers run and work in the my-solution
 * directory. Edits, adds and deletes act on sceneInfo as readSceneInfo last left it, then rewrite
 * the whole JSON file from it.
 */
class SceneHandlerUtil(val applicationContext: Context) : KoinComponent {

    companion object {
        const val TAG = "SceneHandlerUtil"
        /**
         * Id given to the first scene when sceneInfo is empty. Later ids count up from the last
         * key, so an empty table gives 100, and keys 100 and 101 give 102.
         */
        const val DEFAULT_SCENE_ID = 100
        /**
         * Add requests are refused once sceneInfo holds this many entries, so 20 existing scenes
         * yield RESULT_LIMIT_REACHED.
         */
        const val MAX_SCENE_COUNT = 20

        /**
         * These codes are the first element of the Triple that addScene returns. The second
         * element is the scene id and the third is the scene name, and both are 0 and "" unless
         * the code is RESULT_OK.
         */
        const val RESULT_OK = 0
        const val RESULT_LIMIT_REACHED = 1
        const val RESULT_FAILED = 2

        //场景鼠标模式
        const val DEFAULT_MOUSE_MODE = 0
        //场景鼠标灵敏度
        const val DEFAULT_MOUSE_FACTOR = 3f
    }

    /**
     * Fields are mutable so that edits change the entry held in sceneInfo in place. copy() is used
     * wherever an entry taken from ancestorSceneInfo must not be shared.
     */
    data class SceneInfo(var sceneName: String, var mouseMode: Int, var mouseFactor: Float)

    private val solutionFileCache: SolutionFileCache by inject()

    /**
     * Scene table of the currently loaded solution, keyed by scene id. It is a LinkedHashMap, so
     * iteration follows insertion order, and findBestSceneId depends on that order.
     */
    var sceneInfo = mutableMapOf<Int, SceneInfo>()

    /**
     * Scene table read from the official solution directory. The revert and add paths use it as
     * the default values for a scene id.
     */
    private var ancestorSceneInfo = mutableMapOf<Int, SceneInfo>()

    private fun returnBackSceneForMy(ancestorId: Int, currentSolutionId: Int, sceneId: Int): Boolean {
        /**
         * The source is the official solution path under ancestorId, and the destination is the
         * my-solution path under currentSolutionId.
         */
        val mySolutionDir = solutionFileCache.getOfficialSolutionPath()
        val destDir = solutionFileCache.getMySolutionPath()
        val sceneOfficialFile = File("$mySolutionDir/$ancestorId/$sceneId.xml")
        if (sceneOfficialFile.exists()) {
            // Overwrites the solution's scene XML with the official one. The copy result is only
            // logged, and the method goes on to restore the table entry whatever the result.
            val code = FileUtil.copyFile(
                "$mySolutionDir/$ancestorId/$sceneId.xml",
                "$destDir/$currentSolutionId/$sceneId.xml"
            )
            Logger2.info("SceneHandlerUtil returnBackSceneForMy 1:$code")
            // readSceneInfo looks the official table up by this solution's id; the revert needs
            // the one of ancestorId.
            File("$mySolutionDir/$ancestorId/scene_info.json").takeIf { it.exists() }?.let {
                ancestorSceneInfo = contentToSceneInfo(it.readText(), File("$mySolutionDir/$ancestorId"))
            }
            // An entry is restored only if both tables hold sceneId. A scene missing from either
            // table keeps its current values, but the file is still rewritten.
            sceneInfo[sceneId]?.apply {
                ancestorSceneInfo[sceneId]?.let {
                    this.sceneName = it.sceneName
                    this.mouseMode = it.mouseMode
                    this.mouseFactor = it.mouseFactor
                }
            }
            return writeSceneInfo(currentSolutionId)
        } else {
            // With no official XML to revert to, the scene file is reset instead. Opening the
            // output stream truncates the file, and no table entry changes.
            val sceneMyFile = File("$destDir/$currentSolutionId/$sceneId.xml")
            try {
                sceneMyFile.outputStream().use { stream ->
                    val tag = "".toByteArray(Charsets.UTF_8)
                    stream.write(tag)
                }
            } catch (e2: JSONException) {
                Logger2.error("SceneHandlerUtil returnBackSceneForMy 2 failed")
                return false
            }
            return true
        }
    }

    private fun returnBackSceneForOfficial(ancestorId: Int, currentSolutionId: Int, sceneId: Int): Boolean {
        val officialLocalSolutionDir = solutionFileCache.getOfficialLocalSolutionDir()
        // A missing official-local root or solution directory means there is no local override to
        // undo, so these cases report success.
        if (!officialLocalSolutionDir.exists()) {
            Logger2.error("${TAG} returnBackSceneForOfficial officialLocalSolutionRootDir not exist")
            return true
        }
        val officialLocalSolutionFile = File(officialLocalSolutionDir, ancestorId.toString())
        if (!officialLocalSolutionFile.exists()) {
            Logger2.error("${TAG} returnBackSceneForOfficial officialLocalSolutionDir not exist")
            return true
        }
        val descOfficialSolutionDir = solutionFileCache.getOfficialSolutionDir()
        val descSolutionDirFile = File(descOfficialSolutionDir, ancestorId.toString())
        try {
            val sceneLocalFile = File(officialLocalSolutionFile, "$sceneId.xml")
            val sceneOfficialFile = File(descSolutionDirFile, "$sceneId.xml")
            // There are three outcomes. If the official XML and a local override both exist, the
            // override is deleted and the entry is restored from ancestorSceneInfo. If only the
            // official XML exists, nothing changes. If only the local file exists, it is
            // truncated.
            if (sceneOfficialFile.exists()) {
                if (sceneLocalFile.exists()) {
                    FileUtil.forceDelete(sceneLocalFile)
                    // ancestorSceneInfo is not reloaded here. It holds whatever the last
                    // readSceneInfoForOfficial loaded.
                    sceneInfo[sceneId]?.apply {
                        ancestorSceneInfo[sceneId]?.let {
                            this.sceneName = it.sceneName
                            this.mouseMode = it.mouseMode
                            this.mouseFactor = it.mouseFactor
                        }
                    }
                    return writeSceneInfo(currentSolutionId)
                }
            } else {
                if (sceneLocalFile.exists()) {
                    sceneLocalFile.outputStream().use { stream ->
                        stream.write("".toByteArray(Charsets.UTF_8))
                    }
                    Logger2.info("${TAG} returnBackSceneForOfficial")
                }
            }
        } catch (e: Throwable) {
            Logger2.error("${TAG} returnBackSceneForOfficial: ${e.message}")
            CrashReporter.reportException(e)
            return false
        }
        return true
    }

    private fun addSceneForMy(id: Int): Triple<Int, Int, String> {
        // The limit is checked against the in-memory table, not against the files on disk.
        val count = sceneInfo.size
        if (count >= MAX_SCENE_COUNT) {
            return Triple(RESULT_LIMIT_REACHED, 0, "")
        }

        try {
            val mySolutionDir = solutionFileCache.getMySolutionDir()
            // The id is picked before the directory or file exists, and it is only stored in
            // sceneInfo after the XML has been written.
            val sceneId = findBestSceneId()
            val solutionFile = File(mySolutionDir, id.toString()).apply {
                if (!exists()) {
                    mkdirs()
                }
            }
            val sceneFile = File(solutionFile, "$sceneId.xml")
            // Creating the file is followed by a second existence check, because the result of
            // createNewFile is not used.
            if (!sceneFile.exists()) {
                sceneFile.createNewFile()
                if (!sceneFile.exists()) {
                    Logger2.error("${TAG} addSceneForMy sceneFile(${sceneFile.path}) not exist")
                    return Triple(RESULT_FAILED, 0, "")
                }
            }

            // Writes an XML declaration with no elements, so the new scene starts as an empty
            // document.
            val isCreateNewXmlSucceed = createNewXml(sceneFile.outputStream())
            if (!isCreateNewXmlSucceed) {
                Logger2.error("${TAG} addSceneForMy sceneFile(${sceneFile.path}) createNewXml failed")
                return Triple(RESULT_FAILED, 0, "")
            }

            val sceneName = findBestSceneName()
            Logger2.info("${TAG} addSceneForMy sceneName:$sceneName, sceneId:$sceneId")
            sceneInfo[sceneId] = SceneInfo(sceneName, DEFAULT_MOUSE_MODE, DEFAULT_MOUSE_FACTOR)
            // A failed JSON write is only logged. The scene is still returned as RESULT_OK and
            // stays in sceneInfo, so the file on disk lags behind the memory table.
            if (!writeSceneInfo(id)) {
                Logger2.error("${TAG}, addSceneForMy 3")
            }
            return Triple(RESULT_OK, sceneId, sceneName)
        } catch (e: Throwable) {
            Logger2.error("${TAG} addSceneForMy: ${e.message}")
            CrashReporter.reportException(e)
        }
        return Triple(RESULT_FAILED, 0, "")
    }

    /**
     * Follows the same steps as addSceneForMy, but uses the official-local directory and creates
     * it when needed.
     */
    private fun addSceneForOfficial(solutionId: Int): Triple<Int, Int, String> {
        val count = sceneInfo.size
        if (count >= MAX_SCENE_COUNT) {
            return Triple(RESULT_LIMIT_REACHED, 0, "")
        }
        try {
            val officialLocalSolutionDir = solutionFileCache.getOfficialLocalSolutionDir()
            val sceneId = findBestSceneId()
            val officialLocalSolutionFile = File(officialLocalSolutionDir, solutionId.toString())
            if (!officialLocalSolutionFile.exists()) {
                officialLocalSolutionFile.mkdirs()
                if (!officialLocalSolutionFile.exists()) {
                    Logger2.error("${TAG} addSceneForOfficial officialLocalSolution(${officialLocalSolutionFile.path}) not exist")
                    return Triple(RESULT_FAILED, 0, "")
                }
            }
            val sceneFile = File(officialLocalSolutionFile, "$sceneId.xml")
            if (!sceneFile.exists()) {
                sceneFile.createNewFile()
                if (!sceneFile.exists()) {
                    Logger2.error("${TAG} addSceneForOfficial sceneFile(${sceneFile.path}) not exist")
                    return Triple(RESULT_FAILED, 0, "")
                }
            }
            // The stream is opened on the file that was just ensured, so an existing file of the
            // same id is truncated before the empty document is written.
            val isCreateNewFileSucceed = createNewXml(sceneFile.outputStream())
            if (!isCreateNewFileSucceed) {
                Logger2.error("${TAG}, addSceneForOfficial 2")
                return Triple(RESULT_FAILED, 0, "")
            }
            val sceneName = findBestSceneName()
            Logger2.info("${TAG} addSceneForOfficial addScene sceneName:$sceneName, sceneId:$sceneId")
            val ancestorInfo = ancestorSceneInfo[sceneId]
            // If the official table already has this id, a copy of its entry is used instead of the
            // defaults.
            val descInfo = ancestorInfo?.copy() ?: SceneInfo(sceneName, DEFAULT_MOUSE_MODE, DEFAULT_MOUSE_FACTOR)
            sceneInfo[sceneId] = descInfo
            if (!writeSceneInfo(solutionId)) {
                Logger2.error("${TAG} addSceneForOfficial 3")
            }
            return Triple(RESULT_OK, sceneId, sceneName)
        } catch (e: Throwable) {
            Logger2.error("${TAG} addSceneForOfficial: ${e.message}")
            CrashReporter.reportException(e)
        }
        return Triple(RESULT_FAILED, 0, "")
    }

    private fun readSceneInfoForMy(id: Int): Boolean {
        try {
            // If the local scene_info.json is missing, content stays unfilled and
            // contentToSceneInfo has nothing valid to parse. Its parse failure is caught there, so
            // sceneInfo becomes empty and the error is reported.
            var content = ""
            val solutionPath = solutionFileCache.getMySolutionDir()
            val solutionDir = File(solutionPath, id.toString())
            val sceneInfoLocalFile = File(solutionDir, "scene_info.json")
            if (sceneInfoLocalFile.exists()) {
                content = sceneInfoLocalFile.readText()
            }
            // The ancestor table is looked up in the official directory under the same id as the
            // solution. If that file is absent, ancestorSceneInfo keeps whatever an earlier read
            // left in it.
            val ancestorSolutionPath = solutionFileCache.getOfficialSolutionDir()
            val ancestorSolutionDir = File(ancestorSolutionPath, id.toString())
            if (ancestorSolutionDir.exists()) {
                val ancestorSceneInfoFile = File(ancestorSolutionDir, "scene_info.json")
                if (ancestorSceneInfoFile.exists()) {
                    val ancestorContent = ancestorSceneInfoFile.readText()
                    ancestorSceneInfo = contentToSceneInfo(ancestorContent, ancestorSolutionDir)
                }
            }

            // Clearing before reassigning also empties the old map object. Any caller still
            // holding the previous sceneInfo reference therefore sees it empty.
            this.sceneInfo.clear()
            this.sceneInfo = contentToSceneInfo(content, solutionDir)
        } catch (e: Throwable) {
            Logger2.error("${TAG} readSceneInfoForMy: ${e.message}")
            CrashReporter.reportException(e)
            return false
        }
        return true
    }

    private fun readSceneInfoForOfficial(solutionId: Int): Boolean {
        try {
            val officialSolutionDir = solutionFileCache.getOfficialSolutionDir()
            // ancestorSceneInfo is replaced only when this file exists. Otherwise it keeps the
            // values an earlier read left.
            val officialSiceneFile = File(officialSolutionDir, solutionId.toString())
            if (officialSiceneFile.exists()) {
                val sceneInfoFile = File(officialSiceneFile, "scene_info.json")
                if (sceneInfoFile.exists()) {
                    ancestorSceneInfo = contentToSceneInfo(sceneInfoFile.readText(), officialSiceneFile)
                }
            }

            var sceneInfoMap = mutableMapOf<Int, SceneInfo>()
            val officialLocalSolutionDir = solutionFileCache.getOfficialLocalSolutionDir()
            val localSceneFile = File(officialLocalSolutionDir, solutionId.toString())
            if (localSceneFile.exists()) {
                val sceneInfoFile = File(localSceneFile, "scene_info.json")
                if (sceneInfoFile.exists()) {
                    // The official directory is passed as a fallback, so a local entry counts as
                    // long as its XML exists in either the local or the official directory.
                    sceneInfoMap = contentToSceneInfo(
                        sceneInfoFile.readText(),
                        localSceneFile,
                        officialSiceneFile
                    )
                }
            }
            this.sceneInfo.clear()
            // With no usable local entries a copy of the official table is used, so later edits
            // to sceneInfo leave ancestorSceneInfo as the official values.
            this.sceneInfo = if (sceneInfoMap.isEmpty()) ancestorSceneInfo.mapValuesTo(mutableMapOf()) { it.value.copy() } else sceneInfoMap
            return true
        } catch (e: Throwable) {
            Logger2.error("${TAG} readSceneInfoForOfficial: ${e.message}")
            CrashReporter.reportException(e)
        }
        return false
    }

    private fun writeSceneInfo(id: Int): Boolean {
        // A true result from isMyId selects the official-local writer, which creates missing
        // directories and files. The other branch only rewrites an existing file.
        return if(SolutionDataCache.isMyId(id)){
            writeSceneInfoForOfficial(id)
        } else {
            writeSceneInfoForMy(id)
        }
    }

    private fun writeSceneInfoForOfficial(id: Int): Boolean {
        try {
            val officialLocalSolutionDir = solutionFileCache.getOfficialLocalSolutionDir()
            val solutionDir = File(officialLocalSolutionDir, id.toString())
            // The directory and the JSON file are created on demand, and each creation is checked
            // again by exists(), because the return values are not used.
            if (!solutionDir.exists()) {
                solutionDir.mkdirs()
                if (!solutionDir.exists()) {
                    Logger2.error("${TAG} writeSceneInfoForOfficial 1")
                    return false
                }
            }
            val localSceneInfoFile = File(solutionDir, "scene_info.json")
            if (!localSceneInfoFile.exists()) {
                localSceneInfoFile.createNewFile()
                if (!localSceneInfoFile.exists()) {
                    Logger2.error("${TAG} writeSceneInfoForOfficial 2")
                    return false
                }
            }
            // The layout is one object per scene id key, holding name, mouse_mode and
            // mouse_factor. It is the same layout that contentToSceneInfo reads.
            val json = JSONObject()
            sceneInfo.forEach { (sceneId, info) ->
                val sceneJson = JSONObject()
                sceneJson.put("name", info.sceneName)
                sceneJson.put("mouse_mode", info.mouseMode)
                sceneJson.put("mouse_factor", info.mouseFactor)
                json.put(sceneId.toString(), sceneJson)
            }
            // The file is fully rewritten from sceneInfo, so entries removed from the map
            // disappear from disk.
            localSceneInfoFile.outputStream().use { stream ->
                stream.write(json.toString().toByteArray(Charsets.UTF_8))
            }
            return true
        } catch (e: Throwable) {
            Logger2.error("${TAG} writeSceneInfoForOfficial: ${e.message}")
        }
        return false
    }

    private fun writeSceneInfoForMy(id: Int): Boolean {
        // Unlike the official-local writer, this one creates nothing. A missing solution directory
        // or scene_info.json makes it fail without writing.
        val solutionDir = solutionFileCache.getMySolutionDir()
        val solutionFile = File(solutionDir, id.toString())
        if (!solutionFile.exists()) {
            Logger2.error("${TAG}, writeSceneInfoForMy 1")
            return false
        }
        val sceneInfoFile = File(solutionFile, "scene_info.json")
        if (!sceneInfoFile.exists()) {
            Logger2.error("${TAG}, writeSceneInfoForMy 2")
            return false
        }
        try {
            val json = JSONObject()
            sceneInfo.forEach { (sceneId, info) ->
                val sceneJson = JSONObject()
                sceneJson.put("name", info.sceneName)
                sceneJson.put("mouse_mode", info.mouseMode)
                sceneJson.put("mouse_factor", info.mouseFactor)
                json.put(sceneId.toString(), sceneJson)
            }
            sceneInfoFile.outputStream().use { output ->
                output.write(json.toString().toByteArray(Charsets.UTF_8))
            }
        } catch (e: Throwable) {
            Logger2.error("${TAG} writeSceneInfoForMy: ${e.message}")
            return false
        }
        return true
    }

    /**
     * Loads the table of the given solution into sceneInfo, and refreshes ancestorSceneInfo when
     * the official table exists. Other methods act on the state this call leaves.
     */
    fun readSceneInfo(id: Int): Boolean {
        return if (SolutionDataCache.isMyId(id)) {
            readSceneInfoForOfficial(id)
        } else {
            readSceneInfoForMy(id)
        }
    }

    private fun contentToSceneInfo(
        content: String, solutionDir: File,
        ancestorSolutionDir: File? = null
    ): MutableMap<Int, SceneInfo> {
        val sceneInfoMap = mutableMapOf<Int, SceneInfo>()
        try {
            // Any parse error, or a key that is not an integer, jumps to the catch block. The
            // entries gathered before that point are still returned.
            val jsonElement = Json.parseToJsonElement(content)
            val jsonObject = jsonElement.jsonObject
            jsonObject.entries.forEach { (key, value) ->
                val sceneId = key.toInt()
                // An entry is dropped when its XML file is found in neither directory, so the
                // table never lists a scene that has no file.
                var sceneFile = File(solutionDir, "$sceneId.xml")
                if (!sceneFile.exists() && ancestorSolutionDir != null) {
                    sceneFile = File(ancestorSolutionDir, "$sceneId.xml")
                }
                if (!sceneFile.exists()) {
                    Logger2.error("${TAG} sceneFile[${sceneFile.path}] isn't exist")
                    return@forEach
                }

                val obj = value.jsonObject
                val name: String = obj["name"]?.let {
                    it.jsonPrimitive.content
                } ?: ""
                // Missing mouse fields fall back to the defaults, for example an entry with only a
                // name gets mode 0 and factor 3.
                val mouseMode: Int = obj["mouse_mode"]?.let {
                    it.jsonPrimitive.int
                } ?: DEFAULT_MOUSE_MODE
                val mouseFactor: Float = obj["mouse_factor"]?.let {
                    it.jsonPrimitive.float
                } ?: DEFAULT_MOUSE_FACTOR
                // Entries with a missing or empty name are skipped and only logged.
                if (name.isNotEmpty()) {
                    sceneInfoMap[sceneId] = SceneInfo(name, mouseMode, mouseFactor)
                } else {
                    Logger2.error("${TAG} sceneFile[${sceneFile.path}] invalid")
                }
            }
        } catch (e: Throwable) {
            Logger2.error("${TAG} contentToSceneInfo: ${e.message}")
            CrashReporter.reportException(e)
        }
        return sceneInfoMap
    }

    private fun findBestSceneId(): Int {
        var sceneId = DEFAULT_SCENE_ID
        // Uses the last key in insertion order, not the largest key. For example, keys inserted as
        // 105 then 101 give 102, so the result is the maximum plus one only when keys were
        // inserted in ascending order.
        sceneInfo.entries.lastOrNull()?.let {
            sceneId = it.key + 1
        }
        return sceneId
    }

    fun editSceneName(solutionId: Int, newName: String, sceneId: Int): Boolean {
        // If sceneId is not in the table, nothing is renamed, but the file is still rewritten and
        // the result reflects only that write.
        sceneInfo[sceneId]?.sceneName = newName
        if (writeSceneInfo(solutionId)) {
            return true
        }
        Logger2.error("${TAG} editSceneName failed solutionId: $solutionId sceneId: $sceneId newName: $newName")
        return false
    }

    fun changeSceneMouseConfig(solutionId: Int, sceneId: Int, newMouseMode: Int, newMouseFactor: Float): Boolean {
        Logger2.info("${TAG} changeSceneMouseConfig $solutionId-$sceneId-$newMouseMode-$newMouseFactor")
        sceneInfo[sceneId]?.let {
            // Returns false without writing when the values are unchanged or the scene is unknown.
            // True therefore means both that something changed and that the write succeeded.
            val isDataChanged = it.mouseMode != newMouseMode || it.mouseFactor != newMouseFactor
            if (isDataChanged) {
                it.mouseMode = newMouseMode
                it.mouseFactor = newMouseFactor
                if (writeSceneInfo(solutionId)) {
                    return true
                }
            }
        }
        return false
    }

    private fun findBestSceneName(): String {
        var sameNameFounded: Boolean
        var index = 0
        while (true) {
            // Formats the scene-name string resource with 0, 1, 2 and so on, and returns the first
            // result no scene uses. If the names for 0 and 1 are taken, the name for 2 is
            // returned. The loop ends only when an unused name turns up.
            val nameDesc = applicationContext.getString(AppResource.StringRes.solution_child_scene_name, index)
            sameNameFounded = false
            sceneInfo.forEach { (_, v) ->
                if (v.sceneName == nameDesc) {
                    sameNameFounded = true
                }
            }
            if (!sameNameFounded) {
                return nameDesc
            }
            index++
        }
    }

    /**
     * Dispatches like readSceneInfo, so a true isMyId result adds the scene in the official-local
     * directory.
     */
    fun addScene(id: Int): Triple<Int, Int, String> = if (SolutionDataCache.isMyId(id)) {
        addSceneForOfficial(id)
    } else {
        addSceneForMy(id)
    }

    private fun createNewXml(outputStream: FileOutputStream): Boolean {
        try {
            val xmlSerializer = Xml.newSerializer()
            xmlSerializer.setOutput(outputStream, "UTF-8")
            // Only the declaration is written, and the stream is not closed here.
            xmlSerializer.startDocument("UTF-8", true)
            xmlSerializer.endDocument()
            return true
        } catch (e: IOException) {
            Logger2.error("${TAG} createNewXml failed $e")
        }
        return false
    }

    fun deleteScene(solutionId: Int, sceneId: Int): Boolean {
        return if (SolutionDataCache.isMyId(solutionId)) {
            deleteSceneForOfficial(solutionId, sceneId)
        } else {
            deleteSceneForMy(solutionId, sceneId)
        }
    }

    private fun deleteSceneForOfficial(solutionId: Int, sceneId: Int): Boolean {
        // Only the table entry is removed, and any scene XML is left on disk. The result is true
        // even if the JSON write fails.
        sceneInfo.remove(sceneId)
        if (!writeSceneInfo(solutionId)) {
            Logger2.error("${TAG}, deleteSceneForOfficial 1")
        }
        return true
    }

    private fun deleteSceneForMy(solutionId: Int, sceneId: Int): Boolean {
        val solutionDir = solutionFileCache.getMySolutionDir()
        val solutionFile = File(solutionDir, solutionId.toString())
        val sceneFile = File(solutionFile, "$sceneId.xml")
        // A missing XML file or a failed delete returns false and leaves sceneInfo unchanged. Once
        // the file is deleted, the result is true even if the JSON write fails.
        if (!sceneFile.exists()) {
            return false
        }
        if (sceneFile.delete()) {
            sceneInfo.remove(sceneId)
            if (!writeSceneInfo(solutionId)) {
                Logger2.error("${TAG}, deleteSceneForMy 1")
            }
            return true
        }
        return false
    }

    /**
     * ancestorId selects the official copy to revert to, and currentSolutionId selects where the
     * override lives and which table file is rewritten.
     */
    fun returnBackScene(ancestorId: Int, currentSolutionId: Int, sceneId: Int): Boolean =
        if (SolutionDataCache.isMyId(currentSolutionId)) {
            returnBackSceneForOfficial(ancestorId, currentSolutionId, sceneId)
        } else {
            returnBackSceneForMy(ancestorId, currentSolutionId, sceneId)
        }
}
