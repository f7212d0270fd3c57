/*
 * Exercises SettingsRepositoryImpl through one load, change, save and reload, reading the loaded
 * Settings from its LiveData after the main looper has run.
 */
package app.account;

import static org.junit.Assert.assertEquals;

import com.tencent.start.base.data.Settings;
import com.tencent.start.sdk.StartCGSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Traffic settings load with their default level lists, and a changed limit is saved and persists. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRepositoryTest {
    @Test
    public void defaultsAndSavedLimitPersist() {
        SettingsRepositoryImpl repository = new SettingsRepositoryImpl();
        repository.loadSettings();
        // Runs the work queued on the main looper, so the LiveData holds the loaded value when it
        // is read.
        ShadowLooper.idleMainLooper();
        Settings loaded = repository.getSettingsLiveData().getValue();
        assertEquals("30,100,200,300,500,1024", loaded.getTrafficDayLevelList());
        assertEquals("500,1024,3072,10240", loaded.getTrafficMonthLevelList());
        assertEquals("200", loaded.getNetTrafficDayLimit());

        // The new Settings copies the loaded fields except for two: the first argument is false
        // and the day limit is "500".
        repository.updateSettings(new Settings(false, loaded.getNetMonthAccTimes(), loaded.getNetTrafficMonthCalculated(),
                loaded.getTrafficDayLevelList(), loaded.getTrafficMonthLevelList(), "500", loaded.getNetTrafficMonthLimit()));
        repository.saveSettings();
        // saveSettings is expected to have written the day limit to StartCGSettings under
        // user_local, key net_traffic_day_calculated_limit.
        assertEquals("500", new StartCGSettings().getLocalExtra("user_local", "net_traffic_day_calculated_limit"));

        // A fresh repository shows that the limit comes back from storage, not from the first
        // instance.
        SettingsRepositoryImpl restarted = new SettingsRepositoryImpl();
        restarted.loadSettings();
        ShadowLooper.idleMainLooper();
        assertEquals("500", restarted.getSettingsLiveData().getValue().getNetTrafficDayLimit());
    }
}
