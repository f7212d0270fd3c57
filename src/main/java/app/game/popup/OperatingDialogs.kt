/*
 * Builds and shows the app's full-screen popups: image popups with or without buttons, HTML text
 * popups, and a queue-permission popup. Each function creates a FullScreenDialog on the activity's
 * dialog manager and casts the binding that showDialog returns to the layout's binding type. It
 * then fills the views and wires each tappable view to call a FloatDialogListener method and
 * dismiss. showOperatingDialog picks the text or image path from a PopupWindowItem's type, and
 * showCommonImageDialog then chooses between the plain big-image layout and the button layout,
 * while applyButtonStyle gives buttons in both popup kinds the same look.
 */
package app.game.popup

import android.graphics.Color
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.banner.model.AdTipsObservables
import app.codes.map.ApngManager
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam
import app.common.utils.DeviceUtil
import app.config.AppResource
import app.game.ui.model.PopupWindowButton
import app.game.ui.model.PopupWindowItem
import app.image.loader.ImageLoader
import app.image.option.ImageDisplayHelper
import app.image.option.ImageOption
import app.util.Logger2
import app.ui.binding.QueuePermissionDialogBinding
import app.ui.binding.TipsImageAdsBinding
import app.ui.binding.TipsPushNormalDialogBinding
import app.ui.binding.TipsTxtAdsBinding
import com.tencent.start.base.common.view.FullScreenDialog
import com.tencent.start.base.common.view.SimpleDialog
import com.tencent.start.ui.StartBaseActivity
import kotlin.math.roundToInt
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Shows an image-only popup whose image and close views are its only controls; each reports to the
 * listener, which may be null, and then dismisses the dialog.
 */
fun StartBaseActivity.showBigImageDialog(url: String, listener: FloatDialogListener? = null) {

    val dialog = FullScreenDialog(
        this,
        AppResource.StyleRes.MainDialogTheme,
        AppResource.LayoutIds.tips_image_ads,
        this.startDialogManager
    )

    // With cancelling turned off, the click handlers below are what close this dialog.
    dialog.isCancelable = false
    val binding = dialog.showDialog() as TipsImageAdsBinding


    // The suffix test ignores case, so "banner.PNG" goes through ImageLoader after
    // ApngManager.init, while an empty url or "banner.jpg" goes to ImageDisplayHelper with caching
    // on.
    if (url.length > 0
        && (url.endsWith(".png", true) || url.endsWith(".apng", true))
    ) {
        Logger2.debug("showCommonImageDialog show png.")
        ApngManager.init(this)
        ImageLoader.get().load(
            url,
            binding.btnContent,
            ImageLoader.ImageLoadOptions(-1, true, false)
        )
    } else {
        ImageDisplayHelper.display(
            this,
            url,
            binding.btnContent, ImageOption.Builder().setNeedCache(true).build()
        )
    }


    // On a square screen the image is narrowed to 61.8% of the parent width and the close button
    // to 7%; assigning the params back to each view is what applies the new constraint.
    if (isSquareScreen(this)) {
        (binding.btnContent.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.matchConstraintPercentWidth = 0.618f
            binding.btnContent.layoutParams = this
        }
        (binding.btnClose.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.matchConstraintPercentWidth = 0.07f
            binding.btnClose.layoutParams = this
        }
    }


    binding.btnContent.onClick {
        listener?.onContentClick()
        dialog.dismiss()
    }


    binding.btnClose.onClick {
        listener?.onCloseClick()
        dialog.dismiss()
    }
}


/**
 * With no buttons at all the big-image layout is used, and hasXButton is not passed there, so that
 * close button keeps its layout-defined visibility.
 */
fun StartBaseActivity.showCommonImageDialog(
    firstButton: PopupWindowButton? = null,
    secondButton: PopupWindowButton? = null,
    hasXButton: Boolean = false,
    url: String,
    listener: FloatDialogListener? = null

) {
    if (firstButton == null && secondButton == null) {
        showBigImageDialog(url, listener)
        return
    }


    showButtonImageDialog(firstButton, secondButton, hasXButton, url, listener)

}

/**
 * Uses the same image loading rule as showBigImageDialog, but in a layout with up to two buttons
 * and an optional close button.
 */
