/*
 * Builds custom notification tips for PlayActivity and arbitrates among them, with one
 * notification on screen at a time and the rest waiting in notifyQueue. Each startNotify overload
 * configures a CustomNotifyTipsBuilder from its own mix of message or countdown formatter,
 * optional icon, and up to two buttons, then applies the caller's config block and builds. If
 * currentNotify is set, the new tips go to conflictAction, which cancels, queues or puts them
 * first by LaunchPolicy. Otherwise they are prepared and shown at once. nextNotify takes the head
 * of the queue, and clearNotify releases currentNotify, pendingNotify and every queued entry.
 */
package app.game.popup

import app.config.AppResource
import app.toast.CustomNotifyTips
import app.toast.CustomNotifyTipsBuilder
import com.tencent.start.ui.PlayActivity

/**
 * 显示队列中的下一条通知。
 */
fun PlayActivity.nextNotify() {
    // poll removes and returns the head of the queue, or null when the queue is empty, so REPLACE
    // and EXCLUSIVE entries placed by addFirst come out here before older QUEUE entries.
    val nextTips = notifyQueue.poll()

    // prepareShow is skipped when the queue was empty, but the poll result is still handed on
    // below.
    nextTips?.prepareShow()

    // On an empty queue this call receives null, so showNotify decides what an absent next
    // notification means.
    showNotify(nextTips)
}

/**
 * 显示纯文本提示消息。
 */
fun PlayActivity.startNotify(
    message: CharSequence,
    duration: Int,
    strategy: LaunchPolicy = LaunchPolicy.QUEUE,
    config: (CustomNotifyTipsBuilder.() -> Unit)? = null,
): CustomNotifyTips {
    // Every overload starts from this same layout and the same 0.3f argument; only the builder
    // calls inside apply differ between them.
    val tipsBuilder =
        CustomNotifyTipsBuilder(this, AppResource.Layout.layout_custom_notify_tips, 0.3f).apply {
            // Plain text variant: the message is set once, and no countdown formatter is set here.
            setMessage(message)
            setDuration(duration)
            // config runs last inside apply, so any setter it calls overrides the message and
            // duration set just above.
            config?.invoke(this)
        }

    // The instance is built before the conflict check, so a tips object exists even when ABANDON
    // then cancels it.
    val customNotifyTips = tipsBuilder.build()

    // Only a non-null currentNotify counts as a conflict; pendingNotify and the queue's length
    // play no part in this choice.
    if (currentNotify != null) {
        conflictAction(strategy, customNotifyTips)
    } else {
        // prepareShow comes before showNotify, the same order nextNotify uses for queued entries.
        customNotifyTips.prepareShow()

        showNotify(customNotifyTips)
    }
    // The caller receives the instance whatever the outcome: shown, waiting in the queue, or
    // already cancelled under ABANDON.
    return customNotifyTips
}

/**
 * 显示带倒计时的提示消息。
 */
fun PlayActivity.startNotify(
    countDownFormatter: (Int) -> CharSequence,
    duration: Int,
    strategy: LaunchPolicy = LaunchPolicy.QUEUE,
    config: (CustomNotifyTipsBuilder.() -> Unit)? = null,
): CustomNotifyTips {
    // Countdown variant: the visible text comes from countDownFormatter, which maps an Int to
    // text, in place of a fixed message.
    val tipsBuilder =
        CustomNotifyTipsBuilder(this, AppResource.Layout.layout_custom_notify_tips, 0.3f).apply {
            // The builder keeps the formatter itself rather than a precomputed string.
            setCountDownFormatter(countDownFormatter)
            setDuration(duration)
            config?.invoke(this)
        }

    // The conflict handling that follows is identical to the message overloads.
    val customNotifyTips = tipsBuilder.build()

    if (currentNotify != null) {
        conflictAction(strategy, customNotifyTips)
    } else {
        customNotifyTips.prepareShow()

        showNotify(customNotifyTips)
    }
    return customNotifyTips
}

/**
 * 显示带一个按钮的文本提示消息。
 */
