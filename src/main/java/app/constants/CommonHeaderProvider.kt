/*
 * Returns, as a ValueProvider, startSDKCommonHeaderEncryptText from a newly created
 * StartCGSettings on each describe call.
 */
package app.constants

import app.common.utils.ValueProvider
import com.tencent.start.sdk.StartCGSettings
import org.koin.core.KoinComponent

class CommonHeaderProvider: ValueProvider, KoinComponent {

    override fun describe(): String {
        return StartCGSettings().startSDKCommonHeaderEncryptText
    }
}
