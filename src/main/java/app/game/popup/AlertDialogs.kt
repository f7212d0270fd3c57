/*
 * Extension functions on StartBaseActivity that create and immediately show a CustomAlert,
 * differing only in which layout they inflate and which of title, message, sub-message and one or
 * two button labels they fill. Each builds a CustomAlertBuilder bound to the activity, its
 * startDialogManager, the MainDialogTheme style and a DialogPriority. It applies the preset
 * fields, runs the caller's optional block, then builds and calls show(), so the returned alert
 * has already been shown. Labels come either as string resource ids (Int) or as literal Strings,
 * and the startAlert overloads are told apart by those parameter types and counts.
 */
package app.game.popup

import android.text.Spanned
import app.config.AppResource.LayoutIds
import app.config.AppResource.StringRes
import app.config.AppResource.StyleRes
import app.dialog.DialogPriority
import app.toast.CustomAlertBuilder
import app.toast.CustomAlert
import com.tencent.start.ui.StartBaseActivity

/** 弹弹窗 */
fun StartBaseActivity.startAlert(
    message: String,
    firstRes: Int = StringRes.ok,
    dialogPriority: DialogPriority = DialogPriority.TWO,
    block: (CustomAlertBuilder.() -> Unit)? = null
): CustomAlert {
  // Every function passes the activity's startDialogManager together with dialogPriority;
  // DialogPriority.TWO is the default everywhere except startProtocolAlert, which defaults to TOP.
  return CustomAlertBuilder(
          this, LayoutIds.layout_alert, StyleRes.MainDialogTheme, startDialogManager, dialogPriority
      )
      .apply {
        setMessage(message)
        // firstRes defaults to StringRes.ok, so startAlert("Saved") sets a single button label
        // from that resource.
        setFirst(firstRes)
        // The block runs after the preset setters, so any setter it calls is applied after them;
        // passing null skips this step and leaves only the fields set above.
        block?.invoke(this)
      }
      .build()
      .apply { show() }
}

/**
 * Dark-layout variant taking all text as Strings, with a title, message, sub-message and two
 * button labels.
 */
fun StartBaseActivity.startAlertInCloudDesktop(
    title: String,
    message: String,
    subMessage: String,
    first: String,
    second: String,
    dialogPriority: DialogPriority = DialogPriority.TWO,
    block: (CustomAlertBuilder.() -> Unit)? = null
): CustomAlert {
  // This layout is used only here; the next two functions repeat the same setters against
  // layout_alert_dark_close and layout_alert_dark_with_fatal.
  return CustomAlertBuilder(
          this,
          LayoutIds.layout_alert_dark,
          StyleRes.MainDialogTheme,
          startDialogManager,
          dialogPriority
      )
      .apply {
        setTitle(title)
        setMessage(message)
        setSubMessage(subMessage)
        setFirst(first)
        setSecond(second)
        block?.invoke(this)
      }
      .build()
      .apply { show() }
}

/**
 * Same parameters and setters as startAlertInCloudDesktop; only the layout differs.
 */
fun StartBaseActivity.startAlertInCloudDesktopClose(
    title: String,
    message: String,
    subMessage: String,
    first: String,
    second: String,
    dialogPriority: DialogPriority = DialogPriority.TWO,
    block: (CustomAlertBuilder.() -> Unit)? = null
): CustomAlert {
  return CustomAlertBuilder(
          this,
          LayoutIds.layout_alert_dark_close,
          StyleRes.MainDialogTheme,
          startDialogManager,
          dialogPriority
      )
      .apply {
        setTitle(title)
        setMessage(message)
        setSubMessage(subMessage)
        setFirst(first)
        setSecond(second)
        block?.invoke(this)
      }
      .build()
      .apply { show() }
}

/**
 * Same parameters and setters again, inflating layout_alert_dark_with_fatal.
 */
