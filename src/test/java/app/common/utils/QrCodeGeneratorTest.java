/*
 * Renders a 300 by 300 QR bitmap for a ticket URL, copies its pixels out and runs them through
 * ZXing's reader. The test passes only if the drawn modules form a code that decodes to the exact
 * input string.
 */
package app.common.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** createQrCode draws a real QR code that ZXing decodes back to the ticket URL. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeGeneratorTest {
    @Test
    public void bitmapDecodesBack() throws Exception {
        String ticket = "https://login.example/qr?ticket=abc123";
        Bitmap bitmap = QrCodeGenerator.INSTANCE.createQrCode(ticket, 300, 300, QrCodeGenerator.DEFAULT_MARGIN, "M");
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so the 300 × 300 = 90,000 ARGB ints land row after row with
        // no gaps, the layout RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals(ticket, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
