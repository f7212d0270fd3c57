/*
 * Holds the bindable state of the login screen and runs a QR-code sign-in on a coroutine.
 * startQrLogin cancels any earlier job, waits for a ticket from a listener callback and draws the
 * ticket URL as a bitmap. It then publishes the bitmap and polls the auth manager until sign-in
 * succeeds, the job is cancelled or the ticket expires. stopQrLogin cancels that job and hides the
 * code.
 */
package app.viewmodel

import android.graphics.Bitmap
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import app.common.utils.QrCodeGenerator
import app.util.Logger2
import com.tencent.start.base.api.report.BeaconAPI
import com.tencent.start.di.InstanceCollection
import com.tencent.start.sdk.listener.CGStartLoginQRCodeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import ui.binding.DelegateCommandWith2Params
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LoginViewModel constructor(
    val instanceCollection: InstanceCollection
) : StartViewModel(instanceCollection), KoinComponent {

    val reportApi: BeaconAPI by inject()

    val loadingVisible = ObservableBoolean(false)
    val qrCodeVisible = ObservableBoolean(false)
    val loginQRCodeImage = ObservableField<Bitmap>()

    /**
     * Set by the view through setClickProtocolCommand so the layout can bind it.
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

    /**
     * Keeps the running flow so a later start or stopQrLogin can cancel it.
     */
    private var qrJob: Job? = null

    /**
     * QR sign-in: asks for a ticket, shows its QR code ([size] px) and polls the sign-in at the
     * ticket's interval until it succeeds or the ticket expires; [onResult] gets the outcome.
     */
    fun startQrLogin(size: Int, onResult: (Boolean) -> Unit) {
        qrJob?.cancel()
        qrJob = viewModelScope.launch(Dispatchers.IO) {
            // suspendCoroutine turns the listener into a suspending call, resumed once with null
            // on error or with a ticket on success; this suspension is not woken by cancellation.
            val ticket = suspendCoroutine<QrTicket?> { cont ->
                api.requestLoginQrCode(object : CGStartLoginQRCodeListener {
                    override fun onError(errorModule: Int, errorCode: Int, subCode: Int) {
                        Logger2.error("LoginViewModel QR ticket error $errorModule-$errorCode-$subCode")
                        cont.resume(null)
                    }

                    override fun onSuccess(qrUrl: String, stateUrl: String, sessionKey: String, refreshIntervalTime: Int, expireTime: Int) =
                        cont.resume(QrTicket(qrUrl, stateUrl, sessionKey, refreshIntervalTime, expireTime))
                })
            }
            // A null ticket or a failed rendering leaves bitmap null, which skips polling and
            // reports false.
            val bitmap = ticket?.let { QrCodeGenerator.createQrCode(it.qrUrl, size, size, QrCodeGenerator.DEFAULT_MARGIN) }
            var success = false
            // The job may have been cancelled while waiting for the ticket; in that case the bound
            // fields are left untouched.
            if (isActive && ticket != null && bitmap != null) {
                setQRCodeImage(bitmap)
                showQRCode(true)
                // For expireSeconds 120 and intervalSeconds 2, the deadline is now plus 120000 ms
                // with a 2000 ms delay per round, about 60 polls; the deadline is checked before
                // the delay, so the last poll can land slightly past it.
                val end = System.currentTimeMillis() + ticket.expireSeconds * 1000L
                while (isActive && !success && System.currentTimeMillis() < end) {
                    delay(ticket.intervalSeconds * 1000L)
                    success = userAuthManager.authenticateByQrCode(ticket.key, ticket.stateUrl).success
                }
                // After a cancel, stopQrLogin has already hidden the code.
                if (isActive) showQRCode(false)
            }
            // Runs on the IO dispatcher and is skipped after a cancel, so a stop or restart
            // produces no callback.
            if (isActive) onResult(success)
        }
    }

    fun stopQrLogin() {
        qrJob?.cancel()
        showQRCode(false)
    }
}

/** A login QR ticket as the backend gives it. */
private class QrTicket(val qrUrl: String, val stateUrl: String, val key: String, val intervalSeconds: Int, val expireSeconds: Int)
