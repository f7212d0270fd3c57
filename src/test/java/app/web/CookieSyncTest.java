/*
 * Syncs a map of cookies for a page URL into CookieManager and reads them back by the URL's host.
 * The test then calls setToken and checks that only the new start_token is stored.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's cookies reach the WebView cookie store; a new token replaces start_token. */
@RunWith(RobolectricTestRunner.class)
public class CookieSyncTest {
    @Test
    public void cookiesAndTokenReachThePageHost() {
        HashMap<String, Object> cookies = new HashMap<>();
        cookies.put("start_token", "t1");
        // A non-string value is written as its text, so 27 is stored as source=27.
        cookies.put("source", 27);
        CookieSync sync = new CookieSync();
        sync.syncCookies(cookies, "https://news.example/page?a=1");

        String stored = CookieManager.getInstance().getCookie("news.example");
        assertTrue(stored, stored.contains("start_token=t1"));
        assertTrue(stored, stored.contains("source=27"));

        sync.setToken("t2");
        stored = CookieManager.getInstance().getCookie("news.example");
        assertTrue(stored, stored.contains("start_token=t2"));
        // An indexOf of -1 means the old token is gone rather than kept beside the new one.
        assertEquals(stored, -1, stored.indexOf("start_token=t1"));
    }
}