fun StartBaseActivity.showButtonImageDialog(
    firstButton: PopupWindowButton? = null,
    secondButton: PopupWindowButton? = null,
    hasXButton: Boolean = false,
    url: String,
    listener: FloatDialogListener? = null
) {
    val dialog = FullScreenDialog(
        this,
        AppResource.StyleRes.MainDialogTheme,
        AppResource.LayoutIds.tips_push_normal_dialog,
        this.startDialogManager
    )

    dialog.isCancelable = false
    val binding = dialog.showDialog() as TipsPushNormalDialogBinding

    if (url.length > 0
        && (url.endsWith(".png", true) || url.endsWith(".apng", true))
    ) {
        Logger2.debug("showCommonImageDialog show png.")
        ApngManager.init(this)
        ImageLoader.get().load(
            url,
            binding.viewBackgroundContent,
            ImageLoader.ImageLoadOptions(-1, true, false)
        )
    } else {
        ImageDisplayHelper.display(
            this,
            url,
            binding.viewBackgroundContent, ImageOption.Builder().setNeedCache(true).build()
        )
    }





    if (isSquareScreen(this)) {
        (binding.viewParent.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.matchConstraintPercentWidth = 0.618f
            binding.viewParent.layoutParams = this
        }
    }

    // limit the image height relative to the screen size
    (binding.viewBackgroundContent.layoutParams as ConstraintLayout.LayoutParams).apply {
        // For a screen whose second size value is 1080, the cap is 1080 * 0.676 = 730.08, rounded
        // to 730 pixels.
        this.matchConstraintMaxHeight =
            (DeviceUtil.getScreenSize(this@showButtonImageDialog).second.toDouble() * 0.676).roundToInt()
        binding.viewBackgroundContent.layoutParams = this
    }



    (binding.viewBackgroundContent.onClick {
        listener?.onContentClick()
        dialog.dismiss()
    })

    // A missing button is set GONE rather than INVISIBLE so it takes no space in the layout.
    if (null != firstButton) {
        binding.btnFirst.applyButtonStyle(firstButton)

        binding.btnFirst.onClick {
            listener?.onFirstButtonClick()
            dialog.dismiss()
        }
    } else {
        binding.btnFirst.visibility = View.GONE
    }


    if (null != secondButton) {
        binding.btnSecond.applyButtonStyle(secondButton)
        binding.btnSecond.onClick {
            listener?.onSecondButtonClick()
            dialog.dismiss()
        }
    } else {
        binding.btnSecond.visibility = View.GONE
    }

    // The close handler is attached even when hasXButton hides the button, so it responds whenever
    // the button is visible.
    binding.btnClose.visibility = if (hasXButton) View.VISIBLE else View.GONE
    binding.btnClose.onClick {
        listener?.onCloseClick()
        dialog.dismiss()
    }
}

/**
 * The title is plain text and the content is HTML; buttons follow the same null-means-hidden rule
 * as the image popup.
 */
fun StartBaseActivity.showCommonTextDialog(
    title: String,
    content: String,

    hasX: Boolean = false,
    btnFirstData: PopupWindowButton? = null,
    btnSecondData: PopupWindowButton? = null,
    listener: FloatDialogListener? = null
) {
    val dialog = FullScreenDialog(
        this,
        AppResource.StyleRes.MainDialogTheme,
        AppResource.LayoutIds.tips_txt_ads,
        this.startDialogManager
    )

    dialog.isCancelable = false
    val binding = dialog.showDialog() as TipsTxtAdsBinding
    binding.btnClose.visibility = if (hasX) View.VISIBLE else View.GONE
    // An empty title hides the title view instead of leaving a blank line.
    if (title.length > 0) {
        binding.tvTitle.text = title
    } else {
        binding.tvTitle.visibility = View.GONE
    }

    // LinkMovementMethod lets links inside the HTML content respond to taps.
    binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
    binding.tvContent.text = Html.fromHtml(content)

    if (null != btnFirstData) {
        binding.btnFirst.applyButtonStyle(btnFirstData)

        binding.btnFirst.onClick {
            listener?.onFirstButtonClick()
            dialog.dismiss()
        }
    } else {
        binding.btnFirst.visibility = View.GONE
    }


    if (null != btnSecondData) {
        binding.btnSecond.applyButtonStyle(btnSecondData)
        binding.btnSecond.onClick {
            listener?.onSecondButtonClick()
            dialog.dismiss()
        }
    } else {
        binding.btnSecond.visibility = View.GONE
    }

    binding.btnClose.onClick {
        listener?.onCloseClick()
        dialog.dismiss()
    }


    // With neither button present the whole button row is hidden, leaving only the content and the
    // optional close button.
    if (null == btnFirstData && null == btnSecondData) {
        binding.llBtns.visibility = View.GONE
    }
}


