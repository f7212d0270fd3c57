package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers of the SDK. The SDK's own files (enq.log, TGPA/.tgpacloud, the collected logs) live
 * under the app's external files directory, or its internal files directory when there is no
 * external storage; QoS records under the app's data directory; logcat captures in the cache.
 */
public class FileUtils {

    public static String getExFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static String getRootPath(Context context) {
        return getExFileDir(context);
    }

    public static String getBaseDir(Context context) {
        return getExFileDir(context);
    }

    public static String getFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getDataDir(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The whole file as UTF-8 text, or null when it can't be read. */
    public static String readFile(String path) {
        try {
            return new String(readBytes(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readBytes(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
        }
        return data;
    }

    /** Replaces the file's content; false when it can't be written. */
    public static boolean writeFile(String path, String content) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    /** Creates the directory and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates the directories that hold the given file path. */
    public static boolean makeDirs(String filePath) {
        File parent = new File(filePath).getParentFile();
        return parent != null && createDir(parent.getPath());
    }

    public static boolean createFile(String path) throws IOException {
        File file = new File(path);
        return file.exists() || file.createNewFile();
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /** A path without regular-expression characters names a file or directory as written. */
    public static boolean isLiteralPath(String path) {
        return path != null && !path.matches(".*[*?\\[\\]{}()|^$+\\\\].*");
    }

    /** Zips a file, or a directory's files, into dst; false when dst exists or on any error. */
    public static boolean zip(String src, String dst) {
        File source = new File(src);
        if (!source.exists() || new File(dst).exists()) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dst))) {
            addToZip(out, source, source.getName());
            return true;
        } catch (IOException e) {
            new File(dst).delete();
            return false;
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        out.closeEntry();
    }
}
