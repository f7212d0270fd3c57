/*
 * Fluent builder that gathers the texts, button labels and click callbacks for a CustomAlert, then
 * passes them all to its constructor in build. String resource ids are resolved right away through
 * the activity's getString. Each setter returns the builder, so calls can be chained in any order.
 * A message and a first label must be set before build.
 */
package app.toast

import android.text.Spanned
import androidx.fragment.app.FragmentActivity
import app.dialog.DialogPriority
import app.dialog.StartDialogManager

class CustomAlertBuilder(
    val context: FragmentActivity,
    val layoutId: Int,
    val themeId: Int,
    val startDialogManager: StartDialogManager,
    val dialogPriority: DialogPriority = DialogPriority.TWO
) {

    private var title: String? = null
    /**
     * Must be set through one of the setMessage overloads before build, or reading it there throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var message: CharSequence
    private var subMessage: CharSequence? = null
    /**
     * Must be set through setFirst before build, for the same reason as message.
     */
    private lateinit var first: String
    private var second: String? = null
    private var operateTag: String? = null
    private var firstButton: (() -> Unit)? = null
    private var secondButton: (() -> Unit)? = null
    private var closeButton: (() -> Unit)? = null
    /**
     * Asked by the alert whether it may close. When no callback is given, the answer is yes.
     */
    private var canDismiss: (() -> Boolean)? = null

    fun setTitle(titleId: Int): CustomAlertBuilder {
        this.title = context.getString(titleId)
        return this
    }

    fun setTitle(title: String): CustomAlertBuilder {
        this.title = title
        return this
    }



    fun setMessage(message: Spanned): CustomAlertBuilder {
        this.message = message
        return this
    }

    fun setFirst(firstId: Int): CustomAlertBuilder {
        this.first = context.getString(firstId)
        return this
    }

    fun setMessage(messageId: Int): CustomAlertBuilder {
        this.message = context.getString(messageId)
        return this
    }

    fun setOperateTag(operateTag: String): CustomAlertBuilder {
        this.operateTag = operateTag
        return this
    }

    fun setSubMessage(messageId: Int): CustomAlertBuilder {
        this.subMessage = context.getString(messageId)
        return this
    }

    fun setFirst(first: String): CustomAlertBuilder {
        this.first = first
        return this
    }

    fun setMessage(message: String): CustomAlertBuilder {
        this.message = message
        return this
    }

    fun setSecond(secondId: Int): CustomAlertBuilder {
        this.second = context.getString(secondId)
        return this
    }

    /**
     * Passing null clears a label set earlier.
     */
    fun setSecond(second: String?): CustomAlertBuilder {
        this.second = second
        return this
    }

    fun setSubMessage(message: String): CustomAlertBuilder {
        this.subMessage = message
        return this
    }

    fun setSubMessage(message: Spanned): CustomAlertBuilder {
        this.subMessage = message
        return this
    }

    fun onCanDismiss(callback: (() -> Boolean)): CustomAlertBuilder {
        this.canDismiss = callback
        return this
    }

    fun onFirstButton(callback: (() -> Unit)): CustomAlertBuilder {
        this.firstButton = callback
        return this
    }

    fun onSecondButton(callback: (() -> Unit)): CustomAlertBuilder {
        this.secondButton = callback
        return this
    }

    fun onCloseButton(callback: (() -> Unit)): CustomAlertBuilder {
        this.closeButton = callback
        return this
    }

    fun build(): CustomAlert {
        // The callbacks read the builder's fields each time they run, not when build runs. So a
        // callback set after build still takes effect, and one replaced later is used instead.
        val callBack = object : CustomAlert.Callback {
            override fun canDismiss(): Boolean {
                // With no callback, the alert may always be dismissed.
                return canDismiss?.invoke() ?: true
            }

            override fun onClose() {
                closeButton?.invoke()
            }

            override fun onFirst() {
                firstButton?.invoke()
            }

            override fun onSecond() {
                secondButton?.invoke()
            }
        }

        // Text fields are read once here, so changing them after build does not change this alert.
        return CustomAlert(
            context,
            layoutId,
            themeId,
            title,
            message,
            subMessage,
            first,
            second,
            operateTag,
            startDialogManager,
            dialogPriority,
            callBack
        )
    }

}