/**
 * Any type other than "txt" or "img" falls through the when and shows nothing beyond the log line.
 */
fun StartBaseActivity.showOperatingDialog(
    popupWindowItem: PopupWindowItem,
    listener: FloatDialogListener
) {
    Logger2.info("showOperatingDialog $popupWindowItem")
    when (popupWindowItem.type) {
        "txt" ->
            showCommonTextDialog(
                popupWindowItem.title,
                popupWindowItem.content,

                popupWindowItem.hasX,
                popupWindowItem.firstButton,
                popupWindowItem.secondButton,
                listener
            )

        "img" ->
            showCommonImageDialog(

                popupWindowItem.firstButton,
                popupWindowItem.secondButton,
                popupWindowItem.hasX,

                popupWindowItem.imgUrl,
                listener
            )
    }
}


/**
 * Text is always white; "highlight" and "yellowHighlight" get a gradient background and fake bold,
 * and any other style gets the solid background without fake bold being set.
 */
fun Button.applyButtonStyle(popupWindowButton: PopupWindowButton) {
    this.text = popupWindowButton.name
    this.setTextColor(Color.WHITE)
    when {
        popupWindowButton.style == "highlight" -> {
            this.setBackgroundResource(AppResource.DrawableRes.btn_rect_gradient_positive)
            this.paint.isFakeBoldText = true
        }
        popupWindowButton.style == "yellowHighlight" -> {
            this.setBackgroundResource(AppResource.DrawableRes.btn_rect_gradient_positive_business)
            this.paint.isFakeBoldText = true
        }
        else -> this.setBackgroundResource(AppResource.DrawableRes.btn_rect_solod_second_negative)
    }
}

/**
 * This popup's controls are driven through AdTipsObservables commands bound into the layout rather
 * than click listeners, and the dialog is returned so the caller can keep it or close it.
 */
fun StartBaseActivity.showQueuePermissionDialog(
    tips: Boolean,
    listener: FloatDialogListener? = null
): SimpleDialog {
    val dialog = FullScreenDialog(
        this,
        AppResource.StyleRes.MainDialogTheme,
        AppResource.LayoutIds.dialog_queue_permission,
        this.startDialogManager
    )


    // A fresh observables object is made per dialog, so the commands set below each refer to this
    // dialog only.
    val tipsObservables = AdTipsObservables()

    val binding = dialog.showDialog() as QueuePermissionDialogBinding
    binding.run {
        this.queueItem = tipsObservables
    }
    // Here cancelling is turned off after showDialog, whereas the other popups set it before.
    dialog.isCancelable = false
    tipsObservables.tipsVisible.set(tips)
    // The dialog is dismissed before onPermissionClick runs, so the listener sees it already closing.
    tipsObservables.tipsView.set(DelegateCommand(
        {
            dialog.dismiss()
            listener?.onPermissionClick()
        }
    ))

    // The command's AdTipsObservables argument is ignored; it dismisses the dialog and then
    // reports onConfirmClick.
    tipsObservables.tipsCloseCmd.set(DelegateCommandWithParam(
        { _: AdTipsObservables ->
            dialog.dismiss()
            listener?.onConfirmClick()
        }
    ))

    // Unlike the other commands, this one reports the choice without dismissing the dialog, so it
    // stays open after onChoiceClick or onSpecialClick (the box checked or cleared).
    tipsObservables.tipsClickCmd.set(
        DelegateCommandWithParam(
            { it: Boolean ->
                if (it) {
                    listener?.onChoiceClick()
                } else {
                    listener?.onSpecialClick()
                }
            }
        )
    )


    return dialog
}
