/*
 * Runs an editor screen for the virtual control layout of one scene in a saved solution. onCreate
 * checks the intent's solution id against the view model's solution cache, wires the view-model
 * commands in setupCommand, then loads the layout after the container's first layout pass.
 * loadVirtualLayout gets a fresh layout from GameLayoutCache, applies the stored edits for the
 * current solution and scene, swaps it into the container and registers the activity as its
 * EditActionListener, whose callbacks collect the touched views that the save report lists.
 * Rotation, resume and focus changes walk the view tree through notifyNotchChange, which sizes the
 * game view mask and notifies NotchAware views, while leaving, resetting or switching scenes with
 * unsaved changes first asks through a dialog.
 */
package com.tencent.start.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil

import com.tencent.start.R
import com.tencent.start.base.api.local.StorageAPI
import com.tencent.start.base.api.report.BeaconAPI
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam
import app.common.utils.DeviceMatrix
import app.toast.CustomAlertBuilder
import com.tencent.start.base.common.view.SimpleDialog
import app.dialog.DialogPriority
import com.tencent.start.baselayout.common.EditActionListener
import com.tencent.start.baselayout.common.EditableElement
import com.tencent.start.baselayout.common.NotchAware
import com.tencent.start.baselayout.utils.CompatUtil
import com.tencent.start.baselayout.utils.ViewUtil
import com.tencent.start.baselayout.view.BaseStartVirtualLayout
import app.game.popup.getFullRatio
import app.game.popup.getOneSideSafeRatio
import app.game.popup.getSafeRatio
import app.game.popup.hideSystemUI
import com.tencent.start.common.extension.startToast
import app.ui.binding.ActivityEditBinding
import app.ui.binding.DeleteSceneBinding
import app.ui.binding.DialogEditSolutionNameBinding
import app.ui.binding.DialogSceneListBinding
import game.layout.cache.GameLayoutCache
import app.game.ui.model.GameSceneItem
import com.tencent.start.viewmodel.LayoutEditViewModel

import app.util.Logger2

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivityForResult
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Editor for the virtual layout of a solution's scenes. A game view mask
 * sized to the current scale type shows the area the game is drawn in.
 */
class LayoutEditActivity : RecoverableActivity(), EditActionListener {

    /**
     * Resolved lazily through Koin's viewModel delegate; it holds the solution id, scene id and
     * solution cache that the command handlers read.
     */
    override val _viewModel: LayoutEditViewModel by viewModel()

    /**
     * Resolved eagerly from Koin when the activity is constructed; only getScaleType reads it, for
     * the stored scale type.
     */
    private val _storage: StorageAPI = get()
    private val _report: BeaconAPI by inject()
    /**
     * Assigned first thing in onCreate, before any other code here reads it.
     */
    private lateinit var _binding: ActivityEditBinding
    /**
     * Created in onCreate before the early-exit checks, so it is initialized even when onCreate
     * finishes early, which onDestroy relies on when it disables it.
     */
    private lateinit var _orientationEventListener: OrientationEventListener
    /**
     * These four lists hold distinct views touched since the last loadVirtualLayout. The listener
     * callbacks fill them without duplicates, every load clears them, and only the save report
     * reads them.
     */
    private val _movedViews = mutableListOf<View>()
    private val _resizedViews = mutableListOf<View>()
    private val _addedViews = mutableListOf<View>()
    private val _removedViews = mutableListOf<View>()
    /**
     * Null until the first load returns a layout; afterwards it is the layout currently shown in
     * the container.
     */
    private var _virtualLayout: BaseStartVirtualLayout? = null
    /**
     * -1 matches no Surface rotation constant, so the orientation listener treats any real
     * rotation as a change until onResume, focus or the load command records one.
     */
    private var _lastRotation = -1
    /**
     * Holds whether the expand check box was already checked when a drag began, so onStopDragView
     * can put it back.
     */
    private var _manuallyCollapsed = false

