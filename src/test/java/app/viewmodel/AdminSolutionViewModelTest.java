/*
 * Sets up the solution screens with official template 100001 and my solution 210000 made from it.
 * The test then drives AdminSolutionViewModel through rename, return to template and delete,
 * checking the files under my solution folder after each step.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.user.data.SolutionInfo;
import com.tencent.start.ui.SolutionScreens;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The solution manager renames my solution, returns it to its template, deletes it. */
@RunWith(RobolectricTestRunner.class)
public class AdminSolutionViewModelTest {

    @After
    public void tearDown() {
        SolutionScreens.stop();
    }

    /**
     * Hands the action a callback that stores its Boolean, then waits through
     * SolutionScreens.await until that value is set and returns it.
     */
    private static boolean run(java.util.function.Consumer<kotlin.jvm.functions.Function1<Boolean, Unit>> action) throws InterruptedException {
        AtomicReference<Boolean> done = new AtomicReference<>();
        action.accept(ok -> { done.set(ok); return Unit.INSTANCE; });
        return SolutionScreens.await(done::get);
    }

    private static String meta(File dir) throws Exception {
        return new String(Files.readAllBytes(new File(dir, "meta_data.json").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void renameReturnBackAndDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SolutionScreens screens = SolutionScreens.start(app);
        screens.officialTemplate(100001, "Pad");
        assertTrue(screens.data.addByOfficialTemplate(new SolutionInfo(210000, "Pad_0", false, 100001, false, false, "")));
        File mine = new File(screens.files.getMySolutionDir(), "210000");
        // Deleting the scene file first lets the return to template be seen by the file coming
        // back.
        new File(mine, "100.xml").delete();

        AdminSolutionViewModel vm = new AdminSolutionViewModel(screens.instances);
        vm.refresh();
        SolutionScreens.await(() -> vm.getMySolution().containsKey(210000) ? true : null);
        // Rename, return and delete below act on this current edit id.
        vm.setCurrentEditId(210000);

        assertTrue(run(done -> vm.editSolutionName("Racing", done)));
        assertTrue(meta(mine).contains("\"Racing\""));

        assertTrue(run(vm::returnBackSolution));
        assertTrue(new File(mine, "100.xml").exists());

        assertTrue(run(vm::deleteSolution));
        assertFalse(mine.exists());
        vm.refresh();
        // The ternary is inverted here: the supplier gives null while 210000 is still present, so
        // the wait ends once refresh has dropped it.
        SolutionScreens.await(() -> vm.getMySolution().containsKey(210000) ? null : true);
        assertEquals(0, vm.getMySolutionItems().size());
    }
}
