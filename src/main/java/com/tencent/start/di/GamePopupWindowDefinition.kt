/*
 * Koin lambda building GamePopupWindow; both constructor arguments are resolved by type through
 * get().
 */
package com.tencent.start.di

import app.codes.map.GamePopupWindow
import org.koin.core.definition.Definition

val GamePopupWindowDefinition: Definition<GamePopupWindow> = {
    GamePopupWindow(get(), get())
}
