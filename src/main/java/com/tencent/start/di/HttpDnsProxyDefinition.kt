/*
 * Provides an HttpDnsProxy built with no arguments, so this definition reads nothing from the
 * scope or the passed parameters.
 */
package com.tencent.start.di

import app.net.dns.HttpDnsProxy
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HttpDnsProxyDefinition : Function2<Scope, DefinitionParameters, HttpDnsProxy> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): HttpDnsProxy {
        return HttpDnsProxy()
    }
}