fun PlayActivity.startNotify(
    message: CharSequence,
    first: TipsButton,
    duration: Int,
    strategy: LaunchPolicy = LaunchPolicy.QUEUE,
    config: (CustomNotifyTipsBuilder.() -> Unit)? = null,
): CustomNotifyTips {
    // Same builder setup as the plain overload, plus one button described by a TipsButton.
    val tipsBuilder =
        CustomNotifyTipsBuilder(this, AppResource.Layout.layout_custom_notify_tips, 0.3f).apply {
            setMessage(message)
            // 设置按钮
            if (first.text != null) {
                // A literal text on the button wins; textId is used only when text is null.
                setFirst(first.text)
            } else {
                setFirst(first.textId)
            }

            // Colour and background are set unconditionally, whichever source supplied the label.
            setFirstColor(first.textColorId)
            setFirstBackground(first.backgroundId)

            // The corner mark is optional: when it is null, neither corner mark setter is called,
            // so the builder keeps whatever it had.
            if (first.cornerMark != null) {
                setFirstCornerMark(first.cornerMark.textId)
                setFirstCornerMarkBackground(first.cornerMark.backgroundId)
            }

            setDuration(duration)
            config?.invoke(this)
        }

    val customNotifyTips = tipsBuilder.build()

    if (currentNotify != null) {
        // A busy screen sends this one-button tip through the same LaunchPolicy handling as every
        // other overload.
        conflictAction(strategy, customNotifyTips)
    } else {
        customNotifyTips.prepareShow()

        showNotify(customNotifyTips)
    }

    return customNotifyTips
}

/**
 * 显示带一个按钮并带倒计时的提示消息。
 */
fun PlayActivity.startNotify(
    countDownFormatter: (Int) -> CharSequence,
    first: TipsButton,
    duration: Int,
    strategy: LaunchPolicy = LaunchPolicy.QUEUE,
    config: (CustomNotifyTipsBuilder.() -> Unit)? = null,
): CustomNotifyTips {
    val tipsBuilder =
        CustomNotifyTipsBuilder(this, AppResource.Layout.layout_custom_notify_tips, 0.3f).apply {
            // Countdown text plus one button; the button block matches the message version.
            setCountDownFormatter(countDownFormatter)
            // 设置按钮
            if (first.text != null) {
                // Same precedence as elsewhere: text first, textId as fallback.
                setFirst(first.text)
            } else {
                setFirst(first.textId)
            }

            setFirstColor(first.textColorId)
            setFirstBackground(first.backgroundId)

            // Corner mark text and background are always set together, never only one of them.
            if (first.cornerMark != null) {
                setFirstCornerMark(first.cornerMark.textId)
                setFirstCornerMarkBackground(first.cornerMark.backgroundId)
            }

            // Duration is set after the button so that config, applied next, can still replace
            // either.
            setDuration(duration)
            config?.invoke(this)
        }

    val customNotifyTips = tipsBuilder.build()

    if (currentNotify != null) {
        conflictAction(strategy, customNotifyTips)
    } else {
        customNotifyTips.prepareShow()

        showNotify(customNotifyTips)
    }

    return customNotifyTips
}

/**
 * 显示带两个按钮的文本提示消息。
 */
fun PlayActivity.startNotify(
    message: CharSequence,
    first: TipsButton,
    second: TipsButton,
    duration: Int,
    strategy: LaunchPolicy = LaunchPolicy.QUEUE,
    config: (CustomNotifyTipsBuilder.() -> Unit)? = null,
): CustomNotifyTips {
    val tipsBuilder =
        CustomNotifyTipsBuilder(this, AppResource.Layout.layout_custom_notify_tips, 0.3f).apply {
            // Two-button variant: the first button is configured fully before the second.
            setMessage(message)
            // 设置按钮
            if (first.text != null) {
                setFirst(first.text)
            } else {
                setFirst(first.textId)
            }

            setFirstColor(first.textColorId)
            setFirstBackground(first.backgroundId)

            if (first.cornerMark != null) {
                setFirstCornerMark(first.cornerMark.textId)
                setFirstCornerMarkBackground(first.cornerMark.backgroundId)
            }
            // 设置按钮
            if (second.text != null) {
                // The second button follows the same rule: text when present, otherwise textId.
                setSecond(second.text)
            } else {
                setSecond(second.textId)
            }

            setSecondColor(second.textColorId)
            setSecondBackground(second.backgroundId)

            // The second corner mark is independent of the first, so either button may have one
            // alone.
            if (second.cornerMark != null) {
                setSecondCornerMark(second.cornerMark.textId)
                setSecondCornerMarkBackground(second.cornerMark.backgroundId)
            }

            setDuration(duration)
            config?.invoke(this)
        }

    val customNotifyTips = tipsBuilder.build()

    if (currentNotify != null) {
        conflictAction(strategy, customNotifyTips)
    } else {
        customNotifyTips.prepareShow()

        showNotify(customNotifyTips)
    }

    return customNotifyTips
}

