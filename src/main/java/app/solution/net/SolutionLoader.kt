/*
 * Loads the solution configuration and makes sure the matching solution resource package is
 * unpacked on local storage. A caller enters through checkSolutionConfigMain, which registers its
 * callback on the main thread. While a run is in flight, later callers only add their callbacks.
 * The run works on a single background thread: it takes the config text from the argument, the
 * cloud config service or the cached config_cache.json, then validates it. It then either reports
 * success at once or downloads, unzips and swaps the package into place, and the outcome goes on
 * the UI thread to every queued callback before the list is emptied.
 */
package app.solution.net

import android.content.Context
import app.account.LoginSession
import app.common.utils.FileDownloader
import app.common.utils.FileUtil
import app.common.utils.MainThreadHelper
import cloudapi.CloudConfigAPI
import app.bootstrap.TokenHelper
import app.download.proxy.StartDownloadProxy
import solution.cache.SolutionDataCache
import solution.cache.SolutionFileCache
import f.n.m.v.model.SolutionConfig
import f.n.m.v.model.SolutionMappingItem
import com.orhanobut.logger.Logger
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.jetbrains.anko.runOnUiThread
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import java.io.File
import java.util.concurrent.Executors

class SolutionLoader : KoinComponent{

    /**
     * Error codes passed to LoadCallback.onError, one for each step that can stop a run.
     */
    companion object {
        const val ERROR_NO_CONFIG = 1
        const val ERROR_INVALID_CONFIG = 2
        const val ERROR_DOWNLOAD_FAILED = 3
        const val ERROR_ZIP_MISSING = 4
        const val ERROR_UNZIP_FAILED = 5
        const val ERROR_RENAME_FAILED = 6

        // 解析方案配置
        fun parseConfig(text: String?, fromNet:Boolean = true) : SolutionConfig? {
            // Null or empty text gives null without logging. Missing keys fall back to 0, an empty
            // string or 0L, so a partial object still yields a config that isValidConfig may
            // reject later. fromNet is stored so that executeTask knows whether to write the text
            // back to the cache.
            if (text.isNullOrEmpty()) return null
            try {
                val jsonElement = Json.parseToJsonElement(text)

                val slnVersion = jsonElement.jsonObject.get("version")?.jsonPrimitive?.int ?: 0
                val slnUrl = jsonElement.jsonObject.get("url")?.jsonPrimitive?.content ?: ""
                val slnMd5 = jsonElement.jsonObject.get("md5")?.jsonPrimitive?.content ?: ""
                val downloadType = jsonElement.jsonObject.get("downloadType")?.jsonPrimitive?.int ?: 0
                val size = jsonElement.jsonObject.get("size")?.jsonPrimitive?.long ?: 0L
                val mappingVersion = jsonElement.jsonObject.get("mapping_version")?.jsonPrimitive?.int ?: 0

                val cfgMappingList = ArrayList<SolutionMappingItem>()
                val mappingArr = jsonElement.jsonObject.get("mapping")?.jsonArray

                mappingArr?.forEach {
                    val process = it.jsonObject.get("process_name")?.jsonPrimitive?.content ?: ""
                    val product = it.jsonObject.get("product_name")?.jsonPrimitive?.content ?: ""
                    val solution = it.jsonObject.get("solution_id")?.jsonPrimitive?.content ?: ""
                    val tips = it.jsonObject.get("tips")?.jsonPrimitive?.content ?: ""

                    // An entry is kept only when process_name, product_name and solution_id are
                    // all non-empty. A non-numeric solution_id such as "abc" makes toInt throw,
                    // which is caught below, so the whole parse returns null.
                    if (process.isNotEmpty() && product.isNotEmpty() && solution.isNotEmpty()) {
                        val item = SolutionMappingItem(process, product, solution.toInt(), tips)
                        cfgMappingList.add(item)
                    }
                }

                return SolutionConfig(slnVersion, slnUrl, slnMd5, size, fromNet, downloadType, mappingVersion, cfgMappingList)
            } catch(throwable:Throwable) {
                val loggableException: Throwable? = throwable
                loggableException?.let {
                    Logger.e(it, "TiTanSolution parseConfig Error: ${it.message}")
                }
            }
            return null
        }
    }

    interface LoadCallback{
        fun onSuccess(config: SolutionConfig)
        fun onError(errorCode:Int)
    }

    /**
     * Callbacks of every caller waiting on the current run. They are added under a lock on the
     * loader, then notified and cleared together when the run ends.
     */
    private var callbacks:MutableList<LoadCallback> = ArrayList()

    /**
     * A single-thread executor, so executeTask and the later unzip in executeTaskWith never run at
     * the same time.
     */
    private var taskDispatcher : ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    fun checkSolutionConfigMain(context: Context,solutionConfigStr:String?="", callback: LoadCallback?) {
        // Registration and the executing check run on the main thread, the same thread where
        // selfCallback resets executing.
        MainThreadHelper.runOnMainThread {
            checkSolutionConfig(context, solutionConfigStr, callback)

        }
    }

