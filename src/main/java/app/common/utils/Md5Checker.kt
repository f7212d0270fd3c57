package app.common.utils

import java.io.File
import java.security.MessageDigest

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
        return runCatching {
            val digest = MessageDigest.getInstance("MD5")
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    digest.update(buffer, 0, n)
                }
            }
            val hex = digest.digest().joinToString("") { "%02x".format(it) }
            if (hex.equals(md5, ignoreCase = true)) 1 else 0
        }.getOrDefault(-1)
    }
}
