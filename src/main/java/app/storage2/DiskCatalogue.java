/*
 * Manages a storage directory under the app's files directory and answers free-space questions
 * about directories. getCacheDir resolves the directory once and keeps it in a static field.
 * getSubdirPath derives a sibling subdirectory path from a file name. hasSpaceAbove compares
 * against the byte count from getFreeSpace.
 */
package app.storage2;

import android.content.Context;
import android.os.StatFs;

import app.util.Logger2;

import java.io.File;

public class DiskCatalogue {
    public static final String DIR_NAME = "lbgun";
    public static String cachedDir;

    static {
        cachedDir = "";
    }

    public static String getCacheDir(Context context) {
        // An empty cachedDir means the directory is not yet resolved. After the first call, the
        // stored path is returned whatever context is passed.
        if (!cachedDir.isEmpty()) {
            return cachedDir;
        }
        File lbgun = new File(context.getFilesDir().getAbsolutePath(), DIR_NAME);
        if (!lbgun.exists()) {
            lbgun.mkdirs();
        }
        cachedDir = lbgun.getAbsolutePath();

        return cachedDir;
    }

    public static String getSubdirPath(String path) {
        int index1 = path.lastIndexOf('_');
        int index2 = path.lastIndexOf('.');
        // For "/data/x/pack_42.zip", sub is "42" and the result is "/data/x/42". No underscore, no
        // dot, or a dot before the last underscore gives "".
        if (index1 == -1 || index2 == -1 || index2 < index1) {
            return "";
        }
        String sub = path.substring(index1 + 1, index2);
        String parent = new File(path).getParent();

        // A bare file name has no parent and so yields "".
        if (parent == null || "".equals(parent)) {
            return "";
        } else {
            return parent + "/" + sub;
        }
    }

    public static boolean hasSpaceAbove(String dir, long requiredBytes) {
        // The comparison is strict, and the 0 and -1 failure results fail any non-negative
        // requirement.
        return getFreeSpace(dir) > requiredBytes;
    }

    // Free bytes at dir; 0 if the directory can't be created, -1 on error.
    public static long getFreeSpace(String dir) {
        try {
            File path = new File(dir);
            if (!path.exists()) {
                // mkdir creates only the last path component, so a missing parent makes this
                // return 0.
                if (!path.mkdir()) {
                    return 0;
                }
            }

            StatFs sf = new StatFs(dir);
            long freeBlocks = sf.getAvailableBlocksLong();
            long blockSize = sf.getBlockSizeLong();
            // Free bytes are available blocks × block size: 1000 blocks of 4096 bytes give
            // 4,096,000.
            long dirSize = freeBlocks * blockSize;
            Logger2.log("Catalogue dirSize = " + dirSize);
            return dirSize;
        } catch (Exception e) {
            Logger2.logError("Catalogue", e.toString());
            return -1;
        }
    }

}