/**
 * 显示带两个按钮并带倒计时的提示消息。
 */
fun PlayActivity.startNotify(
    countDownFormatter: (Int) -> CharSequence,
    first: TipsButton,
    second: TipsButton,
    duration: Int,
    strategy: LaunchPolicy = LaunchPolicy.QUEUE,
    config: (CustomNotifyTipsBuilder.() -> Unit)? = null,
): CustomNotifyTips {
    val tipsBuilder =
        CustomNotifyTipsBuilder(this, AppResource.Layout.layout_custom_notify_tips, 0.3f).apply {
            // Countdown plus two buttons; the setters match the message version except for the
            // text source.
            setCountDownFormatter(countDownFormatter)

            // 设置按钮
            if (first.text != null) {
                setFirst(first.text)
            } else {
                setFirst(first.textId)
            }

            setFirstColor(first.textColorId)
            setFirstBackground(first.backgroundId)

            if (first.cornerMark != null) {
                setFirstCornerMark(first.cornerMark.textId)
                setFirstCornerMarkBackground(first.cornerMark.backgroundId)
            }
            // 设置按钮
            if (second.text != null) {
                // Second label precedence again: a non-null text replaces the resource id.
                setSecond(second.text)
            } else {
                setSecond(second.textId)
            }

            setSecondColor(second.textColorId)
            setSecondBackground(second.backgroundId)

            // Applied only when this button carries a corner mark.
            if (second.cornerMark != null) {
                setSecondCornerMark(second.cornerMark.textId)
                setSecondCornerMarkBackground(second.cornerMark.backgroundId)
            }

            setDuration(duration)
            config?.invoke(this)
        }

    val customNotifyTips = tipsBuilder.build()

    if (currentNotify != null) {
        conflictAction(strategy, customNotifyTips)
    } else {
        customNotifyTips.prepareShow()

        showNotify(customNotifyTips)
    }

    return customNotifyTips
}

/**
 * 显示带图标的提示消息。
 */
fun PlayActivity.startNotify(
    icon: TipsIcon,
    message: CharSequence,
    duration: Int,
    strategy: LaunchPolicy = LaunchPolicy.QUEUE,
    config: (CustomNotifyTipsBuilder.() -> Unit)? = null,
): CustomNotifyTips {
    val tipsBuilder =
        CustomNotifyTipsBuilder(this, AppResource.Layout.layout_custom_notify_tips, 0.3f).apply {
            // The icon variants pass both the icon id and its ratio from TipsIcon before any text
            // is set.
            setIconId(icon.iconId)
            setIconRatio(icon.iconRatio)
            setMessage(message)
            setDuration(duration)
            config?.invoke(this)
        }

    val customNotifyTips = tipsBuilder.build()

    if (currentNotify != null) {
        conflictAction(strategy, customNotifyTips)
    } else {
        customNotifyTips.prepareShow()

        showNotify(customNotifyTips)
    }
    return customNotifyTips
}

/**
 * 显示带图标和倒计时的提示消息。
 */
fun PlayActivity.startNotify(
    icon: TipsIcon,
    countDownFormatter: (Int) -> CharSequence,
    duration: Int,
    strategy: LaunchPolicy = LaunchPolicy.QUEUE,
    config: (CustomNotifyTipsBuilder.() -> Unit)? = null,
): CustomNotifyTips {
    val tipsBuilder =
        CustomNotifyTipsBuilder(this, AppResource.Layout.layout_custom_notify_tips, 0.3f).apply {
            // Icon with countdown: the icon setters come first, then the formatter takes the place
            // of a message.
            setIconId(icon.iconId)
            setIconRatio(icon.iconRatio)
            setCountDownFormatter(countDownFormatter)
            setDuration(duration)
            config?.invoke(this)
        }

    val customNotifyTips = tipsBuilder.build()

    if (currentNotify != null) {
        conflictAction(strategy, customNotifyTips)
    } else {
        customNotifyTips.prepareShow()

        showNotify(customNotifyTips)
    }

    return customNotifyTips
}

/**
 * 显示带图标和一个按钮的提示消息。
 */
