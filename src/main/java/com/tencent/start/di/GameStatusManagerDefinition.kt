package com.tencent.start.di

import com.tencent.start.manager.GameStatusManager
import org.koin.core.definition.Definition

/**
 * The single get() is resolved from the constructor parameter's type.
 */
val GameStatusManagerDefinition: Definition<GameStatusManager> = {
    GameStatusManager(get())
}
