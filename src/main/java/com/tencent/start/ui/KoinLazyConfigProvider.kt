package com.tencent.start.ui

import android.content.ComponentCallbacks
import app.coupon.CouponManager

/**
 * Resolves a [CouponManager] from Koin for the given component
 *
 * @param qualifier - Koin qualifier
 * @param parameters - injected parameters
 */
class KoinLazyConfigProvider(private val callbacks: ComponentCallbacks, private val qualifier: l.e.c.l.a?, private val parameters: (() -> Any?)?) : Function0<CouponManager> {
    /**
     * Each call performs a fresh lookup with no caching here; a null qualifier or parameters is
     * forwarded as is.
     */
    override fun invoke(): CouponManager {
        return l.e.a.d.a.a.a(callbacks).d().a<CouponManager>(CouponManager::class, qualifier, parameters)
    }
}
