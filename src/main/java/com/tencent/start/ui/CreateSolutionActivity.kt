/*
 * Lets the user pick a solution template, from either an official list or their own list, and
 * create a new solution from it. The caller passes mask, process and product names as extras: the
 * names go into report events, and the mask is forwarded to the layout editor. Click handlers are
 * installed as commands on the view model, which does the creation and answers with a result code.
 * That code decides whether to open the editor and close this screen, or to show a toast.
 */
package com.tencent.start.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.tencent.start.R
import com.tencent.start.base.api.report.BeaconAPI
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWith3Params
import com.tencent.start.common.extension.startToast
import app.util.device.PerfTimer
import app.ui.binding.ActivityCreateSolutionBinding
import app.viewmodel.CreateSolutionViewModel
import com.tencent.start.ui.LayoutEditActivity.Companion.openLayoutEditActivityForward
import com.orhanobut.logger.Logger
import org.jetbrains.anko.intentFor
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreateSolutionActivity : StartBaseActivity() {

    companion object{
        const val TAG = "CreateControlActivity"

        /**
         * Any Activity can launch this screen with this extension, and the result returns under
         * requestCode. If mask is omitted it defaults to empty.
         */
        fun Activity.openCreateControlActivityForResult(requestCode: Int, mask: String = "", processName: String, productName: String){
                    startActivityForResult(
                        intentFor<CreateSolutionActivity>(
                            "mask" to mask,
                            "processName" to processName,
                            "productName" to productName
                        ), requestCode
                    )
        }
    }

    private lateinit var _binding: ActivityCreateSolutionBinding
    override val _viewModel: CreateSolutionViewModel by viewModel()
    private val _report: BeaconAPI by inject()
    private var _currentProductName = ""
    private var _currentProcessName = ""

    /**
     * Sends a report event tagged with the process and product names read in onCreate. An
     * actionType of 1 marks a create attempt and 0 marks a cancel, for which solutionId is -1.
     */
    private fun createSolutionEvent(solutionId: Int, actionType: Int) {
        _report.reportFailure(
            29765, -1, mapOf(
            "target_solution_id" to solutionId.toString(),
            "action_type" to actionType.toString(),
            "process_name" to _currentProcessName,
            "product_name" to _currentProductName
        ))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, so the report map never holds null.
        _currentProcessName = intent.getStringExtra("processName") ?: ""
        _currentProductName = intent.getStringExtra("productName") ?: ""
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_create_solution)

        // The attempt is reported before the view model runs, so failed creations are reported
        // too. The callback's pair holds a result code first and the new solution id second.
        _viewModel.createSolutionCommand.set(DelegateCommandWith3Params { isMySolutionTemplate, currentId, ancestorId ->
            createSolutionEvent(currentId, 1)
            _viewModel.addNewSolution(isMySolutionTemplate, currentId, ancestorId) {
                // Navigation and toasts run on the UI thread, whatever thread the callback arrives
                // on.
                runOnUiThread {
                    Logger.i("$TAG addSolution result:${it.first} solutionId:${it.second}")
                    // A code other than 0, 1 or 2 does nothing and leaves the screen open.
                    when(it.first) {
                        0 -> {
                            // On success, the new id fills the first two arguments, with -1 and
                            // the caller's mask after them. This screen then finishes.
                            openLayoutEditActivityForward(
                                it.second,
                                it.second,
                                -1,
                                intent.getStringExtra("mask") ?: ""
                            )
                            this.finish()
                        }
                        1 -> {
                            this@CreateSolutionActivity.startToast(R.string.text_solution_create_count_limit)
                        }
                        2 -> {
                            this@CreateSolutionActivity.startToast(R.string.text_solution_create_error)
                        }
                    }

                }
            }
        })

        _binding.viewModel = _viewModel
        // The starting state matches the official tab. The two commands below set both lists and
        // both buttons together, so all three places must stay consistent.
        _binding.rvOfficeTemplate.visibility = View.VISIBLE
        _binding.rvMyTemplate.visibility = View.INVISIBLE
        _binding.btnControlOffice.isSelected = true
        _binding.btnControlMy.isSelected = false

        _viewModel.officialSolutionTemplateCommand.set(DelegateCommand {
            _binding.rvOfficeTemplate.visibility = View.VISIBLE
            _binding.rvMyTemplate.visibility = View.INVISIBLE
            _binding.btnControlOffice.isSelected = true
            _binding.btnControlMy.isSelected = false
        })


        _viewModel.myTemplateSolutionCommand.set(DelegateCommand {
            _binding.rvOfficeTemplate.visibility = View.INVISIBLE
            _binding.rvMyTemplate.visibility = View.VISIBLE
            _binding.btnControlOffice.isSelected = false
            _binding.btnControlMy.isSelected = true
        })

        _binding.cancelButton.setOnClickListener {
            // A cancel is reported with no target solution.
            createSolutionEvent(-1, 0)
            this.finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // The personal list is cleared on every pause, and onResume loads it again.
        _viewModel.clearMySolution()
    }

    override fun onResume() {
        super.onResume()
        // Both lists reload on every resume, and the log records how long the two refreshes took
        // together.
        Logger.i("$TAG refresh template need ${PerfTimer.time {
            _viewModel.refreshOfficialTemplate()
            _viewModel.refreshMyTemplate()
        }}")
    }
}
