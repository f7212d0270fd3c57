/*
 * Screen that lists layout solutions and lets the user rename, restore, delete or open one for
 * editing. Tapping a row's more button places the floating clMenu beside that row and stores the
 * row position and name in the view model as currentEditId and currentEditName. The menu's rename,
 * restore and delete commands then open a non-cancelable dialog that acts on that stored
 * selection. When the view model's callback arrives, its result is moved onto the main thread with
 * runOnUiThread, the list is refreshed, and the dialog closes only on success. The list is
 * reloaded in onResume and cleared in onPause, and dialog choices and edit taps are sent as report
 * events.
 */
package com.tencent.start.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.tencent.start.R
import com.tencent.start.base.api.report.BeaconAPI
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWith2Params
import ui.binding.DelegateCommandWithParam
import app.common.utils.DeviceMatrix
import com.tencent.start.base.common.view.SimpleDialog
import com.tencent.start.baselayout.utils.CompatUtil
import com.tencent.start.baselayout.utils.WeakHandler
import app.ui.binding.ActivityAdminSolutionBinding
import app.ui.binding.DialogDeleteSolutionBinding
import app.ui.binding.DialogEditSolutionNameBinding
import app.ui.binding.DialogReturnBackSolutionBinding
import solution.cache.SolutionDataCache
import solution.cache.SolutionFileCache
import com.tencent.start.ui.LayoutEditActivity.Companion.openLayoutEditActivityForward
import app.viewmodel.AdminSolutionViewModel

import com.orhanobut.logger.Logger
import org.jetbrains.anko.dip
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.io.File
import com.tencent.start.common.extension.startToast

/**
 * 方案管理界面
 */
class AdminSolutionActivity : StartBaseActivity() {
    override val _viewModel: AdminSolutionViewModel by viewModel()
    lateinit var _binding: ActivityAdminSolutionBinding
    /**
     * Holds the pending delayed hide of the menu; clickMoreCommand clears it so a hide queued by
     * an earlier outside tap cannot close a menu that was just reopened.
     */
    var menuHandler = WeakHandler(Looper.getMainLooper())
    private val _report: BeaconAPI by inject()
    private val deviceMatrix: DeviceMatrix = get()
    /**
     * Read once when the activity is constructed, using the landscape height; clickMoreCommand
     * clamps the menu's top against it.
     */
    private val screenHeight = deviceMatrix.getLandscapeHeight()

    companion object {
        const val TAG = "AdminSolutionActivity"
        // The mask extra defaults to an empty string and is later passed on unchanged to the
        // layout edit screen.
        fun Activity.openAdminSolutionActivityForResult(requestCode: Int, mask: String = "") {
            startActivityForResult(Intent(this, AdminSolutionActivity::class.java).putExtra("mask", mask), requestCode)
        }
    }

