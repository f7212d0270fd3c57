/*
 * Koin definition that builds a SceneHandlerUtil from the Android context given to Koin;
 * androidContext() throws if none was registered.
 */
package com.tencent.start.di

import app.scene.handler.SceneHandlerUtil
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SceneHandlerUtilDefinition : Function2<Scope, DefinitionParameters, SceneHandlerUtil> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SceneHandlerUtil {
        return SceneHandlerUtil(scope.androidContext())
    }
}
