/*
 * Koin definition that creates a CommonGuideFileList with no arguments; neither the scope nor the
 * parameters are read.
 */
package com.tencent.start.di

import com.tencent.start.common.download.CommonGuideFileList
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CommonGuideFileListDefinition : Function2<Scope, DefinitionParameters, CommonGuideFileList> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): CommonGuideFileList {
        return CommonGuideFileList()
    }
}