    /**
     * Only an ACTION_DOWN while the menu is visible is checked. The event is always passed to
     * super, so a tap outside the menu still reaches the view under it, and the menu hides 500 ms
     * later.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 点击菜单外部时延迟隐藏菜单
        if (_binding.clMenu.visibility == View.VISIBLE && ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val x = ev.rawX.toInt()
            val y = ev.rawY.toInt()
            IntArray(2).run {
                _binding.clMenu.getLocationOnScreen(this)
                val leftBorder = this[0]
                val topBorder = this[1]
                val rightBorder = leftBorder + _binding.clMenu.measuredWidth
                val bottomBorder = topBorder + _binding.clMenu.measuredHeight
                // The bounds are half-open, so a point is inside when left <= x < right and top <=
                // y < bottom. For example, with the menu at (100, 200) and 150 px wide, a tap at x
                // = 250 counts as outside.
                if (topBorder <= y && bottomBorder > y && leftBorder <= x && rightBorder > x) {
                } else {
                    menuHandler.postDelayed({ _binding.clMenu.visibility = View.INVISIBLE }, 500)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = DataBindingUtil.setContentView(
            this, R.layout.activity_admin_solution
        )
        _binding.viewModel = _viewModel
        CompatUtil.fitNotch(this)
        // Rename flow. The id is captured when the dialog opens, so both report events carry the
        // selection that was current at that moment.
        _viewModel.editSolutionNameCommand.set(DelegateCommand {
            _binding.clMenu.visibility = View.INVISIBLE
            val currentEditId = _viewModel.currentEditId
            val simpleDialog = SimpleDialog(
                this, R.style.MainDialogTheme, R.layout.dialog_edit_solution_name, startDialogManager
            )
            simpleDialog.setCancelable(false)
            val dialogBinding = simpleDialog.showDialog<DialogEditSolutionNameBinding>()
            dialogBinding.cancelButton.setOnClickListener {
                uploadDialogEvent(29762, 0, currentEditId)
                simpleDialog.dismiss()
            }
            dialogBinding.okButton.setOnClickListener {
                uploadDialogEvent(29762, 1, currentEditId)
                val currentInput = dialogBinding.et1.text.toString()
                // Empty input only shows a warning toast and leaves the dialog open.
                if (currentInput.isEmpty()) {
                    startToast(R.string.text_solution_edit_name_warning)
                    return@setOnClickListener
                }
                // The list is refreshed whatever the result. Only on success is the stored name
                // updated and the dialog dismissed, so a failed rename keeps the dialog open for
                // another try.
                _viewModel.editSolutionName(currentInput) {
                    runOnUiThread {
                        Logger.i("AdminSolutionActivity edit result $it")
                        _viewModel.refresh()
                        if (it) {
                            _viewModel.currentEditName = dialogBinding.et1.text.toString()
                            simpleDialog.dismiss()
                        }
                    }
                }
            }
            // Prefills the field with the name stored by clickMoreCommand.
            dialogBinding.et1.setText(_viewModel.currentEditName)
        })
        // Restore flow. It mirrors rename: cancel and confirm are reported as action 0 and 1 under
        // event 29763, and the dialog closes only on success.
        _viewModel.returnBackSolutionCommand.set(DelegateCommand {
            val currentEditId = _viewModel.currentEditId
            _binding.clMenu.visibility = View.INVISIBLE
            val simpleDialog = SimpleDialog(
                this, R.style.MainDialogTheme, R.layout.dialog_return_back_solution, startDialogManager
            )
            simpleDialog.setCancelable(false)
            val dialogBinding = simpleDialog.showDialog<DialogReturnBackSolutionBinding>()
            dialogBinding.tv1.setText(getString(R.string.text_solution_return_back))
            dialogBinding.tv2.setText(getString(R.string.text_solution_return_back_or_not))
            dialogBinding.cancelButton.setOnClickListener {
                uploadDialogEvent(29763, 0, currentEditId)
                simpleDialog.dismiss()
            }
            dialogBinding.confirmButton.setOnClickListener {
                uploadDialogEvent(29763, 1, currentEditId)
                _viewModel.returnBackSolution {
                    runOnUiThread {
                        Logger.i("AdminSolutionActivity return back result $it")
                        _viewModel.refresh()
                        if (it) {
                            simpleDialog.dismiss()
                        }
                    }
                }
            }
        })
        // Delete flow. Unlike rename and restore, it sends no report events for either button.
        _viewModel.deleteSolutionCommand.set(DelegateCommand {
            _binding.clMenu.visibility = View.INVISIBLE
            val simpleDialog = SimpleDialog(
                this,
                R.style.MainDialogTheme,
                R.layout.dialog_delete_solution,
                startDialogManager
            )
            simpleDialog.setCancelable(false)
            val dialogBinding = simpleDialog.showDialog<DialogDeleteSolutionBinding>()
            dialogBinding.tv1.setText(getString(R.string.text_solution_delete))
            dialogBinding.tv2.setText(getString(R.string.text_solution_delete_or_not))
            dialogBinding.cancelButton.setOnClickListener {
                simpleDialog.dismiss()
            }
            dialogBinding.confirmButton.setOnClickListener {
                _viewModel.deleteSolution {
                    runOnUiThread {
                        Logger.i("AdminSolutionActivity delete result $it")
                        _viewModel.refresh()
                        if (it) {
                            simpleDialog.dismiss()
                        }
                    }
                }
            }
        })
        // Receives the tapped anchor view and the row position. It sizes and positions the menu,
        // shows it, and records the selection used by the three dialog commands.
        _viewModel.clickMoreCommand.set(DelegateCommandWith2Params { view, position ->
            menuHandler.removeCallbacksAndMessages(null)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val layoutParams = _binding.clMenu.layoutParams as ViewGroup.MarginLayoutParams
            // Built-in and official solutions get no delete button and a shorter 93 dp menu; all
            // other solutions get the delete button and a 131 dp menu.
            if (_viewModel.mySolution[position]?.isBuildIn == true) {
                _viewModel.showDeleteBtn.set(false)
                layoutParams.height = dip(93)
            } else if (_viewModel.mySolution[position]?.isOfficialSolution == true) {
                _viewModel.showDeleteBtn.set(false)
                layoutParams.height = dip(93)
            } else {
                _viewModel.showDeleteBtn.set(true)
                layoutParams.height = dip(131)
            }
            // Places the menu 12 dp to the right of the anchor's right edge.
            layoutParams.leftMargin = location[0] + view.width + dip(12)
            // Keeps the menu's bottom 10 dp above the screen bottom. For example, at density 2
            // with screenHeight 1080 and a 131 dp (262 px) menu, bottomMaxY is 1080 - 262 - 20 =
            // 798, so an anchor at y = 900 gets topMargin 798.
            val bottomMaxY = screenHeight - layoutParams.height - dip(10)
            if (location[1] > bottomMaxY) {
                layoutParams.topMargin = bottomMaxY
            } else {
                layoutParams.topMargin = location[1]
            }
            _binding.clMenu.layoutParams = layoutParams
            _binding.clMenu.visibility = View.VISIBLE
            // The value stored here is the list position, and the dialogs later report it as
            // solution_id.
            _viewModel.currentEditId = position
            _viewModel.currentEditName = _viewModel.mySolution[position]?.name.toString()
        })
        // The parameter is a solution id. It looks for a file with that name first in the user's
        // solution directory and then in the official one, and shows a toast and stops if neither
        // exists.
        _viewModel.editSolutionCommand.set(DelegateCommandWithParam<Int> {
            uploadEditEvent(it)
            val fileCache = get<SolutionFileCache>()
            if (!File(fileCache.getMySolutionDir(), "$it").let { f -> if (!f.exists()) File(fileCache.getOfficialSolutionDir(), "$it") else f }.exists()) {
                Logger.i("AdminSolutionActivity editSolutionCommand $it file isn't exist")
                startToast(R.string.solution_file_not_exist_tips)
                return@DelegateCommandWithParam
            }
            val mask = intent.getStringExtra("mask") ?: ""
            // The same id is passed as both the edited and the current-use solution, with scene -1
            // and the mask received at launch.
            openLayoutEditActivityForward(
                editSolutionId = it,
                currentUseSolutionId = it,
                currentUseSceneId = -1,
                mask = mask
            )
        })
        _binding.clClose.setOnClickListener {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Empties the list while the screen is not visible; onResume rebuilds it.
        _viewModel.clearMySolution()
    }

    override fun onResume() {
        // Reloads the list on every return, including after coming back from the layout editor.
        _viewModel.refresh()
        super.onResume()
    }

    /**
     * Sends event 29766 through reportFailure with code -1. solution_type is 0 when the id is in
     * the user's solutions and 1 otherwise, and source is fixed to "1".
     */
    private fun uploadEditEvent(index: Int) {
        _report.reportFailure(
            29766,
            -1,
            mapOf<String, String>(
                "solution_id" to index.toString(),
                "solution_type" to (if (get<SolutionDataCache>().isSolutionExistInMy(index)) 0 else 1).toString(),
                "source" to "1"
            )
        )
    }

    /**
     * Shared by the rename and restore dialogs. action_type is 0 for cancel and 1 for confirm, and
     * solution_type follows the same 0/1 rule as uploadEditEvent.
     */
    private fun uploadDialogEvent(eventId: Int, actionType: Int, solutionId: Int) {
        _report.reportFailure(
            eventId,
            -1,
            mapOf<String, String>(
                "solution_id" to solutionId.toString(),
                "solution_type" to (if (get<SolutionDataCache>().isSolutionExistInMy(solutionId)) 0 else 1).toString(),
                "action_type" to actionType.toString()
            )
        )
    }

    override fun allowFloat(): Boolean {
        // Returns false to the base activity's allowFloat check for this screen.
        return false
    }

}
