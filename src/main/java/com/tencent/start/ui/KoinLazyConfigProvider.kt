package com.tencent.start.ui

import android.content.ComponentCallbacks
import app.coupon.CouponManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a [CouponManager] from Koin for the given component
 *
 * @param qualifier - Koin qualifier
 * @param parameters - injected parameters
 */
class KoinLazyConfigProvider(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<CouponManager> {
    /**
     * Each call performs a fresh lookup with no caching here; a null qualifier or parameters is
     * forwarded as is.
     */
    override fun invoke(): CouponManager {
        return callbacks.getKoin().get<CouponManager>(CouponManager::class, qualifier, parameters)
    }
}
