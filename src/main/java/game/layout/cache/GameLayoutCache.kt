/*
 * Persists and restores the state and edit data of game virtual layouts as per-scene XML files.
 * Runtime state lives under the app files directory at game/cloudpc/state/<gameId>/<sceneId>.xml;
 * saveVirtualLayoutState writes it and loadVirtualLayoutState reads it back. Edit data belongs to
 * a solution: when SolutionDataCache.isMyId is true the official directories from
 * SolutionFileCache are used, otherwise the user solution directory, with the file at
 * <solutionId>/<sceneId>.xml. The layout object parses and writes the streams itself; this object
 * resolves paths, opens and closes streams, and logs exceptions raised while reading or writing.
 */
package game.layout.cache

import android.content.Context
import app.layout.loader.LayoutFactoryLoader
import solution.cache.SolutionFileCache
import solution.cache.SolutionDataCache
import app.util.Logger2 as Logger
import com.tencent.start.baselayout.view.BaseStartVirtualLayout
import org.koin.core.KoinComponent
import java.io.File

object GameLayoutCache : KoinComponent {

    /**
     * A new virtual layout of the default game for the scene and layout id, made by the layout
     * factory; null when the factory gives none.
     */
    fun loadVirtualLayout(context: Context, sceneId: Int, layoutId: Int, edit: Boolean): BaseStartVirtualLayout? =
        LayoutFactoryLoader.createVirtualLayout(context, sceneId, layoutId, edit)

    fun loadVirtualLayoutState(context: Context, virtualLayout: BaseStartVirtualLayout, sceneId: Int, gameId: Int) {
        // The file name is the scene id alone, e.g. scene 3 gives "3.xml", so each game keeps one
        // state file per scene.
        val fileName = "$sceneId" + ".xml"
        val fileDir = File("${context.filesDir}/game/cloudpc/state/$gameId")
        val file = File(fileDir, fileName)
        // A missing file is not an error: the layout simply keeps the state it already has.
        if (file.exists()) {
            try {
                // 创建文件输入流
                val inputStream = file.inputStream()
                // 读取后关闭文件输入流
                inputStream.use { virtualLayout.loadState(it) }
            } catch (e: Exception) {
                Logger.error("GameLayoutCache loadVirtualLayoutState error: ${e.message}")
            }
        }
    }

    fun saveVirtualLayoutState(
        context: Context,
        virtualLayout: BaseStartVirtualLayout,
        sceneId: Int,
        gameId: Int
    ): Boolean {
        var ret = false
        val fileName = "$sceneId" + ".xml"
        val fileDir = File("${context.filesDir}/game/cloudpc/state/$gameId")

        // The mkdirs result is not checked; if it fails, createNewFile below throws and the method
        // returns false.
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }

        try {
            val file = File(fileDir, fileName)
            // createNewFile does nothing for an existing file, and outputStream then truncates it,
            // so earlier state is fully replaced.
            file.createNewFile()

            // 创建文件输出流
            val outputStream = file.outputStream()
            // 写入后关闭文件输出流
            ret = outputStream.use { virtualLayout.saveState(it) }
        } catch (e: Exception) {
            Logger.error("GameLayoutCache saveVirtualLayoutState error: ${e.message}")
        }

