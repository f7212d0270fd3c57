/*
 * Koin lambda building GameStatusChecker from one dependency resolved by type through get().
 */
package com.tencent.start.di

import app.codes.map.GameStatusChecker
import org.koin.core.definition.Definition

internal val GameStatusManagerDefinition: Definition<GameStatusChecker> = {
    GameStatusChecker(get())
}