fun PlayActivity.startNotify(
    icon: TipsIcon,
    message: CharSequence,
    first: TipsButton,
    duration: Int,
    strategy: LaunchPolicy = LaunchPolicy.QUEUE,
    config: (CustomNotifyTipsBuilder.() -> Unit)? = null,
): CustomNotifyTips {
    val tipsBuilder =
        CustomNotifyTipsBuilder(this, AppResource.Layout.layout_custom_notify_tips, 0.3f).apply {
            // Icon, message and one button: icon fields, then the message, then the button block.
            setIconId(icon.iconId)
            setIconRatio(icon.iconRatio)
            setMessage(message)
            // 设置按钮
            if (first.text != null) {
                setFirst(first.text)
            } else {
                setFirst(first.textId)
            }

            setFirstColor(first.textColorId)
            setFirstBackground(first.backgroundId)

            if (first.cornerMark != null) {
                setFirstCornerMark(first.cornerMark.textId)
                setFirstCornerMarkBackground(first.cornerMark.backgroundId)
            }

            setDuration(duration)
            config?.invoke(this)
        }

    // From build onward this matches every other overload.
    val customNotifyTips = tipsBuilder.build()

    if (currentNotify != null) {
        conflictAction(strategy, customNotifyTips)
    } else {
        customNotifyTips.prepareShow()

        showNotify(customNotifyTips)
    }

    return customNotifyTips
}

/**
 * 显示带图标、倒计时和一个按钮的提示消息。
 */
fun PlayActivity.startNotify(
    icon: TipsIcon,
    countDownFormatter: (Int) -> CharSequence,
    first: TipsButton,
    duration: Int,
    strategy: LaunchPolicy = LaunchPolicy.QUEUE,
    config: (CustomNotifyTipsBuilder.() -> Unit)? = null,
): CustomNotifyTips {
    val tipsBuilder =
        CustomNotifyTipsBuilder(this, AppResource.Layout.layout_custom_notify_tips, 0.3f).apply {
            // Icon, countdown and one button; only the text source differs from the overload
            // above.
            setIconId(icon.iconId)
            setIconRatio(icon.iconRatio)
            setCountDownFormatter(countDownFormatter)
            // 设置按钮
            if (first.text != null) {
                setFirst(first.text)
            } else {
                setFirst(first.textId)
            }

            setFirstColor(first.textColorId)
            setFirstBackground(first.backgroundId)

            if (first.cornerMark != null) {
                setFirstCornerMark(first.cornerMark.textId)
                setFirstCornerMarkBackground(first.cornerMark.backgroundId)
            }

            setDuration(duration)
            config?.invoke(this)
        }

    val customNotifyTips = tipsBuilder.build()

    if (currentNotify != null) {
        conflictAction(strategy, customNotifyTips)
    } else {
        customNotifyTips.prepareShow()

        showNotify(customNotifyTips)
    }

    return customNotifyTips
}

/**
 * 显示带图标、两个按钮的提示消息。
 */
fun PlayActivity.startNotify(
    icon: TipsIcon,
    message: CharSequence,
    first: TipsButton,
    second: TipsButton,
    duration: Int,
    strategy: LaunchPolicy = LaunchPolicy.QUEUE,
    config: (CustomNotifyTipsBuilder.() -> Unit)? = null,
): CustomNotifyTips {
    // The richest message form, with an icon and two buttons, each configured in turn.
    val tipsBuilder =
        CustomNotifyTipsBuilder(this, AppResource.Layout.layout_custom_notify_tips, 0.3f).apply {
            setIconId(icon.iconId)
            setIconRatio(icon.iconRatio)
            setMessage(message)
            // 设置按钮
            if (first.text != null) {
                setFirst(first.text)
            } else {
                setFirst(first.textId)
            }

            setFirstColor(first.textColorId)
            setFirstBackground(first.backgroundId)

            if (first.cornerMark != null) {
                setFirstCornerMark(first.cornerMark.textId)
                setFirstCornerMarkBackground(first.cornerMark.backgroundId)
            }
            // 设置按钮
            if (second.text != null) {
                setSecond(second.text)
            } else {
                setSecond(second.textId)
            }

            setSecondColor(second.textColorId)
            setSecondBackground(second.backgroundId)

            if (second.cornerMark != null) {
                setSecondCornerMark(second.cornerMark.textId)
                setSecondCornerMarkBackground(second.cornerMark.backgroundId)
            }

            setDuration(duration)
            config?.invoke(this)
        }

    val customNotifyTips = tipsBuilder.build()

    if (currentNotify != null) {
        conflictAction(strategy, customNotifyTips)
    } else {
        customNotifyTips.prepareShow()

        showNotify(customNotifyTips)
    }

    return customNotifyTips
}