    /**
     * If the cache returns no layout, the previous layout stays in the container and stays
     * registered, but the tracking lists are still cleared.
     */
    private fun loadVirtualLayout() {
        val virtualLayout = GameLayoutCache.loadVirtualLayout(this, 0, 0, true)
        if (null != virtualLayout) {
            // -1 is MATCH_PARENT for both width and height, so the layout fills its container.
            virtualLayout.layoutParams = RelativeLayout.LayoutParams(-1, -1)
            // Saved edits for the current solution id and scene id are applied before the view is
            // attached.
            applyEditVirtualLayout(virtualLayout)
            if (_binding.virtualLayout.childCount > 0) {
                _binding.virtualLayout.removeAllViews()
            }
            // The old layout is detached from this listener and told to end editing before the new
            // one takes its place, so its callbacks no longer reach the tracking lists.
            _virtualLayout?.setEditActionListener(null)
            _virtualLayout?.endEdit()
            _binding.virtualLayout.addView(virtualLayout)
            _virtualLayout = virtualLayout
            virtualLayout.setEditActionListener(this)
        }
        _movedViews.clear()
        _resizedViews.clear()
        _addedViews.clear()
        _removedViews.clear()
    }

    /**
     * Does nothing until the view model reports ready. It reloads the stored state, dropping
     * unsaved on-screen edits, then marks the layout modified, so leaving or switching scenes
     * still prompts and a save writes the reloaded state.
     */
    private fun resetEditVirtualLayout() {
        if (_viewModel.isReady) {
            loadVirtualLayout()
            _virtualLayout?.setModified(true)
        }
    }