        return ret
    }

    fun applyEditVirtualLayout(
        virtualLayout: BaseStartVirtualLayout, solutionId: Int, sceneId: Int, needRedeploy: Boolean
    ): Boolean {
        // 编辑文件名 sceneId.xml
        val fileName = "$sceneId" + ".xml"
        val solutionCache = getKoin().get<SolutionFileCache>()
        var sceneFile: File? = null
        // Solutions for which isMyId is true are looked up in the official local directory first,
        // then the remote official directory; all others only in the user solution directory.
        if (SolutionDataCache.isMyId(solutionId)) {
            // 本地官方方案
            val officialLocalSolutionDir = solutionCache.getOfficialLocalSolutionDir()
            val solutionDir = File(officialLocalSolutionDir, solutionId.toString())
            // sceneFile is set only when the solution directory exists, so it may point at a file
            // that does not exist yet.
            if (solutionDir.exists()) {
                sceneFile = File(solutionDir, fileName)
            }

            // 找不到本地官方方案
            if (sceneFile == null || !sceneFile.exists()) {
                // 远程官方方案
                val officialSolutionDir = solutionCache.getOfficialSolutionDir()
                // The remote path replaces the local one only when the remote solution directory
                // exists; otherwise the non-existent local path is kept.
                val solutionDir = File(officialSolutionDir, solutionId.toString())
                if (solutionDir.exists()) {
                    sceneFile = File(solutionDir, fileName)
                }
            }
        } else {
            val solutionDir = File(solutionCache.getMySolutionDir(), solutionId.toString())
            if (solutionDir.exists()) {
                sceneFile = File(solutionDir, fileName)
            }
        }

        // null means no candidate solution directory exists, so nothing is applied.
        if (sceneFile == null) {
            Logger.warn("GameLayoutCache applyEditVirtualLayout sceneFile is null")
            return false
        } else {
            // When the directory exists but the scene file does not, an empty file is created and
            // then applied.
            if (!sceneFile.exists()) {
                Logger.warn("GameLayoutCache applyEditVirtualLayout sceneFile(" + sceneFile.path + ") is not exist")
                sceneFile.createNewFile()
            }
        }

        try {
            val inputStream = sceneFile.inputStream()
            inputStream.use {
                // needRedeploy selects applyEdit, otherwise applyEditWithoutAdd; both read the
                // same stream, which use closes afterwards.
                if (needRedeploy) {
                    virtualLayout.applyEdit(inputStream)
                } else {
                    virtualLayout.applyEditWithoutAdd(inputStream)
                }
            }
        } catch (e: Exception) {
            Logger.error("GameLayoutCache applyEditVirtualLayout error: ${e.message}")
            return false
        }
        // true means no exception was thrown while applying the edit file.
        return true
    }

    fun saveEditVirtualLayout(virtualLayout: BaseStartVirtualLayout, solutionId: Int, sceneId: Int): Boolean {
        val fileName = "$sceneId" + ".xml"
        val solutionCache = getKoin().get<SolutionFileCache>()
        // Mirrors the lookup rule of applyEditVirtualLayout, but isMyId solutions are always
        // written to the official local directory, never the remote one, and a later apply checks
        // the local directory first.
        val rootDir = if (SolutionDataCache.isMyId(solutionId)) {
            solutionCache.getOfficialLocalSolutionDir()
        } else {
            solutionCache.getMySolutionDir()
        }
        if (!rootDir.exists()) {
            // mkdirs can fail without throwing, so existence is checked again before going on.
            rootDir.mkdirs()
            if (!rootDir.exists()) {
                Logger.warn("GameLayoutCache saveEditVirtualLayout rootDir(" + rootDir.path + ") is not exist")
                return false
            }
        }

        val solutionDir = File(rootDir, solutionId.toString())
        if (!solutionDir.exists()) {
            solutionDir.mkdirs()
            if (!solutionDir.exists()) {
                Logger.warn("GameLayoutCache saveEditVirtualLayout solutionDir(" + solutionDir.path + ") is not exist")
                return false
            }
        }

        val file = File(
            solutionDir,
            fileName
        )
        // The file is created if absent; outputStream truncates an existing one, so a save fully
        // replaces earlier edit data.
        if (!file.exists()) {
            Logger.warn("GameLayoutCache applyEditVirtualLayout file(" + file.path + ") is not exist")
            file.createNewFile()
        }
        var ret = false
        try {
            val outputStream = file.outputStream()
            // Returns the result of saveEdit, or false when opening or writing the stream throws.
            ret = outputStream.use { virtualLayout.saveEdit(it) }
        } catch (e: Exception) {
            Logger.error("GameLayoutCache saveEditVirtualLayout error: ${e.message}")
        }
        return ret
    }


}
