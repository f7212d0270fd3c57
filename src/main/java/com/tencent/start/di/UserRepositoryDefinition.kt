/*
 * Binds UserRepository to UserRepositoryImpl, built from the Android context and two scope
 * lookups.
 */
package com.tencent.start.di

import com.tencent.start.base.data.UserRepository
import app.user.data.UserRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserRepositoryDefinition : Function2<Scope, DefinitionParameters, UserRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : UserRepository{
        // The two get() calls take their types from UserRepositoryImpl's second and third
        // constructor parameters, and androidContext() needs a context registered when Koin
        // starts.
        return UserRepositoryImpl(scope.androidContext(), scope.get(), scope.get())
    }
}
