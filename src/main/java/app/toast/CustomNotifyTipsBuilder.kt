/*
 * Collects the settings for a CustomNotifyTips through chained setters and hands them all to its
 * constructor in build(). Each setter stores one value and returns the same builder. Texts given
 * as resource ids become strings from the activity at once. Colors, backgrounds and the icon stay
 * raw ids; unset ones stay -1 or null. build() does not pass the four handler lambdas directly: it
 * wraps them in one NotifyTipsListener that looks each one up when its event fires.
 */
package app.toast

import androidx.fragment.app.FragmentActivity

class CustomNotifyTipsBuilder(
        val activity: FragmentActivity,
        val layoutId: Int,
        val heightPercent: Float
) {
    /**
     * Everything stays null or -1 until its setter runs, and these defaults reach the constructor
     * unchanged, so callers set only what they need.
     */
    private var _iconId: Int? = null
    private var _iconRatio: String? = null
    private var _message: CharSequence? = null
    private var _first: CharSequence? = null
    private var _firstColor: Int = -1
    private var _firstBackground: Int = -1
    private var _firstCornerMark: String? = null
    private var _firstCornerMarkBackground: Int = -1
    private var _second: CharSequence? = null
    private var _secondColor: Int = -1
    private var _secondBackground: Int = -1
    private var _secondCornerMark: String? = null
    private var _secondCornerMarkBackground: Int = -1
    /**
     * Zero unless setDuration is called; the value is passed on with no range check here.
     */
    private var _duration = 0
    /**
     * Turns an Int supplied by CustomNotifyTips into display text; stays null if never set.
     */
    private var _countDownFormatter: ((Int) -> CharSequence)? = null
    private var _firstButton: ((CustomNotifyTips) -> Unit)? = null
    private var _secondButton: ((CustomNotifyTips) -> Unit)? = null
    private var _closeButton: (() -> Unit)? = null
    private var _closeAuto: ((CustomNotifyTips.AutoCloseReason) -> Unit)? = null

    fun setFirstCornerMark(resId: Int): CustomNotifyTipsBuilder {
        // The string is looked up now, using the activity's resources at the time of this call. An
        // unknown id throws from getString here rather than in build().
        this._firstCornerMark = activity.getString(resId)
        return this
    }

    fun setFirstCornerMarkBackground(resId: Int): CustomNotifyTipsBuilder {
        this._firstCornerMarkBackground = resId
        return this
    }

    fun setIconId(resId: Int): CustomNotifyTipsBuilder {
        this._iconId = resId
        return this
    }

    fun setSecond(resId: Int): CustomNotifyTipsBuilder {
        this._second = activity.getString(resId)
        return this
    }

    fun setSecondBackground(resId: Int): CustomNotifyTipsBuilder {
        this._secondBackground = resId
        return this
    }

    fun setSecondColor(resId: Int): CustomNotifyTipsBuilder {
        // Stored as the raw id, unlike the text setters, which resolve theirs at once.
        this._secondColor = resId
        return this
    }

    fun setSecondCornerMark(resId: Int): CustomNotifyTipsBuilder {
        this._secondCornerMark = activity.getString(resId)
        return this
    }

    fun setSecondCornerMarkBackground(resId: Int): CustomNotifyTipsBuilder {
        this._secondCornerMarkBackground = resId
        return this
    }

    fun setFirstColor(resId: Int): CustomNotifyTipsBuilder {
        this._firstColor = resId
        return this
    }

    fun setIconRatio(ratio: String): CustomNotifyTipsBuilder {
        // Kept as a plain string and passed on unparsed.
        _iconRatio = ratio
        return this
    }

    fun setMessage(message: CharSequence): CustomNotifyTipsBuilder {
        this._message = message
        return this
    }

    fun setFirstBackground(resId: Int): CustomNotifyTipsBuilder {
        this._firstBackground = resId
        return this
    }

    fun setCountDownFormatter(countDownFormatter: ((Int) -> CharSequence)?): CustomNotifyTipsBuilder {
        this._countDownFormatter = countDownFormatter
        return this
    }

    fun setFirst(text: CharSequence): CustomNotifyTipsBuilder {
        // Both setFirst overloads write the same field, so the later call wins.
        this._first = text
        return this
    }

    fun setFirst(resId: Int): CustomNotifyTipsBuilder {
        this._first = activity.getString(resId)
        return this
    }

    fun setSecond(text: CharSequence): CustomNotifyTipsBuilder {
        this._second = text
        return this
    }

    fun setDuration(duration: Int): CustomNotifyTipsBuilder {
        this._duration = duration
        return this
    }

    fun onFirstButton(f: (CustomNotifyTips) -> Unit): CustomNotifyTipsBuilder {
        // Only one handler per event is kept; calling again replaces the earlier one.
        this._firstButton = f
        return this
    }

    fun onSecondButton(f: (CustomNotifyTips) -> Unit): CustomNotifyTipsBuilder {
        this._secondButton = f
        return this
    }

    fun onCloseButton(f: () -> Unit): CustomNotifyTipsBuilder {
        this._closeButton = f
        return this
    }

    fun onCloseAuto(f: (CustomNotifyTips.AutoCloseReason) -> Unit): CustomNotifyTipsBuilder {
        this._closeAuto = f
        return this
    }

    fun build(): CustomNotifyTips {
        // Each call makes a new tip from the current field values. The listener below reads the
        // lambda fields only when an event fires, so a handler set on this builder after build()
        // still reaches tips already built.
        return CustomNotifyTips(activity, layoutId, heightPercent, _iconId, _iconRatio, _message, _first,
                _firstColor, _firstBackground, _firstCornerMark, _firstCornerMarkBackground, _second, _secondColor,
                _secondBackground, _secondCornerMark, _secondCornerMarkBackground, _duration, _countDownFormatter, object : CustomNotifyTips.NotifyTipsListener {
            override fun onSecondButtonClick(tips: CustomNotifyTips) {
                // A null handler turns the event into a no-op rather than an error.
                _secondButton?.invoke(tips)
            }

            override fun onFirstButtonClick(tips: CustomNotifyTips) {
                _firstButton?.invoke(tips)
            }

            override fun onCloseButtonClick() {
                _closeButton?.invoke()
            }

            override fun onCloseAuto(reason: CustomNotifyTips.AutoCloseReason) {
                // The reason comes from CustomNotifyTips and is forwarded unchanged.
                _closeAuto?.invoke(reason)
            }
        })
    }
}
