/*
 * Drives Home and Mine after a QQ sign-in, with a MockWebServer answering every request with an
 * empty config. startAndSignIn follows started activities from SplashActivity to MainActivity,
 * keeps its controller, then signs in through LoginActivity; each test then checks shown values,
 * taps, drags, swipes or sign-out. Helpers read the shadow's started-activity queue: next consumes
 * one intent and stores a match in the static last, and drain empties the queue so an older start
 * is not taken for the one a tap causes. Touches are MotionEvents dispatched to the decor view,
 * with the main looper idled for set times between them.
 */
package com.tencent.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.codes.map.PlayTestSupport;
import app.banner.model.ViewItemQuickLaunch;
import app.prefs.PreferenceStore;
import app.qq.LoginType;
import app.ui.binding.FragmentHomeV2BindingImpl;
import app.ui.binding.FragmentMineBinding;
import app.ui.binding.HomeTopItemBinding;
import app.ui.binding.LoginBinding;
import com.tencent.start.R;
import com.tencent.start.base.data.UserRepository;
import com.tencent.start.manager.UserAuthManager;
import com.tencent.start.web.CoinsActivity;
import com.tencent.start.web.DiskManagerActivity;
import com.tencent.start.web.FreeTimeActivity;
import com.tencent.start.web.PlayHistoryActivity;
import com.tencent.tauth.Tencent;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * From the README start and a QQ sign-in through Home's 登录 entry and LoginActivity, Home
 * and Mine show the user's data from the stand-in's record at once and their taps open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h900dp-xhdpi")
