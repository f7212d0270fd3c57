package app.coupon

import app.codes.map.PlayTestSupport
import com.tencent.start.ui.PlayScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The coupon list from the stand-in server; a type-2 coupon wins over a larger normal one, codes with
 * status 1 or 9 count. The play page binds the manager to its layout and loads the list as it opens.
 */
@RunWith(RobolectricTestRunner::class)
class CouponManagerTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun maxCouponAndUsableCount() {
        val app = RuntimeEnvironment.getApplication()
        PlayTestSupport(app).signIn()
        val coupons = KoinContextHandler.get().get<CouponManager>()
        coupons.updateCouponList(app)
        assertTrue(PlayTestSupport.waitFor { coupons.couponSizeLiveData.value == 3 })
        assertEquals(3, coupons.couponSize.get())
        assertEquals(Pair(2, 300L), coupons.currentMaxCouponData)
    }

    @Test
    @Config(qualifiers = "land")
    fun playPageLoadsCoupons() {
        val play = PlayScreen()
        val coupons = KoinContextHandler.get().get<CouponManager>()
        assertSame(coupons, play.activity._binding.playInfo)
        assertTrue(PlayTestSupport.waitFor { coupons.couponSizeLiveData.value == 3 })
        play.controller.pause().stop().destroy()
    }
}
