/*
 * Shows the overlay-permission screen, with its layout bound to an ActionViewModel. On create it
 * reports code 29203 with the caller's source and loads the secondary flag. It then sets the
 * primary flag from whether overlays can be drawn and wires two commands: one finishes, the other
 * requests overlay permission. onResume re-checks the permission so the primary flag reflects any
 * change made while the activity was paused.
 */
package com.tencent.start.ui

import android.app.Activity
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.tencent.start.R
import com.tencent.start.base.api.report.BeaconAPI
import ui.binding.DelegateCommand
import com.tencent.start.baselayout.utils.CompatUtil
import app.start.config.ClientConfig
import app.debug.settings.OverlayPermissionHelper
import app.ui.binding.ActivityPermissionBinding
import app.viewmodel.ActionViewModel
import com.orhanobut.logger.Logger
import org.jetbrains.anko.startActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PermissionActivity : RecoverableActivity() {
    override val _viewModel: ActionViewModel by viewModel()
    private val _url: ClientConfig by inject()
    private val _report: BeaconAPI by inject()
    private lateinit var _binding: ActivityPermissionBinding

    companion object {
        /**
         * Extension callable on any Activity; source defaults to -1, the same default that
         * onCreate uses when reading the extra back.
         */
        fun Activity.openPermissionActivity(source: Int = -1) {
            startActivity<PermissionActivity>("source" to source)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i("${PermissionActivity::class.java.simpleName} onCreate Bundle null = ${savedInstanceState == null}")

        super.onCreate(savedInstanceState)
        // Stops when RecoverableActivity has already redirected to SplashActivity and finished, so
        // no layout, reporting or view-model setup runs.
        if (isBlockOnCreate()) return

        _binding = DataBindingUtil.setContentView(
            this, R.layout.activity_permission
        )
        _binding.apply {
            viewModel = this@PermissionActivity._viewModel
            lifecycleOwner = this@PermissionActivity
        }

        val source = intent.getIntExtra("source", -1)
        _report.reportFailure(29203, source, emptyMap())

        CompatUtil.fillStatusBar(this, _binding.divider)
        _viewModel.loadSecondaryFlag()
        checkPermissions()
        setupCommand()
    }

    private fun checkPermissions() {
        _viewModel.setPrimaryFlag(OverlayPermissionHelper.canDrawOverlays(this@PermissionActivity))
    }

    private fun setupCommand() {
        _viewModel.setStorage(DelegateCommand { finish() })
        _viewModel.setSecondaryCommand(DelegateCommand {
            OverlayPermissionHelper.requestOverlayPermission(this@PermissionActivity)
        })
    }

    override fun onResume() {
        super.onResume()
        CompatUtil.fillStatusBar(this, _binding.divider)
        checkPermissions()
    }
}
