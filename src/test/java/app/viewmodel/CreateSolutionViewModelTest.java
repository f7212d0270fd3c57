/*
 * Sets up official template 100001 and loads the official and my templates into
 * CreateSolutionViewModel. The test creates one solution and checks its folder, then copies that
 * folder 19 times to reach 20 solutions. A further add is then refused.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.scene.handler.SceneHandlerUtil;
import com.tencent.start.ui.SolutionScreens;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.io.FilesKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import solution.cache.SolutionFileCache;
import ui.binding.DelegateCommandWith3Params;

/**
 * A solution made from the official template 100001 gets id 210000 and a copy of
 * the template's scenes; with 20 solutions of mine a 21st is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateSolutionViewModelTest {

    @After
    public void tearDown() {
        SolutionScreens.stop();
    }

    @Test
    public void newSolutionIdsStartAt210000AndTheTwentyFirstIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SolutionScreens screens = SolutionScreens.start(app);
        SolutionFileCache files = screens.files;
        screens.officialTemplate(100001, "Pad");

        CreateSolutionViewModel vm = new CreateSolutionViewModel(screens.instances);
        // The create command is set to a body that does nothing and returns Unit.
        vm.getCreateSolutionCommand().set(new DelegateCommandWith3Params<>((my, id, ancestor) -> Unit.INSTANCE));
        vm.refreshOfficialTemplate();
        vm.refreshMyTemplate();
        // Waits until the official template list has loaded; the supplier gives null until then.
        SolutionScreens.await(() -> vm.getOfficialSolutionTemplateItems().isEmpty() ? null : true);

        AtomicReference<Pair<Integer, Integer>> created = new AtomicReference<>();
        vm.addNewSolution(false, 100001, 100001, r -> { created.set(r); return Unit.INSTANCE; });
        assertEquals(new Pair<>(CreateSolutionViewModel.RESULT_OK, 210000), SolutionScreens.await(created::get));
        File made = new File(files.getMySolutionDir(), "210000");
        // The new solution's name is the template name Pad with the suffix _0.
        assertTrue(new String(Files.readAllBytes(new File(made, "meta_data.json").toPath()), StandardCharsets.UTF_8).contains("\"Pad_0\""));
        assertTrue(new File(made, "100.xml").exists());

        // Ids 210001 to 210019 are 19 copies of 210000, making 20 in all. Overwrite is off, and
        // any copy error fails the test.
        for (int id = 210001; id <= 210019; id++) {
            FilesKt.copyRecursively(made, new File(files.getMySolutionDir(), String.valueOf(id)), false, (f, e) -> { throw new AssertionError(e); });
        }
        vm.refreshMyTemplate();
        // The refresh must see all 20 before the next add, or the limit would not yet apply.
        SolutionScreens.await(() -> vm.getMySolutionTemplateItems().size() == 20 ? true : null);
        AtomicReference<Pair<Integer, Integer>> refused = new AtomicReference<>();
        vm.addNewSolution(false, 100001, 100001, r -> { refused.set(r); return Unit.INSTANCE; });
        // The refusal comes back as RESULT_PENDING with -1 in place of an id.
        assertEquals(new Pair<>(CreateSolutionViewModel.RESULT_PENDING, -1), SolutionScreens.await(refused::get));
    }
}
