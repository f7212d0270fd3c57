/*
 * Both helpers turn a local file into a FileProvider content URI for the given authority; one
 * returns it, the other sends it as EXTRA_STREAM in an ACTION_SEND intent.
 */
package app.util.device

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

fun Activity.getFileUri(authority: String, file: File): Uri {
    val fileUri: Uri
    fileUri = FileProvider.getUriForFile(this, authority, file)
    return fileUri
}

fun Activity.shareFile(authority: String, file: File, type: String) {
    val fileUri = FileProvider.getUriForFile(this, authority, file)
    val share = Intent(Intent.ACTION_SEND)
    share.type = type
    share.putExtra(Intent.EXTRA_STREAM, fileUri)
    startActivity(share)
}
