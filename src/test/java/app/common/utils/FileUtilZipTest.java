/*
 * Writes a two-line log into a JUnit temporary folder and zips it with a password through
 * FileUtil. It then opens the archive with zip4j, checks that it is marked encrypted, and extracts
 * it with the same password. The extracted text must match the original byte for byte.
 */
package app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** FileUtil.zipFiles with a password: the archive is AES-encrypted and zip4j reads the file back with that password. */
public class FileUtilZipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void passwordZipRoundTrip() throws Exception {
        File log = tmp.newFile("client.log");
        Files.write(log.toPath(), "line one\nline two\n".getBytes("UTF-8"));
        ArrayList<File> files = new ArrayList<>();
        files.add(log);
        String zipPath = new File(tmp.getRoot(), "logs.zip").getPath();

        // zipFiles reports success as a boolean, and the target path names a file that does not
        // exist yet under the temporary root.
        assertTrue(FileUtil.INSTANCE.zipFiles(files, zipPath, "s3cret"));

        ZipFile zip = new ZipFile(zipPath);
        assertTrue(zip.isEncrypted());
        // The password has to be set before extractAll, because the archive was just shown to be
        // encrypted.
        zip.setPassword("s3cret");
        File out = tmp.newFolder("out");
        zip.extractAll(out.getPath());
        assertEquals("line one\nline two\n", new String(Files.readAllBytes(new File(out, "client.log").toPath()), "UTF-8"));
    }
}
