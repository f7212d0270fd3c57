/*
 * Koin lambda building StartDialogManager through its no-argument constructor, so it looks up
 * nothing from the container.
 */
package com.tencent.start.di

import app.dialog.StartDialogManager
import org.koin.core.definition.Definition

val StartDialogManagerDefinition: Definition<StartDialogManager> = {
    StartDialogManager()
}
