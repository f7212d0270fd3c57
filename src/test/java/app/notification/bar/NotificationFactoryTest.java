/*
 * Builds bars through the factory singleton and finds what they posted by their current id in the
 * shadow NotificationManager. It passes the tap and swipe intents to the app's receivers by hand,
 * then checks the started activity and the cancelled bar.
 */
package app.notification.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.tencent.start.component.notify.receiver.StartRemoveReceiver;
import com.tencent.start.component.notify.receiver.StartSocketPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Simple and progress bars are posted, a tap opens the route, a swipe cancels, none when notifications are off. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFactoryTest {
    @Test
    public void barsPostedAndReceiversActNullWhenDisabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        BaseNotificationBar simple = NotificationFactory.INSTANCE.getNotificationBar(app, NotificationType.SIMPLE);
        simple.createNotification(android.R.drawable.ic_dialog_info, "Title", "Body", "start://app-host.example/main", NotificationCompat.PRIORITY_DEFAULT);
        Notification shown = shadowOf(nm).getNotification(simple.getCurrentId());
        assertEquals("Title", shown.extras.getString(Notification.EXTRA_TITLE));
        // The intent saved inside the content PendingIntent goes straight to the push receiver,
        // which opens the route as an ACTION_VIEW activity.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        new StartSocketPushReceiver().onReceive(app, tap);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("start://app-host.example/main", opened.getDataString());

        BaseNotificationBar progress = NotificationFactory.INSTANCE.getNotificationBar(app, NotificationType.PROGRESS);
        // The progress bar is created with an empty route; its text is the body followed by the
        // percent.
        progress.createNotification(android.R.drawable.ic_dialog_info, "Download", "Running", "", NotificationCompat.PRIORITY_LOW);
        progress.updateNotification("Download", "Running", 42);
        // The update is not seen in the shadow manager at once, so the text is polled up to 100
        // times at 10 ms, about one second, before the checks below.
        for (int i = 0; i < 100 && !"Running 42 %".equals(String.valueOf(
                shadowOf(nm).getNotification(progress.getCurrentId()).extras.getCharSequence(Notification.EXTRA_TEXT))); i++) {
            Thread.sleep(10);
        }
        Notification bar = shadowOf(nm).getNotification(progress.getCurrentId());
        assertEquals(42, bar.extras.getInt(Notification.EXTRA_PROGRESS));
        // Handing the delete intent to the remove receiver acts as the swipe; it cancels the bar
        // under the same id.
        new StartRemoveReceiver().onReceive(app, shadowOf(bar.deleteIntent).getSavedIntent());
        assertNull(shadowOf(nm).getNotification(progress.getCurrentId()));

        shadowOf(nm).setNotificationsEnabled(false);
        // With notifications off the factory gives null instead of a bar, so callers must check
        // for null before creating.
        assertNull(NotificationFactory.INSTANCE.getNotificationBar(app, NotificationType.SIMPLE));
    }
}