    /**
     * Must run before the view model invokes any command; onCreate calls it only after the
     * solution id, name and type checks pass.
     */
    private fun setupCommand() {
        _viewModel.sceneSelectCommand =
            DelegateCommandWithParam<GameSceneItem> { item ->
                val id = item.sceneId.get()
                selectLogic(id)
            }
        _viewModel.switchCommand =
            DelegateCommandWithParam<Boolean> { isOutside ->
                if (isOutside) {
                    _binding.layoutEdit.visibility = View.GONE
                    _binding.layoutEdit.animation = AnimationUtils.loadAnimation(this, R.anim.anim_start_slide_top_out)
                } else {
                    _binding.layoutEdit.visibility = View.VISIBLE
                    _binding.layoutEdit.animation = AnimationUtils.loadAnimation(this, R.anim.anim_start_slide_top_in)
                }

                if (null != _virtualLayout) {
                    // This solutionType is 1 for a solution not found among the official ones and
                    // 0 otherwise. It is separate from the view model's solutionType, which
                    // onCreate sets from ancestorId.
                    val solutionType = if (!_viewModel.solutionCache.isSolutionExistInOfficial(_viewModel.solutionId)) 1 else 0
                    _report.reportEvent(
                        29740,
                        -1,
                        mapOf(
                            "scene_id" to _viewModel.sceneId.toString(),
                            "check" to if (isOutside) "1" else "0",
                            "solution_id" to _viewModel.solutionId.toString(),
                            "solution_type" to solutionType.toString(),
                        ),
                    )
                }
            }
        _viewModel.loadCommand =
            DelegateCommand {
                // Shows the cradle layout, then refreshes rotation and notch state for the
                // layout's own subtree only, recording the current rotation on the way.
                _virtualLayout?.let { vl ->
                    vl.showCradleLayout()
                    val notchHeight = CompatUtil.getNotchHeight(this)
                    _lastRotation = windowManager.defaultDisplay.rotation
                    notifyNotchChange(vl, _lastRotation, notchHeight)
                }
            }
        _viewModel.resetCommand =
            DelegateCommand {
                // Computed once per reset command; the three dialog callbacks below capture this
                // value.
                val solutionType = if (!_viewModel.solutionCache.isSolutionExistInOfficial(_viewModel.solutionId)) 1 else 0
                if (null != _virtualLayout) {
                    _report.reportEvent(
                        29735,
                        -1,
                        mapOf(
                            "scene_id" to _viewModel.sceneId.toString(),
                            "solution_id" to _viewModel.solutionId.toString(),
                            "solution_type" to solutionType.toString(),
                        ),
                    )
                }
                // The first button keeps the layout, the second reloads it, and closing does
                // nothing else; each choice is reported with user_select 1, 2 or 0.
                val builder = CustomAlertBuilder(
                    this,
                    R.layout.layout_alert_dark,
                    R.style.MainDialogTheme,
                    startDialogManager,
                    DialogPriority.TOP_INNER_DIALOG,
                )
                builder.setTitle(getString(R.string.alert_reset_title))
                builder.setMessage(getString(R.string.alert_reset_message))
                builder.setSubMessage("")
                builder.setFirst(getString(R.string.alert_reset_btn_keep))
                builder.setSecond(getString(R.string.alert_reset_btn_reset))
                builder.onFirstButton {
                    if (null != _virtualLayout) {
                        _report.reportEvent(
                            29736,
                            -1,
                            mapOf(
                                "scene_id" to _viewModel.sceneId.toString(),
                                "user_select" to "1",
                                "solution_id" to _viewModel.solutionId.toString(),
                                "solution_type" to solutionType.toString(),
                            ),
                        )
                    }
                }
                builder.onSecondButton {
                    if (null != _virtualLayout) {
                        // The reload runs before the report, so the report is sent after the
                        // layout has been swapped.
                        resetEditVirtualLayout()
                        _report.reportEvent(
                            29736,
                            -1,
                            mapOf(
                                "scene_id" to _viewModel.sceneId.toString(),
                                "user_select" to "2",
                                "solution_id" to _viewModel.solutionId.toString(),
                                "solution_type" to solutionType.toString(),
                            ),
                        )
                    }
                }
                builder.onCloseButton {
                    if (null != _virtualLayout) {
                        _report.reportEvent(
                            29736,
                            -1,
                            mapOf(
                                "scene_id" to _viewModel.sceneId.toString(),
                                "user_select" to "0",
                                "solution_id" to _viewModel.solutionId.toString(),
                                "solution_type" to solutionType.toString(),
                            ),
                        )
                    }
                }
                builder.build().show()
            }
        _viewModel.saveCommand =
            DelegateCommand {
                // Does nothing without a layout. saveEditVirtualLayout clears the modified flag
                // whether or not the write succeeds; only success sets result code 1 and sends the
                // detailed report.
                _virtualLayout?.let { vl ->
                    val saved = saveEditVirtualLayout(vl)
                    if (saved) {
                        setResult(1)
                        startToast(R.string.save_success)
                        val solutionType = if (!_viewModel.solutionCache.isSolutionExistInOfficial(_viewModel.solutionId)) 1 else 0
                        _report.reportEvent(
                            29737,
                            -1,
                            mapOf(
                                "scene_id" to _viewModel.sceneId.toString(),
                                "solution_id" to _viewModel.solutionId.toString(),
                                "solution_type" to solutionType.toString(),
                            ),
                        )
                    } else {
                        startToast(R.string.save_failed)
                        // The failure report carries no parameter map.
                        _report.reportEvent(
                            29737,
                            -1,
                        )
                    }
                }
            }
        _viewModel.backCommand =
            DelegateCommand {
                // The report goes out whenever a layout exists. The prompt appears only when the
                // layout reports modifications; without a layout or modifications the activity
                // finishes at once.
                if (null != _virtualLayout) {
                    val solutionType = if (!_viewModel.solutionCache.isSolutionExistInOfficial(_viewModel.solutionId)) 1 else 0
                    _report.reportEvent(
                        29738,
                        -1,
                        mapOf(
                            "scene_id" to _viewModel.sceneId.toString(),
                            "solution_id" to _viewModel.solutionId.toString(),
                            "solution_type" to solutionType.toString(),
                        ),
                    )
                }
                if (_virtualLayout?.hasModified() == true) {
                    val solutionType = if (!_viewModel.solutionCache.isSolutionExistInOfficial(_viewModel.solutionId)) 1 else 0
                    val builder = CustomAlertBuilder(
                        this,
                        R.layout.layout_alert_dark,
                        R.style.MainDialogTheme,
                        startDialogManager,
                        DialogPriority.TOP_INNER_DIALOG,
                    )
                    builder.setTitle(getString(R.string.alert_notice_title))
                    builder.setMessage("")
                    builder.setSubMessage(getString(R.string.alert_notice_message))
                    builder.setFirst(getString(R.string.alert_notice_btn_abandon))
                    builder.setSecond(getString(R.string.alert_notice_btn_save))
                    // Abandon finishes without saving; the result code stays whatever an earlier
                    // save in this session set.
                    builder.onFirstButton {
                        if (null != _virtualLayout) {
                            _report.reportEvent(
                                29739,
                                -1,
                                mapOf(
                                    "scene_id" to _viewModel.sceneId.toString(),
                                    "user_select" to "1",
                                    "solution_id" to _viewModel.solutionId.toString(),
                                    "solution_type" to solutionType.toString(),
                                ),
                            )
                        }
                        finish()
                    }
                    builder.onSecondButton {
                        // The save result is not checked here; setResult(1) and finish run whether
                        // or not a layout exists.
                        _virtualLayout?.let { vl ->
                            saveEditVirtualLayout(vl)
                            _report.reportEvent(
                                29739,
                                -1,
                                mapOf(
                                    "scene_id" to _viewModel.sceneId.toString(),
                                    "user_select" to "2",
                                    "solution_id" to _viewModel.solutionId.toString(),
                                    "solution_type" to solutionType.toString(),
                                ),
                            )
                        }
                        setResult(1)
                        finish()
                    }
                    // Closing the dialog only reports; the activity stays open with its edits.
                    builder.onCloseButton {
                        if (null != _virtualLayout) {
                            _report.reportEvent(
                                29739,
                                -1,
                                mapOf(
                                    "scene_id" to _viewModel.sceneId.toString(),
                                    "user_select" to "0",
                                    "solution_id" to _viewModel.solutionId.toString(),
                                    "solution_type" to solutionType.toString(),
                                ),
                            )
                        }
                    }
                    builder.build().show()
                } else {
                    finish()
                }
            }
        // The dialog is not cancelable, so only its two buttons dismiss it. The current scene name
        // is filled in after the listeners are attached.
        _viewModel.renameCommand.set(
            DelegateCommand {
                val dialog = SimpleDialog(
                    this,
                    R.style.MainDialogTheme,
                    R.layout.dialog_edit_solution_name,
                    startDialogManager,
                    DialogPriority.TOP_INNER_DIALOG,
                )
                dialog.setCancelable(false)
                val dialogBinding = dialog.showDialog<DialogEditSolutionNameBinding>()
                dialogBinding.cancelButton.setOnClickListener {
                    dialog.dismiss()
                }
                dialogBinding.okButton.setOnClickListener {
                    val name = dialogBinding.et1.text.toString()
                    // An empty name shows a warning and keeps the dialog open; a name of only
                    // spaces is not empty and goes through to renameScene.
                    if (name.isEmpty()) {
                        startToast(R.string.text_scene_edit_name_warning)
                    } else {
                        _viewModel.renameScene(name)
                        dialog.dismiss()
                    }
                }
                dialogBinding.et1.setText(_viewModel.sceneName)
            },
        )
        // Confirm acts only when canDeleteScene returns true, then reloads the layout for whatever
        // scene id the view model now holds and closes the dialog; otherwise the dialog stays
        // open.
        _viewModel.deleteCommand.set(
            DelegateCommand {
                val deleteDialog = SimpleDialog(
                    this,
                    R.style.MainDialogTheme,
                    R.layout.dialog_delete_scene,
                    startDialogManager,
                    DialogPriority.TOP_INNER_DIALOG,
                )
                deleteDialog.setCancelable(false)
                val deleteDialogBinding = deleteDialog.showDialog<DeleteSceneBinding>()
                deleteDialogBinding.tv1.text = getString(R.string.text_scene_delete)
                deleteDialogBinding.tv2.text = getString(R.string.text_scene_delete_or_not)
                deleteDialogBinding.cancelButton.setOnClickListener {
                    deleteDialog.dismiss()
                }
                deleteDialogBinding.confirmButton.setOnClickListener {
                    if (_viewModel.canDeleteScene()) {
                        loadVirtualLayout()
                        deleteDialog.dismiss()
                    }
                }
            },
        )
        // The scene list dialog shares this view model through its binding and, unlike the rename
        // and delete dialogs, can be cancelled and is given no priority argument.
        _viewModel.sceneListCommand.set(
            DelegateCommand {
                val sceneDialog = SimpleDialog(
                    this,
                    R.style.InGameTransDialog,
                    R.layout.dialog_scene_list,
                    startDialogManager,
                )
                sceneDialog.showDialog<DialogSceneListBinding>().viewModel = _viewModel
                sceneDialog.setCancelable(true)
                sceneDialog.window?.setGravity(Gravity.START or Gravity.TOP)
                val newAttrs: WindowManager.LayoutParams? = sceneDialog.window?.attributes
                // With top gravity the y offset pushes the dialog down 44 dp from the top edge.
                newAttrs?.y = ViewUtil.dp2px(this, 44f)
                sceneDialog.window?.attributes = newAttrs
            },
        )
    }

