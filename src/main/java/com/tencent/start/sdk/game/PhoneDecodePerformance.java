/*
 * Tests whether the device can decode 1080p at 60 fps by feeding a bundled sample clip to a native
 * decode test, then reports the codec type tried and its result to a listener. On API level 26 and
 * up, unless software decoding is forced, the codec type 2 clip is tried first. The codec type 1
 * clip is tried only when that result is nonzero. Otherwise only type 1 is tested.
 */
package com.tencent.start.sdk.game;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.tencent.start.sdk.jni.StartNativeManager;
import com.tencent.start.sdk.listener.CGBlackListListener;
import com.tencent.start.sdk.report.CGLogger;
import com.tencent.start.sdk.utils.BuglyUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhoneDecodePerformance {
    /**
     * The listener always gets exactly one onSuccess call, on the calling thread, carrying the
     * last codec type tested and its result; -1 means the asset could not be read.
     */
    public static void checkHardwareSupported(Context context, boolean forceSoftwareDecoder, @NonNull CGBlackListListener listener) {
        if (Build.VERSION.SDK_INT < 26 || forceSoftwareDecoder) {
            int result = doPerformanceTest(context, "decode_perf_1080_60.264", 1, 1920, 1080, 60);
            listener.onSuccess(1, result, "performance test finish.");
        } else {
            int result265 = doPerformanceTest(context, "decode_perf_1080_60.265", 2, 1920, 1080, 60);
            // Only a result of 0 keeps codec type 2; any other value, including -1, falls back to
            // testing type 1.
            if (result265 == 0) {
                listener.onSuccess(2, result265, "performance test finish.");
            } else {
                int result264 = doPerformanceTest(context, "decode_perf_1080_60.264", 1, 1920, 1080, 60);
                listener.onSuccess(1, result264, "performance test finish.");
            }
        }
    }

    /**
     * Loads the whole asset into memory and passes the bytes, their length, the codec type and the
     * target format to native code; returns -1 if reading fails, otherwise the native result.
     */
    public static int doPerformanceTest(Context context, String perfAssetFile, int codecType, int width, int height, int framesPerSec) {
        int result = -1;
        try {
            InputStream is = context.getAssets().open(perfAssetFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The buffer is sized from available(), but the loop keeps reading until end of
            // stream, so a larger file is still copied completely in several chunks.
            byte[] buffer = new byte[is.available()];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();
            byte[] byteArray = baos.toByteArray();
            result = StartNativeManager.nativeDoDecodePerformanceTest(byteArray,
                    byteArray.length, codecType, width, height, framesPerSec);
            CGLogger.cglogi("decode perf. result=" + result);
        } catch (IOException e) {
            BuglyUtils.postCatchedException(e);
        }
        return result;
    }

}
