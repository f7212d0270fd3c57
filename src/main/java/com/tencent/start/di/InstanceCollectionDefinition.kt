/*
 * Builds InstanceCollection from androidContext(), which needs Koin started with an Android
 * context, plus seven dependencies resolved by type through get().
 */
package com.tencent.start.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

val InstanceCollectionDefinition: Definition<InstanceCollection> = {
    InstanceCollection(androidContext(), get(), get(), get(), get(), get(), get(), get())
}
