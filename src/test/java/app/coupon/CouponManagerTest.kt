package app.coupon

import app.codes.map.PlayTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Issue 16 job 4: the coupon list from the stand-in server; a type-2 coupon wins over a larger normal one, codes with status 1 or 9 count. */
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
}
