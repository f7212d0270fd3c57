/*
 * Builds and shows the in-game popup dialogs described by a PopupWindowItem, in image, big-image
 * and text variants. The dispatcher chooses a builder by the item's type string. Each builder
 * inflates its layout through a dialog, resizes views by changing their ConstraintLayout
 * parameters for orientation, square screens and button presence, then fills content and wires the
 * buttons. Every handler reports the click to the optional FloatDialogListener before dismissing
 * the dialog. isSquareScreen supplies the shape test that all three layouts share.
 */
package app.game.popup

import android.content.Context
import android.content.res.Configuration
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.utils.DeviceUtil
import app.config.R
import app.game.ui.model.PopupWindowButton
import app.game.ui.model.PopupWindowItem
import app.image.option.ImageDisplayHelper
import app.image.option.ImageOption
import app.ui.binding.GamePopupBigImgBinding
import app.ui.binding.GamePopupImgBinding
import app.ui.binding.GamePopupTxtBinding
import com.tencent.start.base.common.view.FullScreenDialog
import com.tencent.start.base.common.view.SimpleDialog
import com.tencent.start.ui.StartBaseActivity
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Maps the item's fields onto the matching builder; the image is clickable whenever urlType is
 * non-empty.
 */
fun StartBaseActivity.showGamePopupDialog(
    popupWindowItem: PopupWindowItem,
    listener: FloatDialogListener,
) {
    // A type other than "img", "txt" or "big-img" matches no branch, so nothing is shown and the
    // listener is never called.
    when (popupWindowItem.type) {
        "img" -> showGamePopupImageDialog(
            popupWindowItem.imgUrl,
            popupWindowItem.urlType.isNotEmpty(),
            popupWindowItem.hasX,
            popupWindowItem.firstButton,
            popupWindowItem.secondButton,
            listener
        )

        "txt" -> showGamePopupTextDialog(
            popupWindowItem.title,
            popupWindowItem.content,
            popupWindowItem.hasX,
            popupWindowItem.firstButton,
            popupWindowItem.secondButton,
            listener
        )

        "big-img" -> showGamePopupBigImageDialog(
            popupWindowItem.imgUrl,
            popupWindowItem.urlType.isNotEmpty(),
            popupWindowItem.hasX,
            popupWindowItem.firstButton,
            popupWindowItem.secondButton,
            listener
        )
    }
}

/**
 * Unlike the other two builders it ignores orientation and sizes the background by height
 * percentage, choosing values from button presence and screen shape.
 */
fun StartBaseActivity.showGamePopupBigImageDialog(
    url: String,
    isImageClickable: Boolean = false,
    hasX: Boolean = false,
    btnFirstData: PopupWindowButton? = null,
    btnSecondData: PopupWindowButton? = null,
    listener: FloatDialogListener? = null
) {
    val dialog = SimpleDialog(
        this,
        R.style.MainDialogTheme,
        R.layout.game_popup_big_img,
        startDialogManager
    )
    // Cancelling is switched off, so the popup is meant to close through the click handlers below,
    // each of which notifies the listener first.
    dialog.setCancelable(false)
    // The cast depends on the layout passed above; a mismatched layout makes it throw
    // ClassCastException.
    val binding = dialog.showDialog() as GamePopupBigImgBinding

    // Both objects are edited in place and assigned back below so the views pick up the new
    // constraints.
    val bottomParams = binding.viewBackground.layoutParams as ConstraintLayout.LayoutParams
    val imageParams = binding.imageContent.layoutParams as ConstraintLayout.LayoutParams
    // With no buttons the background is centred (bias 0.5) and uses a wider ratio, since no button
    // row needs room.
    if (btnFirstData == null && btnSecondData == null) {
        bottomParams.verticalBias = 0.5F
        bottomParams.dimensionRatio = "1216:684"
        bottomParams.matchConstraintPercentHeight = 0.633F
        // The image's own height percentage changes only on square screens; otherwise it keeps its
        // layout value.
        if (isSquareScreen(this)) {
            bottomParams.matchConstraintPercentHeight = 0.443F
            imageParams.matchConstraintPercentHeight = 0.443F
        }
    } else {
        // A bias of 0.323 lifts the taller background above centre, leaving space below for the
        // buttons.
        bottomParams.verticalBias = 0.323F
        bottomParams.dimensionRatio = "1216:847"
        bottomParams.matchConstraintPercentHeight = 0.784F

        if (isSquareScreen(this)) {
            bottomParams.matchConstraintPercentHeight = 0.548F
            imageParams.matchConstraintPercentHeight = 0.442F
        }
    }
    // Reassigning layoutParams requests a new layout; editing the objects alone would not refresh
    // the views.
    binding.viewBackground.layoutParams = bottomParams
    binding.imageContent.layoutParams = imageParams

    // The image loads with caching enabled into the view whose size was just set.
    ImageDisplayHelper.display(
        this, url, binding.imageContent,
        ImageOption.Builder().setNeedCache(true).build()
    )

    // Image clicks are wired only when the item marks the image clickable, and they report
    // onContentClick.
    if (isImageClickable) {
        binding.imageContent.onClick {
            listener?.onContentClick()
            dialog.dismiss()
        }
    }

    // The close handler is attached even when the button is hidden, where it cannot be tapped.
    binding.btnClose.visibility = if (hasX) View.VISIBLE else View.GONE
    binding.btnClose.onClick {
        listener?.onCloseClick()
        dialog.dismiss()
    }

    // A null button description hides that button, and its callback can then never fire.
    if (btnFirstData != null) {
        binding.btnFirst.applyButtonStyle(btnFirstData)
        binding.btnFirst.onClick {
            listener?.onFirstButtonClick()
            dialog.dismiss()
        }
    } else {
        binding.btnFirst.visibility = View.GONE
    }

    if (btnSecondData != null) {
        binding.btnSecond.applyButtonStyle(btnSecondData)
        binding.btnSecond.onClick {
            listener?.onSecondButtonClick()
            dialog.dismiss()
        }
    } else {
        binding.btnSecond.visibility = View.GONE
    }
}

