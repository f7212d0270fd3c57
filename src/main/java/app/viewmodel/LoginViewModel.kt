package app.viewmodel

import android.graphics.Bitmap
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.tencent.start.base.api.report.BeaconAPI
import com.tencent.start.di.InstanceCollection
import org.koin.core.KoinComponent
import org.koin.core.inject
import ui.binding.DelegateCommandWith2Params

/**
 * Login screen state. Each setter only writes its observable, so views bound to these fields
 * update from them.
 */
class LoginViewModel constructor(
    val instanceCollection: InstanceCollection
) : StartViewModel(instanceCollection), KoinComponent {

    val reportApi: BeaconAPI by inject()

    val loadingVisible = ObservableBoolean(false)
    val qrCodeVisible = ObservableBoolean(false)
    val loginQRCodeImage = ObservableField<Bitmap>()

    /**
     * Stays empty until setClickProtocolCommand supplies a command that takes two strings.
     */
    val clickProtocolCommand =
        ObservableField<DelegateCommandWith2Params<String, String>>()
    val lastLoginWithQQ = ObservableBoolean(false)
    val lastLoginWithWX = ObservableBoolean(false)

    fun setClickProtocolCommand(command: DelegateCommandWith2Params<String, String>) {
        clickProtocolCommand.set(command)
    }

    fun showQRCode(show: Boolean) {
        qrCodeVisible.set(show)
    }
    fun setLoadingStatus(loading: Boolean) {
        loadingVisible.set(loading)
    }

    fun setQRCodeImage(bitmap: Bitmap) {
        loginQRCodeImage.set(bitmap)
    }
}