fun StartBaseActivity.startWarnAlertInCloudDesktop(
    title: String,
    message: String,
    subMessage: String,
    first: String,
    second: String,
    dialogPriority: DialogPriority = DialogPriority.TWO,
    block: (CustomAlertBuilder.() -> Unit)? = null
): CustomAlert {
  return CustomAlertBuilder(
          this,
          LayoutIds.layout_alert_dark_with_fatal,
          StyleRes.MainDialogTheme,
          startDialogManager,
          dialogPriority
      )
      .apply {
        setTitle(title)
        setMessage(message)
        setSubMessage(subMessage)
        setFirst(first)
        setSecond(second)
        block?.invoke(this)
      }
      .build()
      .apply { show() }
}

/** 弹弹窗 */
fun StartBaseActivity.startAlert(
    message: String,
    firstRes: Int,
    secondRes: Int,
    dialogPriority: DialogPriority = DialogPriority.TWO,
    block: (CustomAlertBuilder.() -> Unit)? = null
): CustomAlert {
  // Chosen by a message plus two resource ids, e.g. startAlert(msg, okRes, cancelRes); the
  // single-button overload cannot take that call because its third parameter is a DialogPriority,
  // not an Int.
  return CustomAlertBuilder(
          this, LayoutIds.layout_alert, StyleRes.MainDialogTheme, startDialogManager, dialogPriority
      )
      .apply {
        setMessage(message)
        setFirst(firstRes)
        setSecond(secondRes)
        block?.invoke(this)
      }
      .build()
      .apply { show() }
}

/**
 * Title is a resource id here, and the layout is layout_alert_with_title2_close.
 */
fun StartBaseActivity.startAlertClose(
    titleRes: Int,
    message: String,
    firstRes: Int,
    secondRes: Int,
    dialogPriority: DialogPriority = DialogPriority.TWO,
    block: (CustomAlertBuilder.() -> Unit)? = null
): CustomAlert {
  return CustomAlertBuilder(
          this,
          LayoutIds.layout_alert_with_title2_close,
          StyleRes.MainDialogTheme,
          startDialogManager,
          dialogPriority
      )
      .apply {
        // setTitle takes an Int resource id here while the cloud desktop variants pass a String,
        // so the builder accepts both forms.
        setTitle(titleRes)
        setMessage(message)
        setFirst(firstRes)
        setSecond(secondRes)
        block?.invoke(this)
      }
      .build()
      .apply { show() }
}

/**
 * Same shape as startAlertClose, but with layout_alert_with_title2_coin.
 */
fun StartBaseActivity.startCoinAlert(
    titleRes: Int,
    message: String,
    firstRes: Int,
    secondRes: Int,
    dialogPriority: DialogPriority = DialogPriority.TWO,
    block: (CustomAlertBuilder.() -> Unit)? = null
): CustomAlert {
  return CustomAlertBuilder(
          this,
          LayoutIds.layout_alert_with_title2_coin,
          StyleRes.MainDialogTheme,
          startDialogManager,
          dialogPriority
      )
      .apply {
        setTitle(titleRes)
        setMessage(message)
        setFirst(firstRes)
        setSecond(secondRes)
        block?.invoke(this)
      }
      .build()
      .apply { show() }
}

/**
 * Same shape as startAlertClose, but with layout_alert_with_fatal.
 */
fun StartBaseActivity.startWarnAlert(
    titleRes: Int,
    message: String,
    firstRes: Int,
    secondRes: Int,
    dialogPriority: DialogPriority = DialogPriority.TWO,
    block: (CustomAlertBuilder.() -> Unit)? = null
): CustomAlert {
  return CustomAlertBuilder(
          this,
          LayoutIds.layout_alert_with_fatal,
          StyleRes.MainDialogTheme,
          startDialogManager,
          dialogPriority
      )
      .apply {
        setTitle(titleRes)
        setMessage(message)
        setFirst(firstRes)
        setSecond(secondRes)
        block?.invoke(this)
      }
      .build()
      .apply { show() }
}