public class HomeUserDataTest {
    /**
     * Answers every path with ret_code 200 and an empty configs object; startAndSignIn stores its
     * URL as the API and IP-query base before the splash starts.
     */
    private final MockWebServer config = new MockWebServer();
    /**
     * Null until startAndSignIn builds MainActivity, which also ends its loop; tests use it to
     * pause, stop, restart or destroy that activity.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void startConfigServer() throws Exception {
        config.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"ret_code\":200,\"configs\":{}}");
            }
        });
        config.start();
    }

    @After
    public void stopConfigServer() throws Exception {
        config.shutdown();
    }

    @Test
    public void homeShowsAssetsAndOpensTheirPages() throws Exception {
        MainActivity main = startAndSignIn();
        FragmentHomeV2BindingImpl home = homeBinding(main);
        // The coins arrive after the sign-in, so the text is polled until it reads 120.
        assertTrue(waitFor(() -> "120".contentEquals(home.homeCoinCount.getText())));
        // The expected text is built from the hour and minute tag strings: 2, the hour tag, 15,
        // the minute tag.
        assertEquals("2" + main.getString(R.string.time_format_h_tag) + "15" + main.getString(R.string.time_format_m_tag),
                home.homeFreeTimeText.getText().toString());
        assertEquals(main.getString(R.string.disk_info_size_detail, 13, 50), home.homeDiskInfo.getText().toString());
        save(main, "target/home-user-data.png");
        // opens returns the started intent, whose url extra must carry the client version as a
        // query parameter.
        Intent coins = opens(main, home.homeCoins, CoinsActivity.class);
        assertTrue(coins.getStringExtra("url").contains("client_version=0.10.10200.18944"));
        opens(main, home.homeFreeTime, FreeTimeActivity.class);
        opens(main, home.homeDisk, DiskManagerActivity.class);
        // the card's status line opens the graphics-card dialog with the GPU description as its content; each dialog closes by its close control
        HomeTopItemBinding card = DataBindingUtil.findBinding(home.homeViewPager.getChildAt(0));
        android.app.Dialog gpu = opensDialog(card.statusText::performClick);
        assertEquals("Standard GPU", gpu.<TextView>findViewById(R.id.dlg_content_tv).getText().toString());
        com.tencent.start.web.ScreenShot.save(gpu.getWindow().getDecorView(), "home-gpu-dialog");
        // The close control is reached by touch events at its centre rather than performClick, so
        // the touch goes to whatever view lies there.
        tap(gpu.getWindow().getDecorView(), gpu.findViewById(R.id.dlg_close));
        assertTrue(waitFor(() -> !gpu.isShowing()));
        android.app.Dialog autoAdd = opensDialog(home.homeShortcutAutoAdd::performClick);
        com.tencent.start.web.ScreenShot.save(autoAdd.getWindow().getDecorView(), "home-auto-add-dialog");
        tap(autoAdd.getWindow().getDecorView(), autoAdd.findViewById(R.id.dialog_shortcut_auto_add_close));
        assertTrue(waitFor(() -> !autoAdd.isShowing()));
    }

    @Test
    public void shortcutsLaunchReorderDeleteAndComeBackAfterRestart() throws Exception {
        MainActivity main = startAndSignIn();
        FragmentHomeV2BindingImpl home = homeBinding(main);
        // names joins the adapter's app names in order, so the check covers order as well as
        // content.
        assertTrue(waitFor(() -> names(home.homeAllShortcutList).equals("Writer,Paint,Browser")));
        // the user scrolls down to all the shortcuts and drags Writer onto Paint
        swipe(main, home.homeScrollView, -600);
        // The finger moves from Writer's centre toward Paint's on both axes, and no screenshot is
        // taken.
        drag(main, home.homeAllShortcutList.getChildAt(0), home.homeAllShortcutList.getChildAt(1), false, null);
        assertEquals("Paint,Writer,Browser", names(home.homeAllShortcutList));
        // a tap on Paint launches it and puts it first among the recent ones
        drain(main);
        tap(main, home.homeAllShortcutList.getChildAt(0));
        assertTrue(waitFor(() -> next(main, LaunchActivity.class) != null));
        assertTrue(waitFor(() -> names(home.homeRecentShortcutList).equals("Paint")));

        // the app starts again (a new process signs in again with the stored token): both lists come back from the user's saved settings
        mainController.pause().stop().destroy();
        KoinContextHandler.INSTANCE.get().<UserAuthManager>get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(UserAuthManager.class), null, null).resetToken();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentHomeV2BindingImpl home2 = homeBinding(again);
        assertTrue(waitFor(() -> names(home2.homeAllShortcutList).equals("Paint,Writer,Browser")));
        assertTrue(waitFor(() -> names(home2.homeRecentShortcutList).equals("Paint")));
        // the user scrolls to the recent ones: Paint dropped on the delete zone leaves the recent list
        swipe(again, home2.homeScrollView, -300);
        // With straightDown the finger keeps the card's x and moves only vertically onto the
        // delete zone; the screen is saved before the finger lifts.
        drag(again, home2.homeRecentShortcutList.getChildAt(0), home2.shortcutDeleteZoneRootView, true, "target/home-delete-zone.png");
        assertTrue(waitFor(() -> home2.homeRecentShortcutList.getChildCount() == 0));
        // Once the drop is over the delete zone is hidden again.
        assertEquals(View.GONE, home2.shortcutDeleteZoneRootView.getVisibility());
    }

    @Test
    public void mineRowsOpenTheirPages() throws Exception {
        MainActivity main = startAndSignIn();
        tapText(main.getWindow().getDecorView(), main.getString(R.string.title_me));
        // The loop keeps the last MineFragment in the manager's list; null fails the assert below.
        MineFragment mine = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        assertNotNull(mine);
        FragmentMineBinding binding = DataBindingUtil.getBinding(mine.requireView());
        // The version text showing the client version marks Mine as bound and ready.
        assertTrue(waitFor(() -> binding.versionText.getText().toString().contains("0.10.10200.18944")));
        // the signed-in user's nickname (the stand-in's sign-in answer gives the user id) shows at once
        String user = KoinContextHandler.INSTANCE.get().<UserRepository>get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(UserRepository.class), null, null).getId();
        assertTrue(waitFor(() -> user.contentEquals(binding.nicknameText.getText())));
        ShadowLooper.idleMainLooper();
        save(main, "target/mine-user-data.png");
        opens(main, binding.menuItem1, CoinsActivity.class);
        opens(main, binding.menuItem2, PlayHistoryActivity.class);
        opens(main, binding.menuItem3, SettingsActivity.class);
        opens(main, binding.menuItem5, FreeTimeActivity.class);
        opens(main, binding.menuItem6, DiskManagerActivity.class);
        // a long press on Settings opens the debug panel
        opensDialog(binding.menuItem3::performLongClick);
    }

    @Test
    public void homeShowsTheNicknameUntilSignOut() throws Exception {
        MainActivity main = startAndSignIn();
        FragmentHomeV2BindingImpl home = homeBinding(main);
        String user = KoinContextHandler.INSTANCE.get().<UserRepository>get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(UserRepository.class), null, null).getId();
        assertTrue(waitFor(() -> user.contentEquals(home.nameText.getText())));
        save(main, "target/home-nickname.png");
        // Mine's 设置 row, then 退出登录 signs out
        tapText(main.getWindow().getDecorView(), main.getString(R.string.title_me));
        // Earlier starts are cleared so next finds the SettingsActivity started by this tap.
        drain(main);
        tapText(main.getWindow().getDecorView(), "设置");
        assertTrue(waitFor(() -> next(main, SettingsActivity.class) != null));
        // last holds the SettingsActivity intent that next matched; Robolectric does not build
        // started activities itself, so the page is built from it here.
        tapText(Robolectric.buildActivity(SettingsActivity.class, last).setup().get().getWindow().getDecorView(), "退出登录");
        // Signing out empties Home's name text.
        assertTrue(waitFor(() -> home.nameText.length() == 0));
    }

    /** The README start (as AppStartTest makes it), then a QQ sign-in through Home's 登录 entry and LoginActivity. */
    private MainActivity startAndSignIn() throws Exception {
        PreferenceStore prefs = KoinContextHandler.INSTANCE.get().get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(PreferenceStore.class), null, null);
        // The server URL is stored without its trailing slash.
        prefs.putString("start_url_apiUrl", config.url("").toString().replaceAll("/$", ""));
        prefs.putString("start_url_ipQueryUrl", config.url("").toString().replaceAll("/$", ""));
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Up to 200 rounds of a 50 ms sleep and one second of looper time, one step along the
        // chain of started activities each; if MainActivity never starts, mainController stays
        // null and get below throws.
        for (int step = 0; step < 200 && mainController == null; step++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                if (type == MainActivity.class) {
                    mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
                } else {
                    // The next start is read from current, so it moves to each activity it builds.
                    current = Robolectric.buildActivity(type, next).setup().get();
                }
            }
        }
        MainActivity main = mainController.get();
        ShadowLooper.idleMainLooper();
        // QQ is installed; the user agrees to the terms and signs in with QQ
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        // Installing a package with QQ's name in the package manager shadow makes the app see QQ
        // as installed.
        shadowOf(main.getPackageManager()).installPackage(qq);
        drain(main);
        homeBinding(main).homeLogin.performClick();
        assertTrue(waitFor(() -> next(main, LoginActivity.class) != null));
        // Main is paused and stopped while LoginActivity is in front, as when one activity covers
        // another; restart and resume bring it back at the end.
        mainController.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, last).setup().get();
        LoginBinding binding = DataBindingUtil.getBinding(login.<ViewGroup>findViewById(android.R.id.content).getChildAt(0));
        // After the checkbox is checked and closeButton is clicked, the wait ends only once
        // Tencent's pending request is REQUEST_LOGIN.
        binding.rememberCheckBox.setChecked(true);
        binding.closeButton.performClick();
        assertTrue(waitFor(() -> Tencent.getPendingRequest() == Tencent.REQUEST_LOGIN));
        // The QQ result is delivered by calling onActivityResult directly, with RESULT_OK and no
        // data.
        login.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, null);
        assertTrue(waitFor(login::isFinishing));
        UserAuthManager auth = KoinContextHandler.INSTANCE.get().get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(UserAuthManager.class), null, null);
        assertEquals(LoginType.QQ_CODE, auth.getLoginType());
        mainController.restart().resume();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Returns the binding of the first HomeFragmentV2 among the manager's fragments; with none the
     * test fails with an AssertionError.
     */
    private static FragmentHomeV2BindingImpl homeBinding(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragmentV2) return DataBindingUtil.getBinding(f.requireView());
        }
        throw new AssertionError("no home fragment");
    }

    /** A tap on [view] opens [page]; its intent. */
    private static Intent opens(Activity main, View view, Class<? extends Activity> page) {
        drain(main);
        view.performClick();
        assertTrue(waitFor(() -> next(main, page) != null));
        // Returns what next stored on the match the wait found.
        return last;
    }

    /**
     * Written only by next on a match and read right after the wait that found it, so it always
     * holds the latest matched intent.
     */
    private static Intent last;

    /** [tap] shows a new dialog; that dialog. */
    private static android.app.Dialog opensDialog(Runnable tap) {
        // The dialog before the tap is compared by identity, so one already shown does not end the
        // wait.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        tap.run();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** The next activity started from [main] if it is [page], else null (the queue moves on). */
    private static Intent next(Activity main, Class<? extends Activity> page) {
        // Each call consumes one intent; one for another page is dropped, so a polling wait moves
        // along the queue until it finds a match.
        Intent i = shadowOf(main).getNextStartedActivity();
        if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(page.getName())) {
            last = i;
            return i;
        }
        return null;
    }

    private static void drain(Activity main) {
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes and returns the next intent and gives null once the queue
        // is empty, which ends the loop.
        while (shadowOf(main).getNextStartedActivity() != null) { }
    }

    private static String names(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // The adapter is cast to ShortcutAdapter; a list with another adapter type throws
            // ClassCastException.
            ViewItemQuickLaunch item = ((com.tencent.start.shortcut.ShortcutAdapter) adapter).getItem(i);
            sb.append(i == 0 ? "" : ",").append(item.getQuickLaunchFileItem().getAppName());
        }
        return sb.toString();
    }

    private static float[] center(View v) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        // Centre in window coordinates: a view at (100, 200) that is 80 by 40 gives (140, 220).
        return new float[] {p[0] + v.getWidth() / 2f, p[1] + v.getHeight() / 2f};
    }

    private static void touch(Activity a, long downTime, int action, float[] at) {
        touch(a.getWindow().getDecorView(), downTime, action, at);
    }

    private static void touch(View window, long downTime, int action, float[] at) {
        // Every event of one gesture shares downTime, and each gets the current time; the event is
        // recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
        window.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(Activity a, View v) {
        tap(a.getWindow().getDecorView(), v);
    }

    /** A finger down and up on the centre of [v] in its [window]: the touch reaches whatever is there. */
    private static void tap(View window, View v) {
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, center(v));
        // Only 50 ms pass between down and up, so the touch is a short press.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        touch(window, down, MotionEvent.ACTION_UP, center(v));
        ShadowLooper.idleMainLooper();
    }

    /** Long press on [card], then the finger moves onto [target] (straight down when [down] says) in steps and lifts; the screen is saved before it lifts when [png] is given. */
    private static void drag(Activity a, View card, View target, boolean straightDown, String png) throws Exception {
        long down = SystemClock.uptimeMillis();
        float[] from = center(card);
        touch(a, down, MotionEvent.ACTION_DOWN, from);
        // 700 ms of looper time is longer than the platform's default long-press timeout, so the
        // card is held before the finger moves.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        float[] to = center(target);
        // Each of ten steps moves i/10 of the way to a point past the target; if the card is 100
        // wide and the target centre is 200 px to the right, step 1 moves 22.5 px (225/10).
        for (int i = 1; i <= 10; i++) {
            if (straightDown) to[0] = from[0];
            // a little past the target's centre, so the card's edge passes the target's
            to[0] += Math.signum(to[0] - from[0]) * card.getWidth() / 4f;
            to[1] += Math.signum(to[1] - from[1]) * card.getHeight() / 4f;
            touch(a, down, MotionEvent.ACTION_MOVE, new float[] {from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10});
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // Each move is followed by a draw, as the card follows the finger during drawing.
            frame(a);
            // The target's centre is read again after each move, as the layout can shift during
            // the drag.
            to = center(target);
            if (straightDown) to[0] = from[0];
        }
        if (png != null) save(a, png);
        touch(a, down, MotionEvent.ACTION_UP, to);
        // After the lift, 20 rounds of 50 ms looper time and a draw let the work started by the
        // drop run.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            frame(a);
        }
    }

    /** A slow swipe on [view] by [dy] pixels. */
    private static void swipe(Activity a, View view, float dy) {
        long down = SystemClock.uptimeMillis();
        float[] from = center(view);
        touch(a, down, MotionEvent.ACTION_DOWN, from);
        // Ten moves of dy/10, 50 ms apart: dy of -600 puts the finger at -60, -120, and so on to
        // -600 px from the start.
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            touch(a, down, MotionEvent.ACTION_MOVE, new float[] {from[0], from[1] + dy * i / 10});
        }
        // A 200 ms hold at the end point before the finger lifts.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        touch(a, down, MotionEvent.ACTION_UP, new float[] {from[0], from[1] + dy});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps the clickable view that holds the text [text]. */
    private static void tapText(View root, String text) {
        View found = findText(root, text);
        assertNotNull(found);
        while (!found.isClickable()) found = (View) found.getParent();
        found.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean waitFor(BooleanSupplier condition) {
        // Adapts the BooleanSupplier to the function type PlayTestSupport's waitFor takes.
        return PlayTestSupport.Companion.waitFor(condition::getAsBoolean);
    }

    /** The window drawn as the screen draws it each frame (the drag's card follows the finger in its draw). */
    private static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Draws into a throwaway bitmap the size of the window; the picture is not kept.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The stream is closed by try-with-resources; the path is relative to the working
        // directory, and PNG is lossless whatever the quality argument.
        try (FileOutputStream out = new FileOutputStream(path)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
