/*
 * Queues three StartDialog instances with different DialogPriority values on one manager over a
 * plain activity and checks that only one shows at a time. The first shows at once, and the two
 * added while it is showing wait. Dismissing the first brings up the ONE dialog while the THREE
 * dialog keeps waiting.
 */
package app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.tencent.start.base.dialog.StartDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartDialogManagerTest {

    @Test
    public void queuedDialogsShowByPriorityOneAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StartDialogManager manager = new StartDialogManager();
        StartDialog first = new StartDialog(activity, 0, manager, DialogPriority.TWO);
        StartDialog low = new StartDialog(activity, 0, manager, DialogPriority.THREE);
        StartDialog high = new StartDialog(activity, 0, manager, DialogPriority.ONE);

        manager.show(first);
        // Idle lets any main-looper work from show and dismiss run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        // Both are queued while first is on screen, so neither may show yet.
        manager.show(low);
        manager.show(high);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isShowing());
        assertFalse(low.isShowing() || high.isShowing());

        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(high.isShowing());
        assertFalse(low.isShowing());
    }
}
