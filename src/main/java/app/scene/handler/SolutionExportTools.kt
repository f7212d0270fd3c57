/*
 * Packages one saved layout solution directory into a zip in the app cache and hands it to another
 * app through an ACTION_SEND intent with a FileProvider URI. Before zipping, getLayoutFiles moves
 * meta_data.json aside to a temp name and writes a reduced copy holding only the name. After
 * zipping, restoreMetaDataFile renames the temp file back, so the steps must run in that order.
 * The file also copies the whole solution cache to external storage and deletes the zip folder.
 */
package app.scene.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.util.Logger2 as Logger
import app.config.AppResource
import app.toast.ToastBuilder
import app.common.utils.FileUtil
import app.common.utils.ProcessUtil
import com.tencent.start.base.data.UserRepository
import app.game.popup.ToastManager
import solution.cache.SolutionFileCache
import com.tencent.start.ui.StartBaseActivity
import ui.popup.MessageData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.jetbrains.anko.doAsync
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The user repository is injected lazily through Koin, while SolutionFileCache is resolved with
 * get() each time it is used.
 */
class SolutionExportTools : KoinComponent {

    companion object {
        const val TAG = "SolutionExportTools"

        /**
         * Subfolder of the cache root that holds the generated zips; export and clearCacheFile
         * derive it the same way.
         */
        const val CUSTOM_ZIP_DIR = "solution_custom_zip"
        const val META_DATA_FILE = "meta_data.json"
        /**
         * The original meta file is parked under this name while the reduced one stands in its
         * place. getLayoutFiles leaves it out of the zip by a name-contains check.
         */
        const val META_DATA_TEMP_FILE = "meta_data.json_temp"
    }

    private val _userRepository: UserRepository by inject()

    /**
     * Prefers the external cache dir and falls back to internal cache when external storage is
     * unavailable.
     */
    private fun getCacheRootDirPath(context: Context): String {
        return context.externalCacheDir?.path ?: context.cacheDir.path
    }
    /**
     * Moves the parked original back to meta_data.json. Returns false when no temp file exists,
     * the rename fails or any exception is thrown; callers only log or flag that result.
     */
    private fun restoreMetaDataFile(solutionRoot: String): Boolean {
        return kotlin.runCatching {
            val tempMetaDateFile = File(solutionRoot, META_DATA_TEMP_FILE)
            if (tempMetaDateFile.exists().not()) {
                Logger.i("$TAG restoreMetaDataFile tempMetaFile is not exist")
                return@runCatching false
            }
            val res = tempMetaDateFile.renameTo(File(solutionRoot, META_DATA_FILE)) // 恢复到原来的文件名
            if (res.not()) {
                Logger.e("$TAG restoreMetaDataFile rename failed")
                return@runCatching false
            }
            FileUtil.forceDelete(tempMetaDateFile)
            return@runCatching true
        }.getOrElse {
            Logger.e("$TAG restoreMetaDataFile ${it.message}")
            false
        }
    }

