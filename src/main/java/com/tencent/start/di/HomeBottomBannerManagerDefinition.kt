/*
 * Koin lambda building HomeBottomBannerManager; its two constructor arguments are resolved by type
 * via get().
 */
package com.tencent.start.di

import app.codes.map.HomeBottomBannerManager
import org.koin.core.definition.Definition

val HomeBottomBannerManagerDefinition: Definition<HomeBottomBannerManager> = {
    HomeBottomBannerManager(get(), get())
}