/**
 * 显示带图标、倒计时和两个按钮的提示消息。
 */
fun PlayActivity.startNotify(
    icon: TipsIcon,
    countDownFormatter: (Int) -> CharSequence,
    first: TipsButton,
    second: TipsButton,
    duration: Int,
    strategy: LaunchPolicy = LaunchPolicy.QUEUE,
    config: (CustomNotifyTipsBuilder.() -> Unit)? = null,
): CustomNotifyTips {
    val tipsBuilder =
        CustomNotifyTipsBuilder(this, AppResource.Layout.layout_custom_notify_tips, 0.3f).apply {
            // Icon, countdown and two buttons; the config block can still override any of these
            // settings.
            setIconId(icon.iconId)
            setIconRatio(icon.iconRatio)
            setCountDownFormatter(countDownFormatter)

            // 设置按钮
            if (first.text != null) {
                setFirst(first.text)
            } else {
                setFirst(first.textId)
            }

            setFirstColor(first.textColorId)
            setFirstBackground(first.backgroundId)

            if (first.cornerMark != null) {
                setFirstCornerMark(first.cornerMark.textId)
                setFirstCornerMarkBackground(first.cornerMark.backgroundId)
            }
            // 设置按钮
            if (second.text != null) {
                setSecond(second.text)
            } else {
                setSecond(second.textId)
            }

            setSecondColor(second.textColorId)
            setSecondBackground(second.backgroundId)

            if (second.cornerMark != null) {
                setSecondCornerMark(second.cornerMark.textId)
                setSecondCornerMarkBackground(second.cornerMark.backgroundId)
            }

            setDuration(duration)
            config?.invoke(this)
        }

    val customNotifyTips = tipsBuilder.build()

    // When nothing is on screen, this tip is shown at once and the queue is left untouched.
    if (currentNotify != null) {
        conflictAction(strategy, customNotifyTips)
    } else {
        customNotifyTips.prepareShow()

        showNotify(customNotifyTips)
    }

    return customNotifyTips
}

/**
 * 已有通知显示时，按策略处理新通知。
 */
fun PlayActivity.conflictAction(
    strategy: LaunchPolicy,
    customNotifyTips: CustomNotifyTips,
) {
    // All four LaunchPolicy cases are handled; the new tips are either discarded or placed in
    // notifyQueue.
    when (strategy) {
        LaunchPolicy.ABANDON -> {
            // ABANDON cancels only the new tips; currentNotify and the queue are left unchanged.
            customNotifyTips.cancel()
        }

        LaunchPolicy.QUEUE -> {
            // QUEUE appends behind existing entries. For example, with queue [A, B], adding N
            // gives [A, B, N], so N is shown third.
            notifyQueue.addLast(customNotifyTips)
        }

        LaunchPolicy.REPLACE -> {
            // REPLACE puts the new tips at the head: [A, B] becomes [N, A, B], so the next poll
            // returns N ahead of older entries.
            notifyQueue.addFirst(customNotifyTips)
            // The entry is placed in the queue before the current notification is dismissed, so
            // any poll that the dismissal triggers already finds it.
            currentNotify?.dismiss()
        }

        LaunchPolicy.EXCLUSIVE -> {
            // EXCLUSIVE drops all waiting entries first. For example, [A, B] becomes empty and
            // then [N] after the addFirst below.
            notifyQueue.clear()
            notifyQueue.addFirst(customNotifyTips)
            // As with REPLACE, the dismissal comes after the new tips are already in the queue.
            currentNotify?.dismiss()
        }
    }
}

/**
 * 清理所有通知资源。
 */
fun PlayActivity.clearNotify() {
    // currentNotify and pendingNotify are each released only when non-null.
    currentNotify?.release()
    pendingNotify?.release()
    // Each queued entry is released while the queue still holds references to them.
    notifyQueue.forEach { it.release() }
    // Clearing comes last, since clearing first would leave nothing to iterate and release.
    notifyQueue.clear()
}
