package app.codes.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.account.LoginSessionImpl;
import app.banner.model.BottomBannerItem;
import app.user.data.UserRepositoryImpl;
import com.tencent.start.base.api.game.StartAPI;
import com.tencent.start.base.api.local.StorageAPI;
import com.tencent.start.manager.UserAuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Issue 16 job 4 (promotions): the home bottom banner is the highest-level banner with an image,
 * and a delay outside 1..999 s falls back to 5 s.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBottomBannerTest {
    @Test
    public void loadConfigPicksTopLevelBannerWithDefaultDelay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartAPI api = new StartAPI();
        StorageAPI storage = new StorageAPI(context);
        UserAuthManager auth = new UserAuthManager(api, new UserRepositoryImpl(context, storage, api), new LoginSessionImpl(storage));
        HomeBottomBannerManager manager = new HomeBottomBannerManager(api, auth);

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<BottomBannerItem> shown = new AtomicReference<>();
        manager.loadConfig(item -> {
            shown.set(item);
            done.countDown();
            return kotlin.Unit.INSTANCE;
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));

        BottomBannerItem item = shown.get();
        assertEquals("banner_top", item.getBannerTarget());
        assertEquals("https://localhost/banner/top.png", item.getBannerImgUrl());
        assertEquals(5, item.getBannerType());
        assertEquals(5000L, item.getClickDelay());
    }
}
