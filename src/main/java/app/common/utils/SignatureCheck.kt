/*
 * Decides whether a package archive at a file path carries the same signing certificate as the
 * running app. verifySignature reads both signatures through getPackageSignature as hex strings of
 * the first signature and compares them; any lookup that fails or finds no signature yields an
 * empty string, which makes the result false.
 */
package app.common.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.text.TextUtils
import app.util.device.HexUtil
import app.util.Logger2

object SignatureCheck {
    const val TAG = "SignatureCheck"

    /**
     * 校验插件，宿主的签名是否一致
     */
    fun verifySignature(context: Context?, packagePath: String?): Boolean {
        // A null context or a null or empty path gives false without any lookup.
        if (context == null || packagePath == null || packagePath.isEmpty()) {
            return false
        }
        Logger2.info("$TAG veritySignature start...")
        var isTrue = false
        val hostPackageName = context.packageName
        val hostSignInfo = getPackageSignature(context, hostPackageName, "")
        val pluginSignInfo = getPackageSignature(context, "", packagePath)
        Logger2.info("$TAG veritySignature hostSignInfo: $hostSignInfo")
        Logger2.info("$TAG veritySignature pluginSignInfo: $pluginSignInfo")
        if (!TextUtils.isEmpty(hostSignInfo) && !TextUtils.isEmpty(pluginSignInfo)) {
            isTrue = hostSignInfo == pluginSignInfo
        }
        return isTrue
    }

    private fun getPackageSignature(context: Context, packageName: String, packagePath: String): String {
        try {
            val pm = context.packageManager
            var packageInfo: PackageInfo?
            if (TextUtils.isEmpty(packageName)) {
                packageInfo = pm.getPackageArchiveInfo(
                    packagePath,
                    PackageManager.GET_SIGNATURES
                )
            } else {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            }
            val signaturesArray: Array<Signature>? = packageInfo?.signatures
            if (signaturesArray != null && signaturesArray.isNotEmpty()) {
                // Only the first signature in the array is compared, as hex text.
                return HexUtil.toHexString(signaturesArray[0].toByteArray())
            }
        } catch (e: Exception) {
            Logger2.error("$TAG getPackageSignature error", e)
        }
        return ""
    }
}