    /**
     * Checks the gate and reads the user id on the calling thread, then zips on a background
     * thread and returns to the UI thread to show a toast or start the share.
     */
    fun exportShareLayoutZipFile(context: Activity, solutionId: Int) {
        if (!canAllowExportFile()) {
            Logger.w("$TAG exportShareLayoutZipFile isn't allow to export")
            return
        }
        Logger.i("$TAG exportShareLayoutZipFile start[$solutionId]")

        val userId = _userRepository.getId()

        doAsync {
            var zipFile: File? = null
            var zipSuccess = false
            // Starts true so the empty-files branch, which also tries a restore, never triggers
            // the restore-failed toast.
            var restoreSuccess = true
            get<SolutionFileCache>()
                .let {
                    // For example, solutionId 7 gives "<my solution path>/7".
                    val solutionPath = it.getMySolutionPath() + "/" + solutionId

                    val files = getLayoutFiles(solutionPath)
                    // A null result means the meta file was missing or could not be swapped. An
                    // empty result means listing failed. The meta file may already have been
                    // renamed in either case, so a restore is attempted and its result ignored.
                    if (files.isNullOrEmpty()) {
                        Logger.w("$TAG exportShareLayoutZipFile files is empty")
                        restoreMetaDataFile(solutionPath)
                    } else {
                        // Locale.US keeps the digits ASCII. The name becomes
                        // start.layout.<solutionId>.<userId>.<timestamp>.zip.
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.US)
                        val dateString = dateFormat.format(Date())
                        val customZipDir = getCacheRootDirPath(context) + "/" + CUSTOM_ZIP_DIR
                        val customZipDirFile = File(customZipDir)
                        if (customZipDirFile.exists().not()) {
                            customZipDirFile.mkdirs()
                        }
                        zipFile =
                            File(customZipDirFile, "start.layout." + solutionId + "." + userId + "." + dateString + ".zip")

                        zipFile?.let { file->
                            zipSuccess = FileUtil.zipFiles(
                                files,
                                file.absolutePath
                            )
                            // The restore runs whether or not zipping succeeded, so the user's
                            // original meta file is brought back either way.
                            if (restoreMetaDataFile(solutionPath).not()) {
                                Logger.w("$TAG exportShareLayoutZipFile restore meta file failed")
                                restoreSuccess = false
                            }
                            Logger.i("$TAG exportShareLayoutZipFile zipFilePath: ${file.path}")
                        }
                    }
                }
            context.runOnUiThread {
                // A failed restore takes priority: the user gets a toast and nothing is shared,
                // even if the zip was built.
                if (!restoreSuccess) {
                    runCatching {
                        val toastMessage = context.getString(AppResource.StringRes.restore_file_failed)
                        // StartBaseActivity has its own toast manager. Any other Activity cancels
                        // the shared current toast and shows a custom-layout one.
                        if (context is StartBaseActivity) {
                            context.startToastManager.show(MessageData(toastMessage, duration = 2000, type = 10))
                        } else {
                            ToastManager.currentToast?.cancel()
                            ToastManager.currentToast =
                                ToastBuilder(
                                    context,
                                    AppResource.LayoutIds.layout_custom_toast
                                ).apply { setMessage(toastMessage) }.build().show()
                        }
                    }.onFailure { Logger.exception(it, "Context.startToast") }
                    return@runOnUiThread
                }
                // Sharing goes ahead only when a zip file was assigned and zipFiles reported
                // success.
                zipFile?.takeIf { zipSuccess }
                    ?.apply {
                        if (this.exists()) {
                            Logger.w("$TAG exportShareLayoutZipFile start share")

                            kotlin.runCatching {
                                // The file must sit under a path the provider with this authority
                                // exposes, or getUriForFile throws and the failure toast below is
                                // shown.
                                val shareUri = FileProvider.getUriForFile(
                                    context,
                                    ProcessUtil.getFileProviderAuthority(context),
                                    this
                                )

                                // No chooser is wrapped around the intent. If no app handles it,
                                // startActivity throws and the getOrElse branch shows the failure
                                // toast.
                                Intent(Intent.ACTION_SEND).apply {
                                    type = "application/zip"
                                    putExtra(Intent.EXTRA_STREAM, shareUri)
                                }.let {
                                    context.startActivity(it)
                                }
                            }.getOrElse {
                                Logger.exception(it, "$TAG Error when shareLayoutFile")
                                runCatching {
                                    val toastMessage = context.getString(AppResource.StringRes.toast_share_log_failed)
                                    if (context is StartBaseActivity) {
                                        context.startToastManager.show(MessageData(toastMessage, duration = 2000, type = 10))
                                        // Leaves the whole UI-thread block, skipping the fallback
                                        // toast below.
                                        return@runOnUiThread
                                    }
                                    ToastManager.currentToast?.cancel()
                                    ToastManager.currentToast =
                                        ToastBuilder(
                                            context,
                                            AppResource.LayoutIds.layout_custom_toast
                                        ).apply { setMessage(toastMessage) }.build().show()
                                }.onFailure { Logger.exception(it, "Context.startToast") }
                            }
                        } else {
                            Logger.w("$TAG exportShareLayoutZipFile zipFile isn't exist")
                        }
                    } ?: kotlin.run {
                    Logger.e("$TAG Error when zipLayoutFiles")
                    runCatching {
                        val toastMessage = context.getString(AppResource.StringRes.toast_share_log_failed)
                        if (context is StartBaseActivity) {
                            context.startToastManager.show(MessageData(toastMessage, duration = 2000, type = 10))
                            return@runOnUiThread
                        }
                        ToastManager.currentToast?.cancel()
                        ToastManager.currentToast =
                            ToastBuilder(
                                context,
                                AppResource.LayoutIds.layout_custom_toast
                            ).apply { setMessage(toastMessage) }.build().show()
                    }.onFailure { Logger.exception(it, "Context.startToast") }
                }
            }
        }
    }

    /**
     * Returns null when there is no meta file or the swap fails. Returns the files to zip when
     * listing works, and an empty list when listing returns null or throws. Whenever it renames
     * meta_data.json, the caller must later call restoreMetaDataFile.
     */
    private fun getLayoutFiles(solutionRoot: String): ArrayList<File>? {
        kotlin.runCatching {
            val metaDataFile = File(solutionRoot, META_DATA_FILE)
            if (metaDataFile.exists().not()) {
                return null
            }
            val tempMetaDateFile = File(solutionRoot, META_DATA_TEMP_FILE)
            // After this rename the original content lives only in the temp file until it is
            // restored.
            val res = metaDataFile.renameTo(tempMetaDateFile) // 把改动前文件暂存
            if (res.not()) {
                Logger.e("$TAG getLayoutFiles rename failed")
                return null
            }

            // On failure the meta file stays renamed. The caller's restore puts the original back.
            if (writeStandardMetaContent(tempMetaDateFile, metaDataFile).not()) {
                Logger.e("$TAG getLayoutFiles writeStandardMetaContent failed")
                return null
            }

            // The listing contains the freshly written reduced meta_data.json and excludes the
            // parked original.
            File(solutionRoot)
                .listFiles()
                ?.filter { file->
                    file.name.contains(META_DATA_TEMP_FILE).not()
                }?.let {
                    return ArrayList(it)
                }
        }.onFailure {
            Logger.e("$TAG getLayoutFiles ${it.message}")
        }
        // Reached when an exception was caught or listFiles returned null.
        return ArrayList()
    }


    /**
     * Returns without copying when there is no external cache dir. Otherwise it replaces
     * game_solution_temp with a fresh copy of the full solution root.
     */
    fun exportAllSolutionCacheToSDCard(context: Context) {
        Logger.i("$TAG exportAllSolutionCacheToSDCard")
        val sdCardRootPath = context.externalCacheDir?.path ?: ""
        if (sdCardRootPath.isEmpty()) {
            Logger.w("$TAG exportAllSolutionCacheToSDCard sdCardRootPath is null")
            return
        }
        val targetRootPath = "$sdCardRootPath/game_solution_temp"
        val targetRootFile = File(targetRootPath)
        // Deleting first keeps files from an earlier copy from lingering beside the new ones.
        FileUtil.forceDelete(targetRootFile)
        if (targetRootFile.exists().not()) {
            targetRootFile.mkdirs()
        }
        Logger.i("$TAG exportAllSolutionCacheToSDCard targetRootPath: $targetRootPath")
        FileUtil.copyFolder(
            get<SolutionFileCache>().getSolutionRoot(),
            targetRootFile
        )
    }



     /**
      * Keeps only the "name" field, cut at its first underscore: "Racing_2" gives "Racing", "abc"
      * stays "abc", "_x" gives "", and a missing name gives "". Every other key of the original is
      * dropped. Returns false for empty content or any exception, such as invalid JSON or a
      * non-primitive name.
      */
     private fun writeStandardMetaContent(sourceMetaDataFile: File, distMetaDataFile: File): Boolean {
         try {
             val originContent = sourceMetaDataFile.readText()
             if (originContent.isEmpty()) {
                 return false
             }

             val jsonObject = Json.parseToJsonElement(originContent).jsonObject
             val name = jsonObject["name"]?.jsonPrimitive?.content ?: ""
             val realName = if (name.contains("_")) {
                 name.split("_")[0]
             } else {
                 name
             }
             Logger.i("$TAG writeStandardMetaContent [$name]->[${realName}]")

             if (distMetaDataFile.exists().not()) {
                 distMetaDataFile.createNewFile()
             }

             val newJsonOb = JSONObject().apply {
                 this.put("name", realName)
             }
             // FileOutputStream truncates the target, so any previous content is replaced by the
             // single-field object.
             FileOutputStream(distMetaDataFile).use {
                 it.write(newJsonOb.toString().toByteArray())
             }
             return true
         } catch (e: Exception) {
             Logger.e("$TAG writeStandardMetaContent ${e.message}")
             return false
         }
     }


    /**
     * Uses the same gate and path derivation as export. It removes the right folder only if the
     * external cache availability has not changed since the zips were written.
     */
    fun clearCacheFile(context: Context) {
        if (canAllowExportFile().not()) {
            return
        }
        val customZipDir = getCacheRootDirPath(context) + "/" + CUSTOM_ZIP_DIR
        val file = File(customZipDir)
        if (file.exists()) {
            Logger.i("$TAG clearCacheFile")
            FileUtil.forceDelete(file)
        }
    }

    /**
     * Always returns true here, so neither export nor clearCacheFile is ever blocked by it.
     */
    private fun canAllowExportFile(): Boolean {
        // true:可以导出文件,false:不可以导出文件
        return true
    }

}
