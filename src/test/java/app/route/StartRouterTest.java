/*
 * Registers a recording handler for the upgrade path and navigates to an unregistered path. The
 * not-found result comes back at once, but the upgrade handler runs only after the main looper is
 * idled.
 */
package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** An unknown start:// path answers 3 and then goes to /upgrade. */
@RunWith(RobolectricTestRunner.class)
public class StartRouterTest {
    @Test
    public void unknownRouteFallsBackToUpgrade() {
        List<Map<String, String>> upgrades = new ArrayList<>();
        Map<String, Function2<Context, Map<String, String>, Unit>> map = new HashMap<>();
        map.put(RouteConstants.upgradePath, (c, p) -> { upgrades.add(p); return Unit.INSTANCE; });
        // The finally block injects an empty map, so this recorder does not stay registered for
        // later tests.
        StartRouter.INSTANCE.injectAppRouteMap(map);

        try {
            Context context = RuntimeEnvironment.getApplication();
            RouteResult result = StartRouter.INSTANCE.navigate(context, RouteConstants.INSTANCE.buildUrl("/no_such_page"), 20, false);
            assertEquals(RouteConstants.RESULT_NOT_FOUND, result.getCode());
            // The fallback is posted rather than run during navigate, so nothing is recorded yet.
            assertTrue(upgrades.isEmpty());

            // Idling runs the posted fallback exactly once.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, upgrades.size());
            assertEquals("true", upgrades.get(0).get("errorWhenLatestVersion"));
        } finally {
            StartRouter.INSTANCE.injectAppRouteMap(new HashMap<>());
        }
    }
}
