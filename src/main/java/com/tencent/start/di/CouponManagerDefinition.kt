/*
 * Builds a CouponManager for Koin, resolving both constructor arguments from the scope by their
 * parameter types; the DefinitionParameters are not read.
 */
package com.tencent.start.di

import app.coupon.CouponManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CouponManagerDefinition : Function2<Scope, DefinitionParameters, CouponManager> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : CouponManager{
        return CouponManager(scope.get(),scope.get() )
    }
}
