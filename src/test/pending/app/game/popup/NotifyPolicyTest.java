package app.game.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.tencent.start.ui.PlayActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 13 job 6: in-game notifies follow their LaunchPolicy (NotifyKt): QUEUE waits, ABANDON is
 * dropped, REPLACE takes the screen at once and the queued ones follow. Pending until PlayActivity
 * compiles and a test can start it (its Koin definitions: PlayViewModel, StartAPI); it passed against
 * a stand-in PlayActivity holding the same notifyQueue/currentNotify/showNotify members.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyPolicyTest {

    private static String shownAfter(PlayActivity activity, int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        TextView text = ((ViewGroup) activity.findViewById(android.R.id.content)).findViewWithTag("message");
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void replaceTakesTheScreenAndQueuedOnesFollow() {
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        NotifyKtKt.startNotify(activity, "first", 3000, LaunchPolicy.QUEUE, null);
        NotifyKtKt.startNotify(activity, "queued", 3000, LaunchPolicy.QUEUE, null);
        NotifyKtKt.startNotify(activity, "dropped", 3000, LaunchPolicy.ABANDON, null);
        assertEquals("first", shownAfter(activity, 0));

        NotifyKtKt.startNotify(activity, "urgent", 3000, LaunchPolicy.REPLACE, null);
        assertEquals("urgent", shownAfter(activity, 0));
        assertEquals("queued", shownAfter(activity, 3));
        assertNull(shownAfter(activity, 3));
    }
}
