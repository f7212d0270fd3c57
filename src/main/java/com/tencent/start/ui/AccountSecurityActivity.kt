/*
 * Shows the account security page by binding its layout to a CommandViewModel, then reporting the
 * launch source and wiring the page's commands and user observer. The binding must be set up
 * first, because both commands and the observer act on the bound view model. The primary command
 * closes the page, and the storage command opens account logout. When the observed user's login
 * type turns NONE, the page routes to the user center, tagged with its own source, and finishes.
 */
package com.tencent.start.ui

import android.app.Activity
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.tencent.start.R
import app.qq.LoginType
import com.tencent.start.base.api.report.BeaconAPI
import ui.binding.DelegateCommand
import com.tencent.start.baselayout.utils.CompatUtil
import app.ui.binding.ActivityAccountSecurityBinding
import app.route.StartRouter
import app.viewmodel.CommandViewModel
import com.tencent.start.web.AccountLogoutActivity.Companion.openAccountLogoutActivity
import org.jetbrains.anko.startActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountSecurityActivity : StartBaseActivity() {

    companion object {
        /**
         * Passes source as the "source" extra that onCreate reads, so -1 means no caller supplied
         * one.
         */
        fun Activity.openAccountSecurityActivity(source: Int = -1) {
            startActivity<AccountSecurityActivity>("source" to source)
        }
    }

    // bind data view and xml layout
    private lateinit var _binding: ActivityAccountSecurityBinding

    override val _viewModel: CommandViewModel by viewModel()

    private val currentPageSource = 28

    private val _report: BeaconAPI by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_account_security
        )
        // Lets LiveData-backed bindings refresh while this activity is active.
        _binding.lifecycleOwner = this
        _binding.viewModel = _viewModel

        CompatUtil.fillStatusBar(this, _binding.divider)

        val source = intent.getIntExtra("source", -1)
        _report.reportFailure(29203, source, mapOf())

        setupCommand()
        setupObserver()
    }

    private fun setupCommand() {
        _viewModel.setPrimaryCommand(DelegateCommand {
            finish()
        })

        _viewModel.setStorage(DelegateCommand {
            openAccountLogoutActivity()
        })
    }

    private fun setupObserver() {
        // leave this page for the user center once the account is logged out
        _viewModel.userAuthManager.observeUser(this) { account ->
            if (account.loginType == LoginType.NONE) {
                // The page source is sent as text, so the value 28 becomes "28".
                val param = mapOf("start_android_source" to "${currentPageSource}")
                StartRouter.navigate(this, "/user_center", param)
                // Finishing removes this page from the back stack behind the user center.
                finish()
            }
        }
    }
}
