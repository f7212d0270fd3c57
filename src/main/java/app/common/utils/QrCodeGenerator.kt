/*
 * Encodes text into a QR code with ZXing's Encoder and draws it as an ARGB_8888 bitmap, black
 * modules on white. createQrCode fixes the charset to UTF-8 and the colours, renderQrCode checks
 * input and encodes, and buildBitMatrix scales the module grid by a whole-number factor and adds a
 * pixel margin. Empty text, a negative size or a WriterException gives null.
 */
package app.common.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import androidx.annotation.ColorInt
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.QRCode
import java.util.Hashtable
import kotlin.math.max
import kotlin.math.min

/**
 * 二维码生成器
 */
object QrCodeGenerator {

    const val DEFAULT_MARGIN = 4

    /**
     * 创建二维码
     */
    fun createQrCode(
        text: String?,
        width: Int,
        height: Int,
        margin: Int,
        error_correction: String = "M"
    ): Bitmap? {
        return renderQrCode(text, width, height, "UTF-8", error_correction, margin, Color.BLACK, Color.WHITE)
    }

    private fun renderQrCode(
        content: String?,
        width: Int,
        height: Int,
        characterSet: String?,
        error_correction: String,
        margin: Int,
        @ColorInt color: Int,
        @ColorInt backgroundColor: Int
    ): Bitmap? {
        // Zero width or height passes this check; buildBitMatrix then uses a scale of 1.
        if (TextUtils.isEmpty(content)) return null
        if (width < 0 || height < 0) return null
        try {
            val hints = Hashtable<EncodeHintType, String?>()
            if (!TextUtils.isEmpty(characterSet)) {
                hints[EncodeHintType.CHARACTER_SET] = characterSet
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hints[EncodeHintType.ERROR_CORRECTION] = error_correction
            }
            // An error_correction name other than L, M, Q or H makes valueOf throw
            // IllegalArgumentException, which the WriterException handler does not catch.
            val encode: QRCode = com.google.zxing.qrcode.encoder.Encoder.encode(
                content,
                ErrorCorrectionLevel.valueOf(error_correction),
                hints
            )
            val bitMatrix = buildBitMatrix(encode, width, height, margin)
            val intArray = IntArray(bitMatrix.width * bitMatrix.height)
            for (y in 0 until bitMatrix.height) {
                for (x in 0 until bitMatrix.width) {
                    // Pixels are stored row-major, so index y * width + x matches the stride
                    // passed to setPixels.
                    intArray[y * bitMatrix.width + x] = if (bitMatrix[x, y]) color else backgroundColor
                }
            }
            val bitmap = Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(intArray, 0, bitMatrix.width, 0, 0, bitMatrix.width, bitMatrix.height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
            return null
        }
    }

    private fun buildBitMatrix(qrCode: QRCode, width: Int, height: Int, margin: Int): BitMatrix {
        val input = qrCode.matrix
            ?: throw IllegalStateException()
        val inputWidth = input.width
        val inputHeight = input.height
        // Requested sizes smaller than the module grid are raised to it so the scale is at least
        // 1.
        val outputWidth = max(width, inputWidth)
        val outputHeight = max(height, inputHeight)
        // Example: a 21-module grid at 200 by 150 with margin 4 gives min(9, 7) = 7, so each
        // module is 7 pixels and the square matrix is 21 * 7 + 8 = 155 pixels on a side; the
        // remainder is dropped, and margin counts pixels, not modules.
        val multiple = min(outputWidth / inputWidth, outputHeight / inputHeight)
        val size = (inputWidth * multiple) + margin * 2
        val result = BitMatrix(size, size)
        var yOffset = margin
        var y = 0
        while (y < inputHeight) {
            var x = 0
            var xOffset = margin
            while (x < inputWidth) {
                // A value of 1 in the ByteMatrix marks a dark module, drawn as a
                // multiple-by-multiple block.
                if (input[x, y] == 1.toByte()) {
                    result.setRegion(xOffset, yOffset, multiple, multiple)
                }
                x++
                xOffset += multiple
            }
            y++
            yOffset += multiple
        }
        return result
    }
}
