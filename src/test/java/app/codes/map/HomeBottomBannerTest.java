package app.codes.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.banner.model.BottomBannerItem;
import com.tencent.start.sdk.jni.ShadowStartNativeManager;

import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.context.KoinContextHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Promotions: the home bottom banner is the highest-level banner with an image,
 * and a delay outside 1..999 s falls back to 5 s; its exposure reports its ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBottomBannerTest {
    @Test
    public void loadConfigPicksTopLevelBannerWithDefaultDelay() throws Exception {
        HomeBottomBannerManager manager = KoinContextHandler.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(HomeBottomBannerManager.class), null, null);

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<BottomBannerItem> shown = new AtomicReference<>();
        manager.loadConfig(item -> {
            shown.set(item);
            done.countDown();
            return kotlin.Unit.INSTANCE;
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));

        BottomBannerItem item = shown.get();
        assertEquals("banner_top", item.getBannerTarget());
        assertEquals("https://localhost/banner/top.png", item.getBannerImgUrl());
        assertEquals(5, item.getBannerType());
        assertEquals(5000L, item.getClickDelay());

        // the exposure of the banner shown is reported with its own ticket
        manager.showBannerUpload();
        assertTrue(PlayTestSupport.Companion.waitFor(() -> ShadowStartNativeManager.inputCalls().stream()
                .anyMatch(c -> c.startsWith("nativeRequestWindowButtonClickCallback") && c.contains(" ticket_top "))));
    }
}
