package app.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * One generator for task, event and session ids. The ids are also used as a DNS label
 * (ProbeServerTask's control domain), so they hold only letters, digits and '-'.
 */
public class IdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }

    public static String generateId() {
        return generate();
    }

    public static String newId() {
        return generate();
    }

    /**
     * Lower-case hex MD5 of the file's bytes, or "" when the file can't be read.
     */
    public static String fileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
