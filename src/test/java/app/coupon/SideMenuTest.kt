package app.coupon

import android.os.Looper
import android.view.View
import com.tencent.start.ui.PlayScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * In the session the menu ball slides the side menu in; a help bubble of the menu
 * dismissed by a tap outside the menu slides it out again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land")
class SideMenuTest {
    @Test
    fun ballOpensMenuAndBubbleDismissClosesIt() {
        val binding = PlayScreen().activity._binding
        val menu = binding.sideMenu.root
        assertEquals(View.GONE, menu.visibility)

        binding.floatingLayout.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.VISIBLE, menu.visibility)
        assertEquals(0f, menu.translationX)

        binding.sideMenu.normalSettingItem.layoutQuality.tvSideMenuQuality.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.GONE, menu.visibility)
    }
}
