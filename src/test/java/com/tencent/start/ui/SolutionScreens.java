/*
 * Test helper for the solution screens that takes four objects from the Koin the app's Application
 * already started, so tests share the app's own storage and caches. A test calls start, may write
 * official templates on disk with officialTemplate, then works on data, and can poll for
 * asynchronous results with await; stop ends the global Koin.
 */
package com.tencent.start.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.account.LoginSessionImpl;
import app.base.config.StartBaseUrl;
import app.base.config.StartConfig;
import app.codes.map.FloatViewManager;
import app.codes.map.VmStateManager;
import app.common.utils.DeviceAdapter;
import app.common.utils.DeviceMatrix;
import app.common.utils.HttpUtil;
import app.dialog.StartDialogManager;
import app.scene.handler.SceneHandlerUtil;
import app.start.config.StartConfigImpl;
import app.user.data.UserRepositoryImpl;
import app.viewmodel.AdminSolutionViewModel;
import app.viewmodel.CreateSolutionViewModel;
import cloudapi.CloudConfigAPI;
import com.tencent.start.base.api.game.StartAPI;
import com.tencent.start.base.api.local.StorageAPI;
import com.tencent.start.base.api.report.BeaconAPI;
import com.tencent.start.di.InstanceCollection;
import com.tencent.start.manager.UserAuthManager;
import com.tencent.start.viewmodel.LayoutEditViewModel;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.Supplier;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.androidx.viewmodel.dsl.ModuleExtKt;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Callbacks;
import org.koin.core.definition.Definitions;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import solution.cache.SolutionDataCache;
import solution.cache.SolutionFileCache;

/** The objects the solution screens resolve through Koin, wired as the app's modules wire them. */
public final class SolutionScreens {
    /**
     * Each field is read once, at construction, from whatever the Koin definitions return then.
     */
    public final StorageAPI storage;
    public final SolutionFileCache files;
    public final SolutionDataCache data;
    public final InstanceCollection instances;

    /** Reads them from the app's own Koin, which its Application started. */
    private SolutionScreens(Application app) {
        // Koin must already be running, so start only works after the Application has been
        // created.
        org.koin.core.Koin koin = org.koin.core.context.KoinContextHandler.INSTANCE.get();
        // From Java, the qualifier and parameter arguments that Kotlin callers may omit are passed
        // as null.
        storage = koin.get(JvmClassMappingKt.getKotlinClass(StorageAPI.class), null, null);
        files = koin.get(JvmClassMappingKt.getKotlinClass(SolutionFileCache.class), null, null);
        data = koin.get(JvmClassMappingKt.getKotlinClass(SolutionDataCache.class), null, null);
        instances = koin.get(JvmClassMappingKt.getKotlinClass(InstanceCollection.class), null, null);
    }

    public static SolutionScreens start(Application app) {
        return new SolutionScreens(app);
    }

    public static void stop() {
        ContextFunctionsKt.stopKoin();
    }

    /** An official solution with one scene (100, "Main") in the official folder. */
    public void officialTemplate(int id, String name) throws IOException {
        // For example, officialTemplate(100001, "Pad") writes its three files into a folder named
        // 100001 under the official solution folder.
        File dir = new File(files.getOfficialSolutionDir(), String.valueOf(id));
        dir.mkdirs();
        // The name goes into the JSON unescaped, so it must hold no quote or backslash.
        write(new File(dir, "meta_data.json"), "{\"name\":\"" + name + "\"}");
        // The scene key 100 matches the file name 100.xml written next.
        write(new File(dir, "scene_info.json"), "{\"100\":{\"name\":\"Main\"}}");
        write(new File(dir, "100.xml"), "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>");
    }

    private static void write(File file, String text) throws IOException {
        // Creates the file or overwrites what it held.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until value gives non-null (work on other threads included). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // Up to 2000 rounds, each sleeping 10 ms, before the AssertionError, so roughly 20 seconds
        // plus the time spent idling.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            // The sleep gives background threads time to finish between runs of the main looper.
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
