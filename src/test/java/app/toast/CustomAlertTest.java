/*
 * Builds an alert with two buttons through CustomAlertBuilder and StartDialogManager, then clicks
 * the second button, found by its view tag. The test checks that only that button's callback ran
 * and that the dialog closed.
 */
package app.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.dialog.DialogPriority;
import app.dialog.StartDialogManager;
import com.tencent.start.R;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomAlertTest {

    @Test
    public void buttonsReachTheirCallbacksAndClose() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        new CustomAlertBuilder(activity, R.layout.layout_alert_with_title2, R.style.MainDialogTheme, new StartDialogManager(), DialogPriority.TWO)
                .setTitle("Title").setMessage("Leave the game?").setFirst("Stay").setSecond("Leave")
                .onFirstButton(() -> { clicks.add("first"); return Unit.INSTANCE; })
                .onSecondButton(() -> { clicks.add("second"); return Unit.INSTANCE; })
                .build().show();
        // Idling the main looper runs anything show posted, so the dialog is up before
        // ShadowDialog is asked for it.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The layout tags its buttons, and the tag second finds the view whose text came from
        // setSecond.
        TextView second = dialog.getWindow().getDecorView().findViewWithTag("second");
        assertEquals("Leave", second.getText().toString());
        second.performClick();
        // The click's callback and dismissal may be posted, so the looper is idled again before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();

        // A list of exactly one entry means the first button's callback never ran.
        assertEquals(List.of("second"), clicks);
        assertFalse(dialog.isShowing());
    }
}
