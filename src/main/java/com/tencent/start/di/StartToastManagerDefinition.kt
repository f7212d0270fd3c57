/*
 * Koin lambda building StartToastManager through its no-argument constructor, so it looks up
 * nothing from the container.
 */
package com.tencent.start.di

import com.tencent.start.component.toast.StartToastManager
import org.koin.core.definition.Definition

val StartToastManagerDefinition: Definition<StartToastManager> = {
    StartToastManager()
}
