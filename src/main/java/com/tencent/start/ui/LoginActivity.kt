/*
 * Offers QQ and WeChat sign-in plus a QR sign-in, each blocked until the protocol checkbox is
 * ticked. The chosen QqComponent gets this page as its LoginCallback. onComplete then
 * authenticates the result on an IO coroutine and, on success, returns RESULT_LOGIN_SUCCESS and
 * closes the page. The class also receives WeChat and share responses. When it is started under
 * another component name, it forwards the intent to the WeChat component and finishes at once.
 */
package com.tencent.start.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.viewModelScope
import app.qq.LoginCallback
import app.share.ShareDispatcher
import app.qq.LoginType
import app.qq.QqComponent
import app.ui.binding.LoginBinding
import app.ui.binding.LoginQrBinding
import app.util.Logger2
import app.viewmodel.LoginViewModel
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.start.R
import com.tencent.start.base.api.login.LoginResult
import com.tencent.start.common.extension.startToast
import com.tencent.start.web.WebViewActivity.Companion.openWebActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivityForResult
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import ui.binding.DelegateCommandWith2Params

/**
 * 登录页：QQ或微信登录（需先勾选协议），拿到登录结果后向后台鉴权，成功时返回 RESULT_LOGIN_SUCCESS。
 */
class LoginActivity : StartBaseActivity(), LoginCallback, IWXAPIEventHandler {

    companion object {
        /**
         * The result code the caller receives after a successful sign-in, whether it came through
         * a login component or the QR flow.
         */
        const val RESULT_LOGIN_SUCCESS = 20001

        fun start(activity: Activity, requestCode: Int, source: Int) {
            activity.startActivityForResult<LoginActivity>(requestCode, "source" to source)
        }
    }

    private val loginViewModel: LoginViewModel by viewModel()
    private lateinit var _binding: LoginBinding
    /**
     * The component of the current sign-in attempt. It is replaced and recycled on each new
     * attempt and on destroy, and it receives onActivityResult.
     */
    private var loginComponent: QqComponent? = null
    /**
     * Kept so that onDestroy can close a QR dialog that is still showing and stop its polling.
     */
    private var qrDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        _binding.lifecycleOwner = this
        _binding.setViewModel(loginViewModel)
        Logger2.info("LoginActivity onCreate source=${intent.getIntExtra("source", -1)}")
        // The share platforms' answers come back to this page (their actionClazz)
        ShareDispatcher.instance.handleIntent(this)
        // WeChat's sign-in answer comes the same way (the manifest's WeChat entry): this page passes
        // it to the WeChat sign-in that the page which asked waits on, and closes
        if (intent.component?.className != LoginActivity::class.java.name) {
            // The WeChat component is looked up by its LoginType name, the same way login() does
            // it. The request code 0 and RESULT_OK are fixed values.
            get<QqComponent>(named(LoginType.WX_CODE.name)).onActivityResult(0, RESULT_OK, intent)
            finish()
            return
        }
        _binding.titleText.setOnClickListener { finish() }
        _binding.closeButton.setOnClickListener { login(LoginType.QQ_CODE) }
        _binding.settingsButton.setOnClickListener { login(LoginType.WX_CODE) }
        _binding.bannerImage.setOnClickListener { loginByQrCode() }
        loginViewModel.setClickProtocolCommand(DelegateCommandWith2Params<String, String> { url, debugUrl ->
            openWebActivity(if (_config.isTestEnv()) debugUrl else url)
        })
    }

    /**
     * The checks run in order. An unticked protocol box or a missing app shows a toast and returns
     * without touching the running component. Only after both checks pass is the previous
     * component recycled, the new one wired to this callback, loading shown and attach started.
     * The loading state is cleared in onComplete, onError or onCancel.
     */
    private fun login(type: LoginType) {
        if (!_binding.rememberCheckBox.isChecked) {
            startToast(R.string.login_protocol_unchecked)
            return
        }
        val component = get<QqComponent>(named(type.name))
        if (!component.isAvailable(this)) {
            // The toast names WeChat for WX_CODE and QQ for every other type.
            startToast(getString(R.string.application_not_install, getString(if (type == LoginType.WX_CODE) R.string.share_wx else R.string.share_qq)))
            return
        }
        loginComponent?.recycle()
        loginComponent = component
        component.setLoginCallback(this)
        loginViewModel.setLoadingStatus(true)
        component.attach(this)
    }

    /** QR sign-in: the QR code shows in a dialog while the sign-in is polled; closing the dialog stops it. */
    private fun loginByQrCode() {
        if (!_binding.rememberCheckBox.isChecked) {
            startToast(R.string.login_protocol_unchecked)
            return
        }
        val qr = LoginQrBinding.inflate(layoutInflater)
        qr.lifecycleOwner = this
        qr.setViewModel(loginViewModel)
        val dialog = Dialog(this)
        dialog.setContentView(qr.root)
        // Cancelling the dialog (back press or a tap outside) stops polling. A dismiss from the
        // result callback does not trigger this.
        dialog.setOnCancelListener { loginViewModel.stopQrLogin() }
        qrDialog = dialog
        dialog.show()
        // The QR size passed is half the screen width, for example 540 on a screen 1080 pixels
        // wide.
        loginViewModel.startQrLogin(resources.displayMetrics.widthPixels / 2) { success ->
            runOnUiThread {
                dialog.dismiss()
                if (success) {
                    setResult(RESULT_LOGIN_SUCCESS)
                    finish()
                } else {
                    startToast(R.string.toast_login_failed_retry)
                }
            }
        }
    }

    /**
     * Authentication runs on an IO coroutine in the view model's scope, and the UI update is
     * posted back to the UI thread. setResult and finish run only when auth.success is true. On
     * failure, a toast shows the module, error code and sub-code, and the page stays open for
     * another try.
     */
    override fun onComplete(result: LoginResult) {
        loginViewModel.viewModelScope.launch(Dispatchers.IO) {
            val auth = loginViewModel.userAuthManager.authenticate(result)
            Logger2.info("LoginActivity authenticate success=${auth.success} ${auth.module}-${auth.errorCode}-${auth.subCode}")
            runOnUiThread {
                loginViewModel.setLoadingStatus(false)
                if (auth.success) {
                    setResult(RESULT_LOGIN_SUCCESS)
                    finish()
                } else {
                    startToast(getString(R.string.toast_login_failed, auth.module, auth.errorCode, auth.subCode))
                }
            }
        }
    }

    /**
     * Both an error and a cancel clear the loading state on the UI thread. Only an error is logged
     * and shows the retry toast.
     */
    override fun onError(type: LoginType, exception: Exception) {
        Logger2.error("LoginActivity login $type error: ${exception.message}")
        runOnUiThread {
            loginViewModel.setLoadingStatus(false)
            startToast(R.string.toast_login_failed_retry)
        }
    }

    override fun onCancel() {
        runOnUiThread { loginViewModel.setLoadingStatus(false) }
    }

    override fun onReq(req: BaseReq) {}

    /**
     * WeChat responses go to ShareDispatcher, which was given this page's intent in onCreate.
     */
    override fun onResp(resp: BaseResp) = ShareDispatcher.instance.onResponse(resp)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed to the component of the current attempt. If no attempt is running,
        // they are dropped here.
        loginComponent?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Polling is stopped only for a QR dialog that is still showing. A dialog already
        // dismissed by its result is left alone.
        qrDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                loginViewModel.stopQrLogin()
            }
        }
        qrDialog = null
        loginComponent?.recycle()
        loginComponent = null
        super.onDestroy()
    }
}