/**
 * Sizes by width percentage, with separate values for landscape and for all other orientations.
 */
fun StartBaseActivity.showGamePopupImageDialog(
    url: String,
    isImageClickable: Boolean = false,
    hasX: Boolean = false,
    btnFirstData: PopupWindowButton? = null,
    btnSecondData: PopupWindowButton? = null,
    listener: FloatDialogListener? = null
) {
    val dialog = FullScreenDialog(
        this,
        R.style.MainDialogTheme,
        R.layout.game_popup_img,
        startDialogManager
    )
    dialog.setCancelable(false)
    val binding = dialog.showDialog() as GamePopupImgBinding

    // Three views are resized together so the image, its background and the close button scale in
    // step.
    val _viewBackground = binding.viewBackground.layoutParams as ConstraintLayout.LayoutParams
    val _imageContent = binding.imageContent.layoutParams as ConstraintLayout.LayoutParams
    val _btnClose = binding.btnClose.layoutParams as ConstraintLayout.LayoutParams

    // Portrait, an undefined orientation and missing resources all take this branch, because only
    // landscape fails the test.
    if (resources?.configuration?.orientation != Configuration.ORIENTATION_LANDSCAPE) {
        _imageContent.dimensionRatio = "954:807"
        _imageContent.matchConstraintPercentWidth = 0.883F
        _viewBackground.matchConstraintPercentWidth = 0.883F
        _btnClose.matchConstraintPercentWidth = 0.04F

        // On square screens the widths shrink, for example from 0.883 to 0.618 of the parent, so
        // the popup is not oversized.
        if (isSquareScreen(this)) {
            _imageContent.matchConstraintPercentWidth = 0.618F
            _viewBackground.matchConstraintPercentWidth = 0.618F
            _btnClose.matchConstraintPercentWidth = 0.028F
        }

        // Background and image share the width, so a ratio of 954:966 against 954:807 makes the
        // background taller than the image by the button row.
        if (btnFirstData == null && btnSecondData == null) {
            _viewBackground.dimensionRatio = "954:807"
            _viewBackground.verticalBias = 0.5F
        } else {
            _viewBackground.dimensionRatio = "954:966"
            _viewBackground.verticalBias = 0.438F
        }

    } else {
        _imageContent.matchConstraintPercentWidth = 0.497F
        _viewBackground.matchConstraintPercentWidth = 0.497F
        _btnClose.matchConstraintPercentWidth = 0.02F

        if (isSquareScreen(this)) {
            _viewBackground.matchConstraintPercentWidth = 0.348F
            _imageContent.matchConstraintPercentWidth = 0.348F
            _btnClose.matchConstraintPercentWidth = 0.014F
        }

        // In landscape the image uses a flatter 954:605 ratio whether or not buttons exist.
        _imageContent.dimensionRatio = "954:605"
        if (btnFirstData == null && btnSecondData == null) {
            _viewBackground.dimensionRatio = "954:605"
            _viewBackground.verticalBias = 0.5F
        } else {
            _viewBackground.dimensionRatio = "954:771"
            _viewBackground.verticalBias = 0.354F
        }
    }
    // Assigning back all three parameter objects is what applies the edits.
    binding.viewBackground.layoutParams = _viewBackground
    binding.imageContent.layoutParams = _imageContent
    binding.btnClose.layoutParams = _btnClose

    ImageDisplayHelper.display(
        this, url, binding.imageContent,
        ImageOption.Builder().setNeedCache(true).build()
    )

    if (isImageClickable) {
        binding.imageContent.onClick {
            listener?.onContentClick()
            dialog.dismiss()
        }
    }

    binding.btnClose.visibility = if (hasX) View.VISIBLE else View.GONE
    binding.btnClose.onClick {
        listener?.onCloseClick()
        dialog.dismiss()
    }

    if (btnFirstData != null) {
        binding.btnFirst.applyButtonStyle(btnFirstData)
        binding.btnFirst.onClick {
            listener?.onFirstButtonClick()
            dialog.dismiss()
        }
    } else {
        binding.btnFirst.visibility = View.GONE
    }

    if (btnSecondData != null) {
        binding.btnSecond.applyButtonStyle(btnSecondData)
        binding.btnSecond.onClick {
            listener?.onSecondButtonClick()
            dialog.dismiss()
        }
    } else {
        binding.btnSecond.visibility = View.GONE
    }
}

