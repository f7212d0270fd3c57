/*
 * Initialises TokenManager for the test application, checks both tokens' lengths and that they
 * differ, and checks that IdProvider's head plus the X token rebuilds the full id. It then sets
 * the device manufacturer and registers an in-test content provider under an id-provider
 * authority. DeviceTokenHelper.getOAID is then expected to report success with that provider's
 * value.
 */
package app.enq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.belmeno.mgpa.token.TokenManager;
import com.belmeno.mgpa.token.devicetoken.DeviceTokenHelper;
import com.belmeno.mgpa.token.devicetoken.DeviceTokenResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.token.id.IdProvider;

/**
 * The X and U tokens are the device's 66-character ids without their two-character head;
 * the OAID of a vivo device comes from the vendor's id provider.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    /**
     * Answers every query with a one-column, one-row cursor: the fixed OAID value when the URI's
     * last segment is OAID, and an empty string for any other id.
     */
    public static class VivoIdProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{uri.getLastPathSegment().equals("OAID") ? "oaid-vivo-1" : ""});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void tokensComeFromDeviceIdsAndVivoOaidFromItsProvider() throws Exception {
        TokenManager.init("token-app", RuntimeEnvironment.getApplication());

        String xToken = TokenManager.getXToken();
        assertEquals(64, xToken.length());
        assertEquals(IdProvider.getXidHead() + xToken, IdProvider.getXidFull());
        assertEquals(64, TokenManager.getUToken().length());
        assertNotEquals(xToken, TokenManager.getUToken());

        // The manufacturer is set before the OAID lookup below, which is the case in which the
        // provider's value is expected back.
        ShadowBuild.setManufacturer("vivo");
        // Registered under this authority string so a content query to it reaches the provider
        // class above.
        Robolectric.buildContentProvider(VivoIdProvider.class).create("com.vivo.vms.IdProvider");
        LinkedBlockingQueue<String> oaid = new LinkedBlockingQueue<>();
        // The callback may run on another thread, so it hands code and value over through a
        // blocking queue as one code:value string.
        DeviceTokenHelper.getOAID(RuntimeEnvironment.getApplication(), (code, value) -> oaid.add(code + ":" + value));
        // poll waits up to 5 seconds and gives null on timeout, so a missing callback fails the
        // assert instead of hanging.
        assertEquals(DeviceTokenResult.SUCCESS + ":oaid-vivo-1", oaid.poll(5, TimeUnit.SECONDS));
    }
}
