/*
 * Starts MainActivity on tab 1 with no user signed in, finds the MineFragment among its fragments,
 * taps the avatar and checks that LoginActivity was started for a result with request code 10001.
 */
package com.tencent.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.FragmentMineBinding;

/** Mine tab: a logged-out user tapping the avatar is sent to LoginActivity (request 10001). */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void avatarOpensLoginWhenLoggedOut() {
        Intent intent = new Intent().putExtra("tab", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling the main looper runs pending fragment work, so the fragment is attached and has a
        // view before it is looked up.
        ShadowLooper.idleMainLooper();
        MineFragment mine = null;
        // If no fragment matches, mine stays null and the next assertion fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        assertNotNull(mine);
        FragmentMineBinding binding = DataBindingUtil.getBinding(mine.requireView());
        binding.avatarImage.performClick();
        // The shadow returns the intent together with its request code, or null when nothing was
        // started for a result.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10001, started.requestCode);
    }
}