    private fun checkSolutionConfig(context: Context,solutionConfigStr:String?="", callback: LoadCallback?) {
        Logger.i("TiTanSolution checkSolutionConfig start...")

        if (callback != null) {
            synchronized(this){
                callbacks.add(callback)
            }
        }

        // A second call during a run only adds its callback, and the run already going answers it.
        if (executing) {
            Logger.w("TiTanSolution checkSolutionConfig is executing and return")
            return
        }
        executing = true

        // Both outcomes post to the UI thread, clear executing, then notify every queued callback
        // and empty the list, so the next call starts a fresh run.
        val selfCallback = object: LoadCallback{
            override fun onError(errorCode: Int) {
                Logger.i("TiTanSolution checkSolutionConfig onError: ${errorCode}")

                context.runOnUiThread {
                    executing = false
                    // 此处的锁对象为 Context
                    synchronized(this){
                        callbacks.forEach {
                            it.onError(errorCode)
                        }
                        callbacks.clear()
                    }
                }
            }

            override fun onSuccess(solutionConfig: SolutionConfig) {
                Logger.i("TiTanSolution checkSolutionConfig onSuccess")
                // 更新版本
                getSolutionFileCache().saveSolutionVersion(solutionConfig.version)

                context.runOnUiThread {
                    // 放入缓存，待后面使用
                    get<SolutionDataCache>().updateSolutionMappingList(solutionConfig.mapping)

                    executing = false
                    // 此处的锁对象为 Context
                    synchronized(this){
                        callbacks.forEach {
                            it.onSuccess(solutionConfig)
                        }
                        callbacks.clear()
                    }
                }
            }
        }

        GlobalScope.launch(taskDispatcher) { //协程式start
            executeTask(solutionConfigStr, selfCallback)
        }
    }

    /**
     * Asks the cloud config service for the config text under a fixed key. The login id is used as
     * the identity when non-empty, otherwise the token, and the token is always sent as xid. A
     * null result becomes an empty string in executeTask.
     */
    private fun requestConfig():String?{
        Logger.i("TiTanSolution requestConfig start request...")

        val cloudApi : CloudConfigAPI = get()
        val loginSession: LoginSession = get()

        val token = TokenHelper.token
        val account = loginSession.getId().takeIf { it.isNotEmpty() }
        return cloudApi.getCfgString(
            "android-phone-cloud-pc-solution",
            account ?: token,
            null,
            xid = token
        )
    }

    /**
     * Read and written only on the main thread: in checkSolutionConfig and inside selfCallback's
     * UI hop.
     */
    private var executing: Boolean = false

    private fun executeTask(solutionConfigStr:String?="", callback: LoadCallback){

        //清除旧版本的方案资源
        checkOldSolutionResources()

        var cfgStr = ""
        solutionConfigStr?.let {
            if(it.isNotEmpty()){
                cfgStr = it
            }
        }
        // A null or empty argument falls back to the network request.
        if(cfgStr.isEmpty()){
            cfgStr = requestConfig()?:""
        }

        var config:SolutionConfig? = parseConfig(cfgStr, true)

        //1、先从详情接口返回获取；2、没有的话从本地文件获取。
        if(config==null){
            // When the text is empty or fails to parse, the cached config_cache.json in the
            // official folder is tried. It is parsed with fromNet false, so it is not written back
            // again below.
            Logger.i("TiTanSolution executeTask request no data")
            val solTempPath = getSolutionFileCache().getOfficialSolutionPath()
            val cfgFilePath = File(solTempPath,"config_cache.json")
            if(cfgFilePath.exists()) {
                Logger.i("TiTanSolution executeTask response is null and readFromCache")
                val cfgJsonStr = FileUtil.readFileContent(cfgFilePath)
                config = parseConfig(cfgJsonStr, false)
            }
        }

        if (config == null) {
            callback.onError(ERROR_NO_CONFIG)
            return
        }

        if (!isValidConfig(config)) {
            callback.onError(ERROR_INVALID_CONFIG)
            return
        }

        val oldVersion = getSolutionFileCache().getSolutionVersion()
        // The cache is rewritten only when the mapping version changed or the file is missing. For
        // example, local 3 and net 4 cause a write. The mapping version is saved only after a
        // successful write, so a failed write is retried on the next run.
        if (config.fromNet) {
            // 这步主要用于缓存存取
            val localMappingVersion = getSolutionFileCache().getSolutionMappingVersion()
            val netMappingVersion = config.mappingVersion
            val solTempPath = getSolutionFileCache().getOfficialSolutionPath()+"/config_cache.json"
            if (localMappingVersion != netMappingVersion || !File(solTempPath).exists()) {
                Logger.i("TiTanSolution executeTask mapping [${localMappingVersion}]->[${netMappingVersion}]")
                val writeSuccess = FileUtil.writeStringToPath(cfgStr,solTempPath)
                if(writeSuccess){
                    getSolutionFileCache().saveSolutionMappingVersion(netMappingVersion)
                } else {
                    Logger.w("TiTanSolution executeTask write cache failed")
                }
            }
        }

        // Example: a stored version of 5, a config version of 5 and at least one subfolder in the
        // official folder give success without a download. With no subfolder, the stored version
        // becomes 0 and the package is downloaded again.
        if (config.version == oldVersion) {
            // 最新版了，但需要检测本地是否存在问题
            if (checkHasValidSolutionFile()) {
                callback.onSuccess(config)
                return
            } else {
                getSolutionFileCache().saveSolutionVersion(0)
            }
        }
        Logger.i("TiTanSolution checkSolutionConfig [${oldVersion}]->[${config.version}]")

        // 开始下载资源
        downloadResources(config, callback)
    }

