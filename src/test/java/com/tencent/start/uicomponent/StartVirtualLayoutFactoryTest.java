/*
 * Checks which StartVirtualLayout subclass StartVirtualLayoutFactory.createLayout returns for
 * three game ids on one plain Activity. The ids give a cloud desktop layout, a default layout with
 * loaded child views, and null where the chosen layout has no scene.
 */
package com.tencent.start.uicomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.tencent.start.uicomponent.layout.CloudDesktopVirtualLayout;
import com.tencent.start.uicomponent.layout.DefaultVirtualLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The factory picks the layout by its rules and loads its scene over the game view. */
@RunWith(RobolectricTestRunner.class)
public class StartVirtualLayoutFactoryTest {
    @Test
    public void picksTheLayoutAndLoadsItsScene() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The factory's scene goes over this content view, so it carries the game_view_mask tag
        // and is laid out at 1920 by 1080 to have a real size before any layout is created.
        FrameLayout mask = new FrameLayout(activity);
        mask.setTag("game_view_mask");
        activity.setContentView(mask);
        mask.layout(0, 0, 1920, 1080);

        // Id 980000 takes the cloud desktop layout.
        StartVirtualLayout desktop = StartVirtualLayoutFactory.createLayout(activity, "980000", 0, 0, false);
        assertEquals(CloudDesktopVirtualLayout.class, desktop.getClass());

        StartVirtualLayout other = StartVirtualLayoutFactory.createLayout(activity, "123456", 0, 0, false);
        assertEquals(DefaultVirtualLayout.class, other.getClass());
        // Children show that the default layout's scene was loaded, not only that its class was
        // chosen.
        assertTrue(other.getChildCount() > 0);

        // "7000005" compares inside 700000-799999: the empty layout, which has no scene for it
        assertNull(StartVirtualLayoutFactory.createLayout(activity, "7000005", 0, 0, false));
    }
}
