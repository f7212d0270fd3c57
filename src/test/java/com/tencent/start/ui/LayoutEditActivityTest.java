/*
 * Builds a user solution from an official template with SolutionScreens, opens LayoutEditActivity
 * on it, and checks that the save command writes the scene file and sets result 1. tearDown stops
 * SolutionScreens after each test, so each test starts without the state left by the one before.
 */
package com.tencent.start.ui;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import app.user.data.SolutionInfo;
import com.tencent.start.R;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor opens my solution 210000 on its scene 100, and its save command writes
 * the scene file through GameLayoutCache and sets result 1.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutEditActivityTest {
    @After public void tearDown() { SolutionScreens.stop(); }

    @Test
    public void savesTheSceneFileAndSetsResultOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SolutionScreens s = SolutionScreens.start(app);
        s.officialTemplate(100001, "Pad");
        // The traversals bracket the add, so the solution lists are read before solution 210000 is
        // created from template 100001 and again after it.
        s.data.traverseSolution(true, true);
        assertTrue(s.data.addByOfficialTemplate(new SolutionInfo(210000, "Pad_0", false, 100001, false, false, "")));
        s.data.traverseSolution(false, true);
        Intent intent = new Intent(app, LayoutEditActivity.class).putExtra("editSolutionId", 210000)
                .putExtra("currentUseSolutionId", 210000).putExtra("currentUseSceneId", 100);
        ActivityController<LayoutEditActivity> c = Robolectric.buildActivity(LayoutEditActivity.class, intent).setup();
        LayoutEditActivity a = c.get();
        // The lambda yields true once the virtual layout has at least one child and null until
        // then, which tells await the editor has drawn the scene.
        SolutionScreens.await(() -> a.findViewById(R.id.virtual_layout) instanceof android.view.ViewGroup
                && ((android.view.ViewGroup) a.findViewById(R.id.virtual_layout)).getChildCount() > 0 ? true : null);
        File scene = new File(s.files.getMySolutionDir(), "210000/100.xml");
        // Deleting the scene first means its presence after saving proves the save wrote it;
        // delete only succeeds if the editor left the file there.
        assertTrue(scene.delete());
        a.get_viewModel().getSaveCommand().getExecute().invoke();
        assertEquals(1, shadowOf(a).getResultCode());
        // The file is read back as UTF-8 and must begin with an XML declaration.
        assertTrue(new String(java.nio.file.Files.readAllBytes(scene.toPath()), "UTF-8").startsWith("<?xml"));
    }
}