/**
 * Shows a title and HTML content in a scrolling area, with the same close and button wiring as the
 * image dialogs.
 */
fun StartBaseActivity.showGamePopupTextDialog(
    title: String,
    content: String,
    hasX: Boolean = false,
    btnFirstData: PopupWindowButton? = null,
    btnSecondData: PopupWindowButton? = null,
    listener: FloatDialogListener? = null
) {
    val dialog = FullScreenDialog(
        this,
        R.style.MainDialogTheme,
        R.layout.game_popup_txt,
        startDialogManager
    )
    dialog.setCancelable(false)
    val binding = dialog.showDialog() as GamePopupTxtBinding

    val _viewBackground = binding.viewBackground.layoutParams as ConstraintLayout.LayoutParams
    val _btnClose = binding.btnClose.layoutParams as ConstraintLayout.LayoutParams
    // The scroll container and title are narrower than the background so text keeps a margin
    // inside it.
    val _scrollContainer = binding.svContent.layoutParams as ConstraintLayout.LayoutParams
    val _tvTitle = binding.tvTitle.layoutParams as ConstraintLayout.LayoutParams

    // Both orientations use the same 954:746 background ratio; only the width percentages differ.
    if (resources?.configuration?.orientation != Configuration.ORIENTATION_LANDSCAPE) {
        _viewBackground.dimensionRatio = "954:746"
        _viewBackground.matchConstraintPercentWidth = 0.883F
        _btnClose.matchConstraintPercentWidth = 0.04F
        _scrollContainer.matchConstraintPercentWidth = 0.768F
        _tvTitle.matchConstraintPercentWidth = 0.733F
        if (isSquareScreen(this)) {
            _viewBackground.matchConstraintPercentWidth = 0.618F
            _btnClose.matchConstraintPercentWidth = 0.028F
            _scrollContainer.matchConstraintPercentWidth = 0.538F
            _tvTitle.matchConstraintPercentWidth = 0.513F
        }
    } else {
        _viewBackground.dimensionRatio = "954:746"
        _viewBackground.matchConstraintPercentWidth = 0.497F
        _btnClose.matchConstraintPercentWidth = 0.02F
        _scrollContainer.matchConstraintPercentWidth = 0.376F
        _tvTitle.matchConstraintPercentWidth = 0.359F
        if (isSquareScreen(this)) {
            _viewBackground.matchConstraintPercentWidth = 0.348F
            _btnClose.matchConstraintPercentWidth = 0.014F
            _scrollContainer.matchConstraintPercentWidth = 0.262F
            _tvTitle.matchConstraintPercentWidth = 0.25F
        }
    }
    binding.viewBackground.layoutParams = _viewBackground
    binding.btnClose.layoutParams = _btnClose
    binding.svContent.layoutParams = _scrollContainer

    // An empty title hides the title view instead of leaving a blank line.
    if (title.isNotEmpty()) {
        binding.tvTitle.text = title
    } else {
        binding.tvTitle.visibility = View.GONE
    }

    // The movement method lets links from the parsed HTML respond to taps.
    binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
    binding.tvContent.text = Html.fromHtml(content)

    binding.btnClose.visibility = if (hasX) View.VISIBLE else View.GONE
    binding.btnClose.onClick {
        listener?.onCloseClick()
        dialog.dismiss()
    }

    if (btnFirstData != null) {
        binding.btnFirst.applyButtonStyle(btnFirstData)
        binding.btnFirst.onClick {
            listener?.onFirstButtonClick()
            dialog.dismiss()
        }
    } else {
        binding.btnFirst.visibility = View.GONE
    }

    if (btnSecondData != null) {
        binding.btnSecond.applyButtonStyle(btnSecondData)
        binding.btnSecond.onClick {
            listener?.onSecondButtonClick()
            dialog.dismiss()
        }
    } else {
        binding.btnSecond.visibility = View.GONE
    }

    // With neither button present the whole button row is hidden, in addition to each button.
    if (btnFirstData == null && btnSecondData == null) {
        binding.llBtns.visibility = View.GONE
    }
}

// A screen whose longer side is less than 1.23 times its shorter side counts as square.
fun isSquareScreen(context: Context): Boolean {
    // The screen size is read as a pair whose order does not matter, because max and min are taken
    // below.
    val screenSize = DeviceUtil.getScreenSize(context)
    val max = max(screenSize.first, screenSize.second)
    val min = min(screenSize.first, screenSize.second)
    // Example: 1920 by 1080 gives about 1.78 and is not square; 2208 by 1840 gives 1.2 and is.
    val ratio = abs(max.toDouble() / min)
    return ratio < 1.23
}
