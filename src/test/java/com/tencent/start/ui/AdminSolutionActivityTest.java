/*
 * Sets up solution data through SolutionScreens with official template 100001 and solution 210000
 * added from it, opens AdminSolutionActivity and runs the view model's edit-name command. The
 * rename dialog is given an empty name and confirmed. The test then expects the warning string as
 * the toast's message, the dialog still showing, and solution 210000 still in the data.
 */
package com.tencent.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import app.user.data.SolutionInfo;
import com.tencent.start.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An empty solution name in the rename dialog shows the warning and keeps the dialog open. */
@RunWith(RobolectricTestRunner.class)
public class AdminSolutionActivityTest {
    @After
    public void tearDown() {
        // Runs after each test, pass or fail, so what SolutionScreens started does not reach the
        // next test.
        SolutionScreens.stop();
    }

    @Test
    public void emptyNameShowsTheWarning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SolutionScreens screens = SolutionScreens.start(app);
        screens.officialTemplate(100001, "Pad");
        assertTrue(screens.data.addByOfficialTemplate(new SolutionInfo(210000, "Pad_0", false, 100001, false, false, "")));
        AdminSolutionActivity activity = Robolectric.buildActivity(AdminSolutionActivity.class).setup().get();
        // The edit command acts on the current edit id, so it is set to the added solution before
        // the command runs.
        activity.get_viewModel().setCurrentEditId(210000);
        activity.get_viewModel().getEditSolutionNameCommand().get().getExecute().invoke();
        // The dialog is read through SolutionScreens.await rather than at once.
        Dialog dialog = SolutionScreens.await(ShadowDialog::getLatestDialog);
        ((EditText) dialog.findViewById(R.id.et_1)).setText("");
        dialog.findViewById(R.id.btn_ok).performClick();
        String warning = activity.getString(R.string.text_solution_edit_name_warning);
        TextView toast = SolutionScreens.await(() -> activity.getWindow().getDecorView().findViewWithTag("message"));
        assertEquals(warning, toast.getText().toString());
        assertTrue(dialog.isShowing());
        // The solution is still listed, so the rejected rename removed nothing.
        assertNotNull(screens.data.traverseSolution(false, true).get(210000));
    }
}
