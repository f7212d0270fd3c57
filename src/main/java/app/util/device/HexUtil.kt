package app.util.device

import com.tencent.start.baselayout.utils.StartLog
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * Any failure yields an empty string.
 */
fun ByteArray.md5(): String = try {
    val digest = MessageDigest.getInstance("MD5")
    val result = digest.digest(this)
    val sb = StringBuffer()
    result.forEach {
        val value = it.toInt()
        // Masking turns a signed byte such as -1 into 255, giving "ff"; single digits are padded,
        // so 10 gives "0a".
        var str = Integer.toHexString(value and 0xff)
        if (str.length < 2) {
            str = "0$str"
        }
        sb.append(str)
    }
    sb.toString()
} catch (e: Throwable) {
    ""
}

/**
 * Kotlin's toByteArray encodes as UTF-8.
 */
fun String.md5(): String = toByteArray().md5()

fun File.md5(): String = try {
    val digest = MessageDigest.getInstance("MD5")

    FileInputStream(this).use { f ->
        val byteArray = ByteArray(8192)
        // Reads 8 KiB chunks until read returns -1, so the whole file is never held in memory.
        generateSequence { f.read(byteArray).takeIf { it != -1 } }
            .forEach { digest.update(byteArray, 0, it) }

        digest
            .digest()
            .joinToString("") { String.format("%02x", it) }
    }
} catch (e: Throwable) {
    StartLog.e("File", "Error File.md5 ${this.path}: ${e.message}", e)
    ""
}

/**
 * The helpers above in the call form the callers use: HexUtil.md5(file), HexUtil.toHexString(bytes).
 */
object HexUtil {
    fun md5(file: File): String = file.md5()

    fun md5(bytes: ByteArray): String = bytes.md5()

    /** Lower-case hex of every byte, two digits each. */
    fun toHexString(bytes: ByteArray): String = bytes.joinToString("") { String.format("%02x", it) }

    /** A cache file name for a URL: the MD5 of the URL, keeping the extension of its path. */
    fun toFileName(url: String): String =
        url.md5() + (android.net.Uri.parse(url).lastPathSegment?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() }?.let { ".$it" } ?: "")
}
