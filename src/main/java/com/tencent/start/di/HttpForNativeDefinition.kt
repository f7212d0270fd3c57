/*
 * Yields a new HttpForNative on each call, with no scope lookups and the DefinitionParameters left
 * unread.
 */
package com.tencent.start.di

import app.cloud.client.common.utils.HttpForNative
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HttpForNativeDefinition : Function2<Scope, DefinitionParameters, HttpForNative> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : HttpForNative{
        return HttpForNative()
    }
}
