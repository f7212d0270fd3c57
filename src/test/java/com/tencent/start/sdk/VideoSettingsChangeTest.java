/*
 * Starts the SDK, opens a game session and asks for a video settings change, collecting init and
 * request outcomes in one list in the order they arrive. The wait loop polls real time because the
 * answer comes on another thread. Afterwards the main looper is advanced past the 3000 ms timeout,
 * so a late failure would also land in the list.
 */
package com.tencent.start.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.tencent.start.sdk.listener.CGAsyncRequestListener;
import com.tencent.start.sdk.listener.CGInitParam;
import com.tencent.start.sdk.listener.CGInitResultListener;
import com.tencent.start.sdk.listener.CGStartGameParam;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** A video settings change in a session is answered by status 307, or fails on timeout. */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingsChangeTest {
    @Test
    public void changeIsAnsweredBy307() throws InterruptedException {
        // CopyOnWriteArrayList because the request result is added on a background thread while
        // the test thread reads the size.
        List<String> results = new CopyOnWriteArrayList<>();
        StartSDK.init(RuntimeEnvironment.getApplication(), new CGInitParam.Builder(0, "test", 1).build(),
                new CGInitResultListener() {
                    @Override public void onError(int module, int code, int subCode) { results.add("init error " + code); }
                    @Override public void onSuccess() { results.add("init"); }
                });
        // Runs the init callback posted to the main looper, so "init" is the first entry.
        ShadowLooper.idleMainLooper();
        // startGame returns true when it accepts the session. Its status callback is ignored here.
        assertTrue(StartSDK.startGame(new CGStartGameParam.Builder("u1", "g1", "", "", "t1").build(), (id, msg) -> { }));

        CGAsyncRequestListener listener = new CGAsyncRequestListener() {
            @Override public void onRequestFailed() { results.add("failed"); }
            @Override public void onRequestResult(JSONObject result) { results.add("result " + result.optInt("request_id")); }
        };
        StartSDK.requestChangeVideoSettings(listener, 3000);
        // the 307 status is handled on the event bus's background thread; then the timeout passes
        long end = System.currentTimeMillis() + 20000;
        // Stops once two entries exist (init and the answer) or after 20 s of real time, whichever
        // comes first.
        while (results.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // 4 s of looper time is longer than the 3000 ms timeout. If the timeout still fired after
        // the answer, it would add "failed" and the size check below would catch it.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        assertEquals("init", results.get(0));
        assertEquals("result 1", results.get(1));
        // Exactly two entries, so an answered request must not also report failure.
        assertEquals(2, results.size());
    }
}
