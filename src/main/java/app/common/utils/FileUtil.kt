/*
 * File, image, zip and network helpers for the app, gathered in one stateless object whose methods
 * are called independently. Many methods report failure by returning false, null, 0 or an empty
 * string instead of throwing, and they log the cause through Logger. Deletion is recursive:
 * forceDelete and forceDeletePath hand directories to deleteDirectory, which empties them through
 * deleteContents and listFilesOrThrow, and deleteContents calls forceDelete again for each child.
 * The image path runs through decodeSampledBitmap, then rotateBitmapByExif (readExifRotation and
 * rotateBitmap), then writeBytesToFile. Extraction checks each entry with resolveZipEntry, and
 * zipping goes through zip4j.
 */
package app.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.SystemClock
import app.util.Logger2 as Logger
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object FileUtil {
    /**
     * Returns the object itself, so callers can reach these helpers as FileUtil.instance.
     */
    val instance: FileUtil get() = this

    /**
     * Returns 0 for a missing path, so callers cannot tell a missing file from one whose time
     * could not be read, which File.lastModified also reports as 0.
     */
    fun getModifiedTime(path: String): Long {
        val file: File = File(path)
        if(!file.exists()) {
            Logger.info("FileUtils, getModifierTime file not exist,path is $path")
            return 0
        }
        return file.lastModified()
    }

    fun isFileExist(path: String): Boolean {
        val file: File = File(path)
        if(!file.exists()) {
            Logger.info("FileUtils, isFileExist file not exist,path is $path")
            return false
        }
        return true
    }

    /**
     * 解压zip文件
     *
     * @param zipFilePath 源zip文件压缩包路径
     * @param outFilePath 解压文件路径
     * @return 是否解压成功
     */
    fun unzipFile(zipFilePath: String, outFilePath: String): Boolean {
        // Only empty paths and thrown errors turn this false; an archive with no entries still
        // returns true after wiping and recreating the output directory.
        var result = true
        if (zipFilePath.isEmpty() || outFilePath.isEmpty()) {
            result =  false
        } else {
            try {
                val zipFile = File(outFilePath)
                // Anything already at outFilePath is removed before extraction, so the output
                // holds only this archive's contents.
                forceDelete(zipFile)
                if (!zipFile.exists()) {
                    zipFile.mkdirs()
                }
                val zipInputStream = ZipInputStream(
                    FileInputStream(zipFilePath)
                )
                var zipEntry: ZipEntry? = zipInputStream.nextEntry
                while (zipEntry != null) {
                    val fileName: String = zipEntry.getName()
                    if (zipEntry.isDirectory) {
                        // Directory entries are resolved through the same containment check as
                        // files before being created.
                        resolveZipEntry(zipFile, fileName).mkdirs()
                    } else {
                        val extractedFile = resolveZipEntry(zipFile, fileName)
                        // A file left over from an earlier entry with the same name is deleted,
                        // and createNewFile then starts it empty.
                        if (extractedFile.exists()) {
                            forceDelete(extractedFile)
                        }
                        // Creates parent folders because an archive may list a file before, or
                        // without, its directory entry.
                        extractedFile.parentFile?.mkdirs()
                        extractedFile.createNewFile()
                        val fileOutputStream = FileOutputStream(extractedFile)
                        val bytes = ByteArray(1024)
                        var length: Int
                        // ZipInputStream.read returns -1 at the end of the current entry, not the
                        // end of the archive, so each loop copies exactly one entry.
                        while (zipInputStream.read(bytes).also { length = it } != -1) {
                            fileOutputStream.write(bytes, 0, length)
                            fileOutputStream.flush()
                        }
                        fileOutputStream.close()
                    }
                    // Advancing to the next entry also closes the current one inside
                    // ZipInputStream.
                    zipEntry = zipInputStream.getNextEntry()
                }
                zipInputStream.close()
            } catch (e: Throwable) {
                result = false
                Logger.error("FileUtil unZipFile ${e.message}")
            }
        }
        return result
    }

    @Throws(IOException::class)
    private fun resolveZipEntry(baseDir: File, entryName: String): File {
        // Both paths are made canonical so that ".." segments and symbolic links are resolved
        // before comparison.
        val target = File(baseDir, entryName)
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        // Appending the separator stops a sibling with a longer name from passing. With base
        // /data/out, entry "../outx/a" resolves to /data/outx/a, which starts with "/data/out" but
        // not "/data/out/", so it is rejected. An entry that resolves to the base itself is
        // allowed.
        if (targetPath != basePath && !targetPath.startsWith(basePath + File.separator)) {
            throw IOException("Zip entry is outside of the target directory: $entryName")
        }
        return target
    }

    /**
     * Errors are logged, not thrown, so callers never see a deletion failure and must check
     * existence themselves if it matters.
     */
    fun forceDelete(file: File) {
        try {
            if (!file.exists()) {
                return
            }
            if (file.isDirectory) {
                deleteDirectory(file)
            } else {
                file.delete()
            }
        } catch (throwable: Throwable) {
            Logger.exception(throwable, "FileUtil forceDelete ${throwable.message}")
        }
    }

    fun writeToFile(result: String?, fCurrent: File?): Boolean {
        // A null or empty string writes nothing and returns false, so an existing file is left
        // untouched rather than emptied.
        if (fCurrent == null || result.isNullOrEmpty()) {
            return false
        }
        var ret: Boolean
        var outputStream: BufferedOutputStream? = null
        try {
            if (!fCurrent.exists()) {
                fCurrent.createNewFile()
            }
            // FileOutputStream opened without append truncates, so the file ends up holding only
            // result, encoded by toByteArray as UTF-8.
            outputStream = BufferedOutputStream(
                FileOutputStream(
                    fCurrent
                )
            )
            outputStream.write(result.toByteArray())
            ret = true
        } catch (e: Exception) {
            Logger.error("FileUtils writeToFile1: $e")
            ret = false
        } finally {
            // The close in finally flushes the buffered bytes, so an IOException here can mean
            // data was lost even though ret is already true.
            try {
                outputStream?.close()
            } catch (e: IOException) {
                Logger.error("FileUtils writeToFile2: $e")
                e.printStackTrace()
            }
        }
        return ret
    }

    /**
     * Goes through renameWithRetry, so a failing rename can block the caller for up to about 200
     * ms.
     */
    fun renameFile(srcPath: String, destPath: String): Boolean {
        val sourceFile = File(srcPath)
        val destFile = File(destPath)
        return renameWithRetry(sourceFile, destFile)
    }

    fun writeStringToPath(fileContent: String?, filePath: String?): Boolean {
        var ret = false
        // Both arguments must be non-empty; otherwise false is returned without touching the file
        // system.
        if (!filePath.isNullOrEmpty() && !fileContent.isNullOrEmpty()) {
            ret = writeToFile(fileContent, File(filePath))
        }
        return ret
    }

    @Throws(IOException::class)
    private fun listFilesOrThrow(directory: File): Array<File> {
        if (!directory.exists()) {
            throw IllegalArgumentException("$directory does not exist")
        }
        if (!directory.isDirectory) {
            throw IllegalArgumentException("$directory is not a directory")
        }
        val files = directory.listFiles() ?: throw IOException("Failed to list contents of $directory")
        return files
    }

    private fun rotateBitmapByExif(imagePath: String, bitmap: Bitmap): Bitmap {
        val rotateAngle = readExifRotation(imagePath)
        return rotateBitmap(rotateAngle, bitmap)
    }

    /**
     * Returns 0 for an empty path, for unreadable EXIF data and for any orientation other than the
     * three pure rotations, so mirrored orientations are not corrected.
     */
    private fun readExifRotation(filePath: String?): Int {
        if (filePath.isNullOrEmpty()) {
            return 0
        }
        var rotateAngle = 0
        try {
            val exif = ExifInterface(filePath)
            // ORIENTATION_NORMAL is the default used when the tag is absent.
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            rotateAngle = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return rotateAngle
    }

    /**
     * Rotating a non-square image swaps its width and height in the result; filter=true smooths
     * the resampled pixels.
     */
    private fun rotateBitmap(angle: Int, bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        Logger.info("FileUtils", "rotateImageView angle is $angle")
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun renameWithRetry(sourceFile: File, destFile: File): Boolean {
        var succeed = false
        try {
            // Counting down from 3 through 0 gives four attempts, each failure followed by a 50 ms
            // sleep, including the last one.
            var retry = 3
            while (retry >= 0) {
                // File.renameTo returns false instead of throwing on most failures, which is why
                // the result is retried rather than caught.
                succeed = sourceFile.renameTo(destFile)
                if (succeed) {
                    break
                }
                Logger.warn("FileUtil ${sourceFile.path} rename to ${destFile.path} fail")
                SystemClock.sleep(50)
                retry--
            }
        } catch (throwable: Throwable) {
            Logger.exception(throwable, "FileUtil renameFile ${throwable.message}")
        }
        return succeed
    }

    fun readFileContent(filePath: String?): String {
        if(filePath.isNullOrEmpty()) {
            return ""
        }
        // Delegates to the File overload; null and empty paths both give "".
        return readFileContent(File(filePath))
    }

    fun readFileContent(fCurrent: File?): String {
        if (fCurrent == null) {
            return ""
        }
        // Lines are appended without their line breaks, so "a\nb" is returned as "ab".
        val strBuff = StringBuffer()
        var bufferedReader: BufferedReader? = null
        try {
            // A missing file returns "" just like a read error or an empty file, so callers cannot
            // tell the three apart.
            if (!fCurrent.exists()) return ""
            val input = InputStreamReader(FileInputStream(fCurrent))
            bufferedReader = BufferedReader(input)

            var tempString: String?
            while (bufferedReader.readLine().also { tempString = it } != null) {
                strBuff.append(tempString)
            }
            // Closing the reader in finally also closes this InputStreamReader, so this earlier
            // close only releases it sooner.
            input.close()
        } catch (e: Exception) {
            Logger.error("FileUtils readFileContent1: $e")
            return ""
        } finally {
            try {
                if (bufferedReader != null) bufferedReader.close()
            } catch (e: IOException) {
                Logger.error("FileUtils readFileContent2: $e")
                e.printStackTrace()
            }
        }
        return strBuff.toString()
    }

    /**
     * The File object is returned even when the write failed, because errors are only logged; only
     * a null name gives null.
     */
    private fun writeBytesToFile(content: ByteArray, fileName: String?): File? {
        if(fileName == null) {
            return null
        }
        val outputFile = File(fileName)
        var outputStream: BufferedOutputStream? = null
        try {
            outputStream = BufferedOutputStream(
                FileOutputStream(
                    outputFile
                )
            )
            outputStream.write(content)
        } catch (e: Exception) {
            Logger.error("FileUtils", "getFileFromBytes e is $e")
        } finally {
            try {
                if (outputStream != null) outputStream.close()
            } catch (e: IOException) {
                Logger.error("FileUtils", "finally getFileFromBytes e is $e")
                e.printStackTrace()
            }
        }
        return outputFile
    }

    /**
     * Returns null when either path is empty or when decoding, rotating or encoding throws.
     */
    fun compressImage(srcPath: String?, desPath: String?): File? {
        if(srcPath.isNullOrEmpty() || desPath.isNullOrEmpty()) {
            return null
        }
        var rotateBitmap: Bitmap? = null
        var resBitmap: Bitmap? = null
        var aimFile: File? = null
        try {
            resBitmap = decodeSampledBitmap(srcPath)
            //处理旋转
            rotateBitmap = rotateBitmapByExif(srcPath, resBitmap)
            val byteArrayOutputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 100 has no effect; the size saving comes only
            // from the subsampling in decodeSampledBitmap.
            rotateBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            val compressBuffer = byteArrayOutputStream.toByteArray()
            aimFile = writeBytesToFile(compressBuffer, desPath)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // With a rotation of 0, createBitmap may hand back the source bitmap itself, so both
            // variables can name one object; the isRecycled checks stop it from being recycled
            // twice.
            if (rotateBitmap != null) {
                if (!rotateBitmap.isRecycled) {
                    rotateBitmap.recycle()
                }
            }
            if (resBitmap != null) {
                if (!resBitmap.isRecycled) {
                    resBitmap.recycle()
                }
            }
        }
        return aimFile
    }

    private fun decodeSampledBitmap(imagePath: String): Bitmap {
        val options = BitmapFactory.Options()
        var inSampleSize = 1
        // The first decode only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true
        options.inDither = false /* 不进行图片抖动处理 */
        options.inPurgeable = true /* 设置图片可以被回收 */
        options.inInputShareable = true
        BitmapFactory.decodeFile(imagePath, options)
        // Picks the smaller of the two ratios to 400 px so that neither side ends up much below
        // 400. For a 1000x600 image, widthRatio = round(2.5) = 3 and heightRatio = round(1.5) = 2,
        // so inSampleSize is 2.
        if (options.outHeight > 400 || options.outWidth > 400) {
            val heightRatio = Math.round(options.outHeight.toFloat() / 400)
            val widthRatio = Math.round(options.outWidth.toFloat() / 400)
            inSampleSize = Math.min(heightRatio, widthRatio)
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = inSampleSize
        var tempBitmap = BitmapFactory.decodeFile(imagePath, options)
        // The decoded bitmap is copied to ARGB_8888 so the later rotation and PNG encoding always
        // work on a known pixel format; the copy is immutable.
        tempBitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, false)
        return tempBitmap
    }

    @Throws(IOException::class)
    fun deleteDirectory(directory: File) {
        if (!directory.exists()) {
            Logger.warn("FileUtil deleteDirectory (${directory.path}) is not exist")
            return
        }
        // The contents are emptied first because File.delete cannot remove a directory that still
        // has entries.
        deleteContents(directory)
        // Failure here throws, but callers reached through forceDelete or forceDeletePath only log
        // it.
        if (!directory.delete()) {
            throw IOException("Unable to delete directory $directory.")
        }
    }

    fun copyFile(originPath: String, destPath: String): Boolean {
        var result = false
        try {
            val originFile = File(originPath)
            // The source must be an existing, readable regular file; directories are refused with
            // false.
            if (!originFile.exists() || !originFile.isFile || !originFile.canRead()) {
                Logger.error("FileUtil copyFile originFile($originPath) is invalid")
                return result
            }
            val destFile = File(destPath)
            val destParentFile = destFile.parentFile
            // parentFile is null for a bare name such as "a.txt", which is rejected rather than
            // resolved against the working directory.
            if (destParentFile == null) {
                Logger.error("FileUtil copyFile destParentFile($destPath) is null")
                return result
            }
            if (!destParentFile.exists()) {
                destParentFile.mkdirs()
            }
            if (!destFile.exists()) {
                destFile.createNewFile()
            }
            if (!destFile.exists()) {
                Logger.error("FileUtil copyFile destFile($destPath) isn't exist")
                return result
            }
            // overwrite=true is required because the destination was just created above and copyTo
            // would otherwise throw for an existing file.
            originFile.copyTo(destFile, true)
            result = true
        } catch (e: Exception) {
            Logger.error("FileUtil copyFile ${e.message}")
        }
        return result
    }

    @Throws(IOException::class)
    fun deleteContents(directory: File) {
        // Throws before deleting anything when the path is missing or not a directory.
        val files: Array<File> = listFilesOrThrow(directory)
        var exception: IOException? = null
        // Keeps deleting after a failure so that one bad child does not stop the rest; only the
        // last IOException caught is thrown after the loop.
        for (file in files) {
            try {
                forceDelete(file)
            } catch (ioe: IOException) {
                exception = ioe
            }
        }
        if (null != exception) {
            throw exception
        }
    }

    /**
     * An empty list returns false without creating an archive; any zip4j error is logged and also
     * gives false.
     */
    fun zipFiles(files: ArrayList<File>, zipFileName: String, password: String = ""): Boolean {
        var result = true
        if(files.isEmpty()) {
            result = false
        } else {
            try {
                val zipFile = net.lingala.zip4j.core.ZipFile(zipFileName)
                val params = net.lingala.zip4j.model.ZipParameters()
                params.setCompressionLevel(7)
                // 有密码时加密压缩
                if (password.isNotEmpty()) {
                    params.setEncryptFiles(true)
                    params.setEncryptionMethod(99)
                    params.setAesKeyStrength(3)
                    params.setPassword(password)
                }
                zipFile.addFiles(files, params)
            } catch (throwable: Throwable) {
                result = false
                Logger.error("FileUtil zipFiles ${throwable.message}")
            }
        }
        return result
    }

    fun downloadFile(url: String, file: File): Boolean {
        var result = false
        var urlConnection: URLConnection? = null
        var inputStream: InputStream? = null
        try {
            val httpUrl = URL(url)
            urlConnection = httpUrl.openConnection()
            // Only connecting is limited to 3000 ms; reading has no timeout set here.
            urlConnection.connectTimeout = 3000
            urlConnection.connect()
            val lastModified = urlConnection.lastModified
            // When the server's last-modified time matches the local file's time, the download is
            // skipped and true is returned. A value of 0 means the server sent no such header and
            // always forces a download.
            if(lastModified > 0 && file.isFile && file.exists() && file.lastModified() == lastModified) {
                Logger.info("FileUtil download file from $url lastModified $lastModified identical, skip download")
                return true
            }
            inputStream = urlConnection.getInputStream()
            // The stream overwrites file from the start, so a failed transfer can leave a partial
            // file behind.
            if (inputStream != null) {
                val fos = FileOutputStream(file)

                /**
                 * 读取服务器数据
                 */
                val buffer = ByteArray(1024)
                var length = 0
                while (inputStream.read(buffer)
                        .also { length = it } != -1) {
                    // 写入到文件中
                    fos.write(buffer, 0, length)
                }
                fos.close()
                // Stamping the file with the server's time is what lets the check above skip the
                // next download of the same content.
                val setLastModified = file.setLastModified(lastModified)
                if(!setLastModified) {
                    Logger.warn("FileUtil download file from $url setLastModified $lastModified failed")
                }
                result = true
            }
        } catch (e: Exception) {
            Logger.error("FileUtil download ${e.message}")
        } finally {
            try {
                // Only HTTP connections are disconnected; other URL schemes just have their stream
                // closed.
                if (urlConnection is HttpURLConnection) {
                    urlConnection.disconnect()
                }
                if (inputStream != null) {
                    inputStream.close()
                }
            } catch (e: Exception) {
                Logger.error("FileUtil download finally ${e.message}")
            }
        }
        return result
    }

    /**
     * Same as forceDelete but taking a path, and it also logs a missing path and a file that could
     * not be deleted.
     */
    fun forceDeletePath(path: String) {
        try {
            val file = File(path)
            if (!file.exists()) {
                Logger.warn("FileUtil forceDelete ($path) is not exist")
                return
            }
            if (file.isDirectory) {
                deleteDirectory(file)
            } else {
                val delete = file.delete()
                if(!delete) {
                    Logger.warn("FileUtil forceDelete delete($path) failed")
                }
            }
        } catch (throwable: Throwable) {
            Logger.exception(throwable, "FileUtil forceDelete ${throwable.message}")
        }
    }

    /**
     * Both folders must already exist; the return value reflects only those checks, not whether
     * any copy succeeded.
     */
    fun copyFolder(sourceFolder: File, targetFolder: File): Boolean {
        if (!sourceFolder.exists()) {
            Logger.error("FileUtil copyFolder sourceFolder(${sourceFolder.path}) is not exist")
            return false
        }
        if (!targetFolder.exists()) {
            Logger.error("FileUtil copyFolder targetFolder(${targetFolder.path}) is not exist")
            return false
        }
        if (sourceFolder.isDirectory) {
            // list() is null when the directory cannot be read, and then nothing is copied.
            sourceFolder.list()?.forEach {
                val subOriginFile = File(sourceFolder, it)
                val subDestFile = File(targetFolder, it)
                // Each child gets a destination directory before recursion, since the recursive
                // call requires its target to exist.
                if (!subDestFile.exists()) {
                    subDestFile.mkdirs()
                }
                copyFolder(subOriginFile, subDestFile)
            }
        } else {
            // A plain file at the top level is copied onto the target path through copyFile.
            copyFile(sourceFolder.path, targetFolder.path)
        }
        return true
    }

    fun copyAssetsFolder(context: Context?, srcPath: String?, dstPath: String?): Boolean {
        if (context == null || srcPath.isNullOrEmpty() || dstPath.isNullOrEmpty()) {
            return false
        }
        try {
            var srcPathTemp = srcPath
            // Asset paths are relative to the assets root, so a leading slash is removed; "/web"
            // becomes "web".
            if(srcPathTemp.startsWith("/")) {
                srcPathTemp = srcPathTemp.substring(1)
            }
            //如果目标文件不存在
            val targetFile = File(dstPath)
            if(!targetFile.exists()) {
                targetFile.mkdirs()
            }
            // Only the direct children of srcPathTemp are listed; the copy does not descend into
            // subfolders.
            val files = context.getAssets().list(srcPathTemp)
            if (files != null) {
                for (fileName in files) {
                    //获取asset目录下文件的路径
                    val filePath =
                        if (srcPathTemp.endsWith("/")) srcPathTemp + fileName else "$srcPathTemp/$fileName"
                    val inputStream = context.getAssets().open(filePath)
                    //输出文件到本地
                    val outputStream = File(targetFile, fileName)
                    // Any existing target is removed first so that createNewFile starts from an
                    // empty file.
                    if (outputStream.exists()) {
                        forceDelete(outputStream)
                    }
                    outputStream.createNewFile()
                    val fos = FileOutputStream(outputStream)
                    val buffer = ByteArray(1024)
                    var length = 0
                    //读取assets文件并将其写入到本地
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        fos.write(buffer, 0, length)
                    }
                    fos.flush()
                    inputStream.close()
                    fos.close()
                }
            }
            // True means every listed entry was copied; an error partway through leaves earlier
            // files in place and returns false.
            return true
        } catch (throwable: Throwable) {
            Logger.exception(throwable, "FileUtil copyAssetsFile ${throwable.message}")
            return false
        }
    }
}
