/*
 * Starts the app to MainActivity through AppStartTest.startToMain against a local MockWebServer,
 * and waits until UserAuthManager holds a token. Home is then checked as a guest sees it. Its
 * login text must be shown. The cloud PC card's start button must start LoginActivity for a result
 * with request code 10001. No recorded BeaconReport event may carry start_event_id 29005.
 */
package com.tencent.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import app.codes.map.PlayTestSupport;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.start.AppStartTest;
import com.tencent.start.R;
import com.tencent.start.manager.UserAuthManager;
import okhttp3.mockwebserver.MockWebServer;
import org.koin.core.context.KoinContextHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Home tab from the README start: the guest counts as signed out, so Home shows its 登录 entry and
 * the cloud PC card's start sends the guest to LoginActivity (request 10001); the shown tab reports no failure.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void cloudPcCardStartOpensLoginWhenLoggedOut() throws Exception {
        MockWebServer server = AppStartTest.localServer();
        MainActivity main = (MainActivity) AppStartTest.startToMain();
        // From Java, the Koin lookup takes the Kotlin class plus null qualifier and parameters;
        // the wait ends once fetchToken returns a non-empty token.
        assertTrue(PlayTestSupport.Companion.waitFor(() -> !KoinContextHandler.INSTANCE.get().<UserAuthManager>get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(UserAuthManager.class), null, null).fetchToken().isEmpty()));
        ShadowLooper.idleMainLooper();
        assertTrue(find(main.getWindow().getDecorView(), main.getString(R.string.home_login)).isShown());
        Button start = find(main.getWindow().getDecorView(), main.getString(R.string.vm_card_start));
        assertNotNull(start);
        start.performClick();
        ShadowLooper.idleMainLooper();
        // The for-result queue is read because it carries the request code along with the intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10001, started.requestCode);
        // the Home tab shown at the start is no failed tab switch (29005)
        assertTrue(BeaconReport.getInstance().getEvents().stream().noneMatch(e -> "29005".equals(e.getParams().get("start_event_id"))));
        server.shutdown();
    }

    /**
     * Depth-first search for the first Button whose characters equal text; contentEquals compares
     * characters only, so styled text still matches, and null comes back when no button does.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
