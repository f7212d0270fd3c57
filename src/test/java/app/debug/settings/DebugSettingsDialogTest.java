/*
 * Builds the debug settings dialog over a real activity, with services taken from the Koin
 * container. It edits two form fields found by hint, presses OK and reads the saved value back
 * from the StartCGSettings it passed in. It then finds the XID label, taps the value view beside
 * it and compares the clipboard's first item with that text. Koin is stopped after each test so
 * its context does not carry into the next one.
 */
package app.debug.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.account.LoginSessionImpl;
import app.codes.map.FloatViewManager;
import app.codes.map.VmStateManager;
import app.common.utils.DeviceAdapter;
import app.common.utils.DeviceMatrix;
import app.dialog.StartDialogManager;
import app.start.config.StartConfigImpl;
import app.base.config.StartConfig;
import app.user.data.UserRepositoryImpl;
import app.viewmodel.StartViewModel;
import com.tencent.start.base.api.game.StartAPI;
import com.tencent.start.base.api.local.StorageAPI;
import com.tencent.start.base.api.report.BeaconAPI;
import com.tencent.start.manager.UserAuthManager;
import com.tencent.start.sdk.StartCGSettings;
import com.tencent.start.ui.StartBaseActivity;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The debug panel's OK saves an edited field into the SDK extras (a blank number field is skipped), and tapping a device id copies it.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingsDialogTest {
    /**
     * Depth-first search from root for the first view of the given type whose hint or text equals
     * hintOrText. It returns null when nothing matches, and the callers then fail on that null.
     */
    private static <V extends View> V find(View root, Class<V> type, String hintOrText) {
        if (type.isInstance(root)) {
            // The type must be TextView or a subclass, because the match is cast before its hint
            // and text are read.
            TextView t = (TextView) root;
            // String.valueOf turns a missing hint into the text null instead of throwing.
            if (hintOrText.equals(String.valueOf(t.getHint())) || hintOrText.equals(t.getText().toString())) return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, hintOrText);
                if (found != null) return found;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void okSavesRegionAndIdCopies() {
        Application app = RuntimeEnvironment.getApplication();
        org.koin.core.Koin koin = org.koin.core.context.KoinContextHandler.INSTANCE.get();
        // Each service is looked up by its Kotlin class, with no qualifier and no parameters.
        StorageAPI storage = koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(StorageAPI.class), null, null);
        StartConfig config = koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(StartConfig.class), null, null);
        app.account.LoginSession session = koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(app.account.LoginSession.class), null, null);

        StartBaseActivity activity = Robolectric.buildActivity(StartBaseActivity.class).setup().get();
        StartViewModel viewModel = new StartViewModel();
        viewModel.setUserRepository(session);
        StartCGSettings settings = new StartCGSettings();
        DebugSettings.INSTANCE.advanceSettings(activity, viewModel, config, storage, settings, null);
        // advanceSettings shows the dialog as a side effect, so the dialog is picked up through
        // ShadowDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();

        find(form, EditText.class, "Region").setText("ap-test");
        // Clearing Queue Index shows that a blank number field does not stop the other fields from
        // saving.
        find(form, EditText.class, "Queue Index").setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle runs the main-looper work queued by the click before the extras are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ap-test", settings.getExtra("setting", "region"));

        TextView label = find(form, TextView.class, "[XID]:");
        ViewGroup rows = (ViewGroup) label.getParent();
        // The XID value is the view right after its label in the same parent, so the search goes
        // first by label and then by sibling index.
        TextView xid = (TextView) rows.getChildAt(rows.indexOfChild(label) + 1);
        xid.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the id text on display.
        assertEquals(xid.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
