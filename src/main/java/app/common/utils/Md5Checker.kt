package app.common.utils

import app.util.device.md5
import java.io.File

/**
 * Checks a downloaded file against its expected MD5.
 */
object Md5Checker {
    /**
     * 1 when the file's MD5 equals [md5] (hex, any case), 0 when it differs, -1 when the file
     * can't be read.
     */
    fun check(path: String, md5: String): Int {
        val file = File(path)
        if (!file.isFile) return -1
        val hex = file.md5()
        return if (hex.isEmpty()) -1 else if (hex.equals(md5, ignoreCase = true)) 1 else 0
    }
}