    /**
     * contains is a linear scan; it keeps each view once per load cycle. onRemoveView and
     * onResizeView follow the same rule.
     */
    override fun onAddView(view: View) {
        if (!_addedViews.contains(view)) {
            _addedViews.add(view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_edit)
        _binding.viewModel = _viewModel
        // Read once here; the orientation listener reuses this value for every later rotation.
        val notchHeight = CompatUtil.getNotchHeight(this)
        _orientationEventListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // The raw orientation angle is ignored; only a change in display rotation triggers
                // a refresh of the whole root tree.
                val rotation = windowManager.defaultDisplay.rotation
                if (rotation != _lastRotation) {
                    _lastRotation = rotation
                    notifyNotchChange(_binding.layoutRoot, _lastRotation, notchHeight)
                }
            }
        }
        _orientationEventListener.enable()
        // 0 is the default for a missing extra and is rejected straight away.
        _viewModel.solutionId = intent.getIntExtra("editSolutionId", 0)
        if (_viewModel.solutionId == 0) {
            Logger2.error("LayoutEditActivity oncreate fail 1")
            finish()
            return
        }
        // A missing cache entry yields a null name or a type of -1, and the check below rejects
        // either one.
        val isOfficial = _viewModel.solutionCache.isSolutionExistInOfficial(_viewModel.solutionId)
        if (isOfficial) {
            _viewModel.solutionName.set(_viewModel.solutionCache.officialSolution[_viewModel.solutionId]?.name)
            _viewModel.solutionType = _viewModel.solutionCache.officialSolution[_viewModel.solutionId]?.ancestorId ?: -1
        } else {
            _viewModel.solutionName.set(_viewModel.solutionCache.mySolution[_viewModel.solutionId]?.name)
            _viewModel.solutionType = _viewModel.solutionCache.mySolution[_viewModel.solutionId]?.ancestorId ?: -1
        }
        if (_viewModel.solutionName.get().isNullOrEmpty() || _viewModel.solutionType == -1) {
            Logger2.error("LayoutEditActivity oncreate fail 2")
            finish()
            return
        }
        setupCommand()
        // At this point the commands are already wired even though the activity may still finish
        // here.
        if (!_viewModel.isLoaded()) {
            Logger2.error("LayoutEditActivity oncreate fail 3")
            finish()
            return
        }
        // The current scene is taken only when the edited solution is the one in use. For example,
        // in-use solution 5 with editSolutionId 5 takes currentUseSceneId; editSolutionId 7 gets
        // -1.
        if (intent.getIntExtra("currentUseSolutionId", -1) == _viewModel.solutionId) {
            _viewModel.sceneId = intent.getIntExtra("currentUseSceneId", -1)
        } else {
            _viewModel.sceneId = -1
        }
        // Posting defers loading until the container has been laid out.
        _binding.virtualLayout.post {
            loadVirtualLayout()
        }
        // A missing mask extra becomes an empty string; isInitialized is set only after every
        // check passed.
        _viewModel.mask = intent.getStringExtra("mask") ?: ""
        _viewModel.isInitialized = true
    }

    override fun onDestroy() {
        _orientationEventListener.disable()
        // Ends editing on the shown layout, if any, before the base class tears down.
        _virtualLayout?.endEdit()
        super.onDestroy()
    }

    override fun onRemoveView(view: View) {
        if (!_removedViews.contains(view)) {
            _removedViews.add(view)
        }
    }

    override fun onResizeView(view: View) {
        if (!_resizedViews.contains(view)) {
            _resizedViews.add(view)
        }
    }

    override fun onResume() {
        super.onResume()
        // fitNotch runs before the notch height is read; then rotation is recorded and the whole
        // root tree refreshed.
        CompatUtil.fitNotch(this)
        val notchHeight = CompatUtil.getNotchHeight(this)
        _lastRotation = windowManager.defaultDisplay.rotation
        notifyNotchChange(_binding.layoutRoot, _lastRotation, notchHeight)
    }

    override fun onSelectView(view: View?) {
        Logger2.debug("LayoutEditActivity onSelectView $view")
    }

    /**
     * Forces the expand check box on for the duration of the drag, after remembering its prior
     * state.
     */
    override fun onStartDragView(view: View) {
        Logger2.debug("LayoutEditActivity onStartDragView $view")
        _manuallyCollapsed = _binding.checkExpand.isChecked
        _binding.checkExpand.isChecked = true
    }

    override fun onStopDragView(view: View) {
        Logger2.debug("LayoutEditActivity onStopDragView $view")
        // The box is cleared only if it was unchecked when the drag began; the dragged view is
        // then recorded as moved.
        if (!_manuallyCollapsed) {
            _binding.checkExpand.isChecked = false
        }
        if (!_movedViews.contains(view)) {
            _movedViews.add(view)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each time focus returns, system UI is hidden again and the rotation and notch state are
        // refreshed for the whole root tree.
        if (hasFocus) {
            hideSystemUI()
            val notchHeight = CompatUtil.getNotchHeight(this)
            _lastRotation = windowManager.defaultDisplay.rotation
            notifyNotchChange(_binding.layoutRoot, _lastRotation, notchHeight)
        }
    }

    override fun allowFloat(): Boolean {
        return false
    }

    // The system back key is ignored here.
    override fun onBackPressed() {}

    /**
     * -1 means read the view model's selectedSceneResult. Type 0 with a result other than -1
     * recurses once with that id, type 1 shows the count-limit toast, type 2 the error toast, and
     * any other type does nothing.
     */
    private fun selectLogic(sceneId: Int) {
        Logger2.debug("LayoutEditActivity Select sceneId $sceneId")
        if (sceneId == -1) {
            val (type, result) = _viewModel.selectedSceneResult
            if (type == 0) {
                // The recursion ends after one step, because result is not -1 and so takes the
                // other branch.
                if (result != -1) {
                    selectLogic(result)
                }
            } else if (type == 1) {
                startToast(R.string.text_scene_create_count_limit)
            } else if (type == 2) {
                startToast(R.string.text_scene_create_error)
            }
        } else {
            // Selecting the current scene again does nothing and sends no report.
            if (_viewModel.sceneId != sceneId) {
                if (null != _virtualLayout && _virtualLayout?.hasModified() == true) {
                    val solutionType = if (!_viewModel.solutionCache.isSolutionExistInOfficial(_viewModel.solutionId)) 1 else 0
                    val builder = CustomAlertBuilder(
                        this,
                        R.layout.layout_alert_dark,
                        R.style.MainDialogTheme,
                        startDialogManager,
                        DialogPriority.TOP_INNER_DIALOG,
                    )
                    builder.setTitle(getString(R.string.alert_notice_title))
                    builder.setMessage(getString(R.string.alert_notice_message))
                    builder.setSubMessage("")
                    builder.setFirst(getString(R.string.alert_notice_btn_abandon))
                    builder.setSecond(getString(R.string.alert_notice_btn_save))
                    // Abandon switches without saving; save writes the current scene first and
                    // sets result code 1 only when a layout exists; close stays on the current
                    // scene.
                    builder.onFirstButton {
                        _viewModel.sceneId = sceneId
                        loadVirtualLayout()
                        _report.reportEvent(
                            29734,
                            -1,
                            mapOf(
                                "scene_id" to _viewModel.sceneId.toString(),
                                "user_select" to "1",
                                "solution_id" to _viewModel.solutionId.toString(),
                                "solution_type" to solutionType.toString(),
                            ),
                        )
                    }
                    builder.onSecondButton {
                        _virtualLayout?.let { vl ->
                            saveEditVirtualLayout(vl)
                            setResult(1)
                        }
                        _viewModel.sceneId = sceneId
                        loadVirtualLayout()
                        _report.reportEvent(
                            29734,
                            -1,
                            mapOf(
                                "scene_id" to _viewModel.sceneId.toString(),
                                "user_select" to "2",
                                "solution_id" to _viewModel.solutionId.toString(),
                                "solution_type" to solutionType.toString(),
                            ),
                        )
                    }
                    builder.onCloseButton {
                        _report.reportEvent(
                            29734,
                            -1,
                            mapOf(
                                "scene_id" to _viewModel.sceneId.toString(),
                                "user_select" to "0",
                                "solution_id" to _viewModel.solutionId.toString(),
                                "solution_type" to solutionType.toString(),
                            ),
                        )
                    }
                    builder.build().show()
                } else {
                    _viewModel.sceneId = sceneId
                    loadVirtualLayout()
                }
                // This report is sent right after the dialog is shown, before the user chooses, so
                // with unsaved changes it carries the old scene id; a direct switch reports the
                // new one.
                _report.reportEvent(
                    29733,
                    -1,
                    mapOf("scene_id" to _viewModel.sceneId.toString()),
                )
            }
        }
    }

    /**
     * Type 1 and any unlisted type give 16:9; types 2, 4 and 8 take their ratios from the popup
     * helpers.
     */
    private fun getScaleRadio(type: Int): Float {
        var ratio = ASPECT_RATIO_16_9
        when (type) {
            1 -> ratio = ASPECT_RATIO_16_9
            2 -> ratio = getSafeRatio()
            4 -> ratio = getOneSideSafeRatio()
            8 -> ratio = getFullRatio()
        }
        return ratio
    }

    @SuppressLint("RtlHardcoded")
    private fun setupMaskView(screenRotation: Int) {
        val deviceMatrix: DeviceMatrix = getKoin().get()
        val width = deviceMatrix.getScreenWidth()
        val height = deviceMatrix.getScreenHeight()
        val type = getScaleType()
        val ratio = getScaleRadio(type)
        var maskWidth = -1
        var maskHeight = -1
        // A ratio of 0 leaves both sizes at -1, which is MATCH_PARENT. For 2400x1080 the screen
        // ratio is about 2.22, above 16:9, so the mask is 1080 high and 1920 wide; for 1024x768 it
        // is 1024 wide and 576 high.
        if (ratio != 0f) {
            if (width / height.toFloat() < ratio) {
                // fullWidth
                maskWidth = width
                maskHeight = (width / ratio).toInt()
            } else {
                maskHeight = height
                maskWidth = (height * ratio).toInt()
            }
        }
        val layoutParams = _binding.gameViewMask.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = maskWidth
        layoutParams.height = maskHeight
        // Type 4 pins the mask to one side: the right at ROTATION_90 and the left for every other
        // rotation; other types centre it.
        if (type == 4) {
            layoutParams.gravity = if (screenRotation == Surface.ROTATION_90) Gravity.RIGHT else Gravity.LEFT
        } else {
            layoutParams.gravity = Gravity.CENTER
        }
        _binding.gameViewMask.layoutParams = layoutParams
        Logger2.info("LayoutEditActivity setupMaskView with screen($width$height) screenRotation $screenRotation gameViewMask($maskWidth$maskHeight)")
    }

    /**
     * The modified flag is cleared even when the write fails. The tracking lists are not cleared
     * here, so a later save in the same load cycle reports them again.
     */
    private fun saveEditVirtualLayout(virtualLayout: BaseStartVirtualLayout): Boolean {
        val ret = GameLayoutCache.saveEditVirtualLayout(virtualLayout, _viewModel.solutionId, _viewModel.sceneId)
        virtualLayout.setModified(false)
        // Moved and resized views are reported as comma-joined edit ids with nulls dropped; added
        // and removed views as their class simple names. Views that are not EditableElement are
        // left out.
        _report.reportEvent(
            29741,
            -1,
            mapOf(
                "scene_id" to _viewModel.sceneId.toString(),
                "result" to if (ret) "1" else "0",
                "moved" to if (_movedViews.isEmpty()) "0" else "1",
                "resized" to if (_resizedViews.isEmpty()) "0" else "1",
                "moved_views" to _movedViews.filterIsInstance<EditableElement>().mapNotNull { it -> it.getEditId() }.joinToString(","),
                "resized_views" to _resizedViews.filterIsInstance<EditableElement>().mapNotNull { it -> it.getEditId() }.joinToString(","),
                "added_views" to _addedViews.filterIsInstance<EditableElement>().map { it::class.java.simpleName }.joinToString(","),
                "removed_views" to _removedViews.filterIsInstance<EditableElement>().map { it::class.java.simpleName }.joinToString(","),
            ),
        )
        return ret
    }

    /**
     * Depth-first walk over the children. The game view mask is resized; a NotchAware child is
     * notified and not entered; any other ViewGroup is walked in turn. Called on the virtual
     * layout, the mask is reached only if it lies inside it.
     */
    private fun notifyNotchChange(root: ViewGroup, screenRotation: Int, notchHeight: Int) {
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (child == _binding.gameViewMask) {
                setupMaskView(screenRotation)
            } else {
                if (child is NotchAware) {
                    child.onNotchChange(screenRotation, notchHeight)
                    continue
                }
                if (child is ViewGroup) {
                    notifyNotchChange(child, screenRotation, notchHeight)
                }
            }
        }
    }

    private fun applyEditVirtualLayout(virtualLayout: BaseStartVirtualLayout) {
        GameLayoutCache.applyEditVirtualLayout(virtualLayout, _viewModel.solutionId, _viewModel.sceneId, true)
    }

    /**
     * Unsupported types fall back in a chain: 2 or 4 become 8, and 8 becomes the default. Since
     * the support bits always include 8, the last step never fires. With bits 9, a stored 2
     * becomes 8; with bits 15 it stays 2. Type 1 and unknown values pass through unchanged.
     */
    private fun getScaleType(): Int {
        var type = _storage.getInt("key_scale_type", DEFAULT_SCALE_TYPE)
        Logger2.info("LayoutEditActivity getScaleType read scaleType $type")
        val bit = getScaleTypeBit()
        if (type == 2 && (bit and 2) == 0) {
            type = 8
        }
        if (type == 4 && (bit and 4) == 0) {
            type = 8
        }
        if (type == 8 && (bit and 8) == 0) {
            type = DEFAULT_SCALE_TYPE
        }
        return type
    }

    // Type 8 is always supported; a notched screen that is not 16:9 also supports types 2 and 4.
    private fun getScaleTypeBit(): Int {
        // The result is either 15, with bits 1, 2, 4 and 8 set, or 9, with bits 1 and 8 set; bit 1
        // is set in both.
        return 8 or
            if (getFullRatio() != ASPECT_RATIO_16_9 && CompatUtil.getNotchHeight(this) > 0) {
                7
            } else {
                1
            }
    }

    companion object {

        const val ASPECT_RATIO_16_9 = 16.0f / 9.0f

        /**
         * Used both as the fallback in getScaleType and as the stored value's default.
         */
        const val DEFAULT_SCALE_TYPE = 1

        const val TAG = "LayoutEditActivity"

        /**
         * FLAG_ACTIVITY_FORWARD_RESULT sends this editor's result to whatever activity started the
         * caller, not to the caller itself.
         */
        fun Activity.openLayoutEditActivityForward(
            editSolutionId: Int,
            currentUseSolutionId: Int,
            currentUseSceneId: Int,
            mask: String = "",
        ) {
            startActivity(
                intentFor<LayoutEditActivity>(
                    "editSolutionId" to editSolutionId,
                    "currentUseSolutionId" to currentUseSolutionId,
                    "currentUseSceneId" to currentUseSceneId,
                    "mask" to mask,
                ).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT),
            )
        }

        /**
         * The caller receives result code 1 after a save succeeds, after saving from the back
         * prompt, or after saving while switching scenes.
         */
        fun Activity.openLayoutEditActivityForResult(
            requestCode: Int,
            editSolutionId: Int,
            currentUseSolutionId: Int,
            currentUseSceneId: Int,
            mask: String = "",
        ) {
            startActivityForResult<LayoutEditActivity>(
                requestCode,
                "editSolutionId" to editSolutionId,
                "currentUseSolutionId" to currentUseSolutionId,
                "currentUseSceneId" to currentUseSceneId,
                "mask" to mask,
            )
        }
    }
}