/** 弹弹窗 */
fun StartBaseActivity.startAlert(
    titleRes: Int,
    message: String,
    firstRes: Int,
    dialogPriority: DialogPriority = DialogPriority.TWO,
    block: (CustomAlertBuilder.() -> Unit)? = null
): CustomAlert {
  // Title-and-one-button variant; a leading Int selects it over the message-first overload, e.g.
  // startAlert(titleRes, "text", okRes).
  return CustomAlertBuilder(
          this,
          LayoutIds.layout_alert_with_title,
          StyleRes.MainDialogTheme,
          startDialogManager,
          dialogPriority
      )
      .apply {
        setTitle(titleRes)
        setMessage(message)
        setFirst(firstRes)
        block?.invoke(this)
      }
      .build()
      .apply { show() }
}

/** 弹弹窗 */
fun StartBaseActivity.startAlert(
    title: String,
    message: String,
    button: String,
    dialogPriority: DialogPriority = DialogPriority.TWO,
    block: (CustomAlertBuilder.() -> Unit)? = null
): CustomAlert {
  // String counterpart of the overload above, sharing layout_alert_with_title; the single label
  // goes to setFirst.
  return CustomAlertBuilder(
          this,
          LayoutIds.layout_alert_with_title,
          StyleRes.MainDialogTheme,
          startDialogManager,
          dialogPriority
      )
      .apply {
        setTitle(title)
        setMessage(message)
        setFirst(button)
        block?.invoke(this)
      }
      .build()
      .apply { show() }
}

/** 弹弹窗 */
fun StartBaseActivity.startAlert(
    titleRes: Int,
    message: String,
    firstRes: Int,
    secondRes: Int,
    dialogPriority: DialogPriority = DialogPriority.TWO,
    block: (CustomAlertBuilder.() -> Unit)? = null
): CustomAlert {
  // Same setters as startWarnAlert and startAlertClose on layout_alert_with_title2; the leading
  // Int title separates it from the message-first two-button overload.
  return CustomAlertBuilder(
          this,
          LayoutIds.layout_alert_with_title2,
          StyleRes.MainDialogTheme,
          startDialogManager,
          dialogPriority
      )
      .apply {
        setTitle(titleRes)
        setMessage(message)
        setFirst(firstRes)
        setSecond(secondRes)
        block?.invoke(this)
      }
      .build()
      .apply { show() }
}

/** 弹弹窗 */
fun StartBaseActivity.startAlert(
    title: String,
    message: String,
    subMessage: String,
    first: String,
    second: String,
    dialogPriority: DialogPriority = DialogPriority.TWO,
    block: (CustomAlertBuilder.() -> Unit)? = null
): CustomAlert {
  // Five Strings select this overload, the light-layout counterpart of startAlertInCloudDesktop
  // using layout_alert_with_sub_message.
  return CustomAlertBuilder(
          this,
          LayoutIds.layout_alert_with_sub_message,
          StyleRes.MainDialogTheme,
          startDialogManager,
          dialogPriority
      )
      .apply {
        setTitle(title)
        setMessage(message)
        setSubMessage(subMessage)
        setFirst(first)
        setSecond(second)
        block?.invoke(this)
      }
      .build()
      .apply { show() }
}

/**
 * Protocol variant: the message is a Spanned, allowing styled text, and priority defaults to TOP
 * instead of TWO.
 */
fun StartBaseActivity.startProtocolAlert(
    subMessageRes: Int,
    message: Spanned,
    firstRes: Int,
    secondRes: Int,
    dialogPriority: DialogPriority = DialogPriority.TOP,
    block: (CustomAlertBuilder.() -> Unit)? = null
): CustomAlert {
  return CustomAlertBuilder(
          this,
          LayoutIds.layout_custom_alert_protocol,
          StyleRes.MainDialogTheme,
          startDialogManager,
          dialogPriority
      )
      .apply {
        // The sub-message is a resource id here while the main message is the Spanned passed in;
        // no title is set.
        setSubMessage(subMessageRes)
        setMessage(message)
        setFirst(firstRes)
        setSecond(secondRes)
        block?.invoke(this)
      }
      .build()
      .apply { show() }
}