    // 废弃之前的默认数据文件夹
    private fun checkOldSolutionResources() {
        // Once the root is deleted, the new-version mark is saved, so later runs skip this step.
        if (!getSolutionFileCache().isNewSolutionVersion()) {
            Logger.i("TiTanSolution checkOldSolutionResources is old solution and remove ")
            val solutionPath = getSolutionFileCache().getSolutionRoot()
            FileUtil.forceDelete(solutionPath)
            getSolutionFileCache().saveNewSolutionVersion()
        }
    }

    private fun downloadResources(config:SolutionConfig, callback: LoadCallback){
        Logger.i("TiTanSolution downloadResources start...")

        // The same zip path is handed to executeTaskWith after the download.
        val zipFilePath = getSolutionFileCache().getSolutionZipFilePath()
        val downloadListener = object : FileDownloader.DownloadListener{
            override fun onFinished(result: Int, destFile: File?) {
                Logger.i("TiTanSolution downloadResources result: $result")
                // A result of 0 means the file arrived, and the unzip is moved onto
                // taskDispatcher. Any other result is reported as ERROR_DOWNLOAD_FAILED.
                if(result == 0){
                    GlobalScope.launch(taskDispatcher) { //协程式start
                        executeTaskWith(config, zipFilePath, callback)  //任务在这里执行
                    }
                }else{
                    callback.onError(ERROR_DOWNLOAD_FAILED)
                }
            }

            override fun onProgress(progress: Int) {

            }

        }
        StartDownloadProxy.downLoad(config.downloadType, config.url, zipFilePath, config.md5, config.size, downloadListener)

    }

    private fun executeTaskWith(config: SolutionConfig, zipPath:String, callback: LoadCallback){

        // The official folder is left in place until the package has unpacked into the sibling
        // folder with the "_temp" suffix.
        val fileName = getSolutionFileCache().getOfficialSolutionPath()
        val solTempPath = fileName+"_temp"
        var unZipResult = false

            // 解压文件到临时项目
            val file = File(zipPath)
            if (!file.exists()) {
                Logger.w("TiTanSolution unZipConfigFile zipFile isn't exist")
                callback.onError(ERROR_ZIP_MISSING)
                return
            }

            unZipResult = FileUtil.unzipFile(zipPath, solTempPath)

            // 删除文件
            FileUtil.forceDelete(file)

            if (!unZipResult) {
                Logger.w("TiTanSolution unZipConfigFile unZipResult failed")
                callback.onError(ERROR_UNZIP_FAILED)
                return
            }

        // 重命名资源文件
        val cfgCacheFile = File(fileName, "config_cache.json")
        // The cached config lives inside the official folder. It is moved into the temp folder
        // before that folder is deleted, which keeps it for the local fallback in executeTask.
        if (cfgCacheFile.exists()) {
            cfgCacheFile.renameTo(File(solTempPath, "config_cache.json"))
        }
        FileUtil.forceDeletePath(fileName)

        // renameTo returns false on failure, and unZipResult is reused to hold the rename result.
        unZipResult = File(solTempPath).renameTo(File(fileName))

        if (!unZipResult) {
            Logger.w("TiTanSolution unZipConfigFile rename failed")
            callback.onError(ERROR_RENAME_FAILED)
            return
        }

        callback.onSuccess(config)

    }

    private fun isValidConfig(config: SolutionConfig): Boolean {
        // Example: a version of 0, an empty url or md5, or an empty or null mapping list each make
        // the config invalid.
        if (config.version <= 0 || config.url.isEmpty()
            || config.md5.isEmpty() || config.mapping.isNullOrEmpty()) {
            return false
        }
        return true
    }

    // 检测本地资源目录下是否存在方案子目录
    private fun checkHasValidSolutionFile(): Boolean {
        val file = File(getSolutionFileCache().getOfficialSolutionPath())
        if (!file.exists()) return false
        // A null listFiles result counts as 0. Only directories are counted, so a folder that
        // holds only files, such as config_cache.json, is not valid.
        val len = file.listFiles()?.count { it.isDirectory } ?: 0
        Logger.i("TiTanSolution checkHasValidSolutionFile fileLen: ${len}")
        return len > 0
    }

    /**
     * Resolved from Koin on first use through getSolutionFileCache.
     */
    private val fileCacheLazy: Lazy<SolutionFileCache> = inject()

    private fun getSolutionFileCache():SolutionFileCache{
        return fileCacheLazy.value
    }
}
