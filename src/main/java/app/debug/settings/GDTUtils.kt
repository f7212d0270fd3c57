/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding, using the key and IV fixed in the
 * companion object. It then puts a version byte of 1 in front of the ciphertext and Base64-encodes
 * the result without line breaks. Callers use encrypt, which returns null instead of throwing when
 * the input is empty or the cipher cannot be set up. The other public constants are not read by
 * the encryption.
 */
package app.debug.settings

import android.text.TextUtils
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

class GDTUtils {

    companion object {

        /**
         * DES密钥，只使用前8个字节
         */
        private const val DES_KEY = "YOUR_DES_KEY_HERE"

        /**
         * DES iv
         */
        private const val DES_IV = "b5k886cp"

        const val AD_RECOMMENDATION_SWITCH_KEY = "ad_recommendation_switch_open"
        const val IS_ENABLED = true
        const val CONFIG_VERSION = 109026

        fun encrypt(plainText: String): String? {
            return encryptDes(plainText, DES_KEY, DES_IV)
        }

        private fun encryptDes(plainText: String?, desKey: String?, iv: String?): String? {

            var encryptText: String? = null
            // If any argument is empty, the method returns null. A key shorter than 8 bytes or an
            // IV that is not 8 bytes makes the cipher throw. That throw is caught below, so null
            // is returned in that case too.
            if (!TextUtils.isEmpty(plainText)
                && !TextUtils.isEmpty(desKey)
                && !TextUtils.isEmpty(iv)
            ) {
                var dst: ByteArray? = null
                try {
                    val desKeySpec = DESKeySpec(desKey!!.toByteArray())
                    val keyFactory = SecretKeyFactory.getInstance("DES")
                    val securekey: SecretKey = keyFactory.generateSecret(desKeySpec)
                    val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
                    val params = IvParameterSpec(iv!!.toByteArray())
                    cipher.init(Cipher.ENCRYPT_MODE, securekey, params)
                    dst = cipher.doFinal(plainText!!.toByteArray())
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // Example: a 5-byte plaintext pads to one 8-byte block. The marker byte makes it 9
                // bytes, which Base64 turns into 12 characters. An 8-byte plaintext gains a full
                // padding block and becomes 16 bytes.
                if (dst != null) {
                    // 首字节为版本标记 1，其后为密文
                    val dst2 = ByteArray(dst.size + 1)
                    dst2[0] = 1
                    System.arraycopy(dst, 0, dst2, 1, dst.size)
                    encryptText = Base64.encodeToString(
                        dst2, Base64.NO_WRAP
                    )
                }
            }
            return encryptText
        }
    }
}
