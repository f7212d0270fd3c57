/*
 * Data binding adapters that set a TextView's text, colors, paint flags, gravity, maximum width
 * and background from layout attributes. Each adapter handles its own attributes. Most treat null,
 * empty or non-positive resource ids as leaving the view unchanged, but textBackgroundResId and
 * isSetStrikeThru reset the view for those values. Some attributes overlap: textColor and
 * textColorId both set the text color, and strike and isSetStrikeThru both change strike-through.
 * On a view bound to both members of a pair, the adapter that runs last wins.
 */
package ui.binding

import android.graphics.Color
import android.graphics.Paint
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip

/**
 * TextView Binding Extended Adapter
 */
object TextViewBindingAdapter2 {

    @JvmStatic
    @BindingAdapter(value = ["spannedText"])
    fun setSpannedText(view: TextView, spannedText: String?) {
        // The string is parsed as HTML markup. A null value keeps the current text.
        if (spannedText != null) view.text = Html.fromHtml(spannedText)
    }

    @JvmStatic
    @BindingAdapter(value = ["strike"])
    fun setStrike(view: TextView, price: String?) {
        if (price != null) {
            // Only the exact string "0.0" hides the view. INVISIBLE still keeps its layout space.
            if (price == "0.0") {
                view.visibility = View.INVISIBLE
            } else {
                // Assigning the flags replaces all other paint flags with just strike-through and
                // anti-aliasing, unlike the bitwise update in setStrikeThru.
                view.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["textResId"])
    fun setTextResId(view: TextView, textResId: Int?) {
        // Zero or negative ids are skipped, so the view keeps whatever text it already has.
        if (textResId != null && textResId > 0) view.setText(textResId)
    }

    @JvmStatic
    @BindingAdapter(value = ["gravity"])
    fun setGravity(view: TextView, gravity: Int?) {
        // Null leaves the current gravity in place.
        if (gravity != null) view.gravity = gravity
    }

    @JvmStatic
    @BindingAdapter(value = ["spannableString"])
    fun setSpannableString(view: TextView, spannableString: SpannableString?) {
        if (spannableString != null) view.text = spannableString
    }

    @JvmStatic
    @BindingAdapter(value = ["linkClickable"])
    fun setLinkClickable(view: TextView, linkClickable: Boolean?) {
        // Only true turns link handling on.
        if (linkClickable == true) view.movementMethod = LinkMovementMethod.getInstance()
    }

    @JvmStatic
    @BindingAdapter(value = ["textColorId"])
    fun setTextColorId(view: TextView, textColorId: Int?) {
        // The value is a color resource id, resolved through the view's context. Zero or negative
        // ids are ignored.
        if (textColorId != null && textColorId > 0) {
            view.setTextColor(ContextCompat.getColor(view.context, textColorId))
        }
    }

    @JvmStatic
    @BindingAdapter("richText", "richType")
    fun setRichText(view: TextView, richText: String?, isServer: Boolean) {
        // Colors the first two characters: red when isServer, blue otherwise
        val spannableString: SpannableString?
        spannableString = SpannableString(richText ?: "")
        if (isServer) {
            val span = ForegroundColorSpan(Color.RED)
            // Shorter text is colored in full; a null richText is treated as empty.
            spannableString.setSpan(span, 0, minOf(2, spannableString.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            val span = ForegroundColorSpan(Color.BLUE)
            spannableString.setSpan(span, 0, minOf(2, spannableString.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = spannableString
    }

    @JvmStatic
    @BindingAdapter("textMaxWidth")
    fun setTextMaxWidth(view: TextView, maxWidth: Int) {
        // Zero means no limit is applied. Other values are in dp and are converted to pixels for
        // the view's screen density.
        if (maxWidth == 0) return
        view.maxWidth = view.context.dip(maxWidth)
    }

    @JvmStatic
    @BindingAdapter("isSetStrikeThru")
    fun setStrikeThru(view: TextView, isSetStrikeThru: Boolean) {
        if (isSetStrikeThru) {
            // Only the strike-through flag is toggled; other paint flags are kept.
            view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            // The inverted mask clears only the strike-through bit and keeps every other flag.
            view.paintFlags = view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["textColor"])
    fun setTextColor(view: TextView, textColor: Int?) {
        // The value is a color int, not a resource id; see setTextColorId for ids.
        if (textColor != null) view.setTextColor(textColor)
    }

    @JvmStatic
    @BindingAdapter("defaultStatusText", "newStatusText", "isNewStatus")
    fun setStatusText(
        view: TextView, defaultStatusText: Int?,
        newStatusText: Int?, isNewStatus: Boolean
    ) {
        // Both ids must be present, or the text is left alone. isNewStatus picks which string
        // resource is shown.
        if (defaultStatusText != null && newStatusText != null) {
            if (isNewStatus) {
                view.text = view.context.getString(newStatusText)
            } else {
                view.text = view.context.getString(defaultStatusText)
            }
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["textBackgroundResId"])
    fun setTextBackgroundResId(view: TextView, textBgResId: Int) {
        // A zero or negative id removes the background instead of keeping the old one.
        if (textBgResId > 0) {
            view.backgroundDrawable = ContextCompat.getDrawable(view.context, textBgResId)
        } else {
            view.backgroundDrawable = null
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["contentResId", "contentInfo"])
    fun setContentInfo(
        view: TextView,
        contentResId: Int?,
        contentInfo: String?
    ) {
        // A non-empty contentInfo takes priority. The resource id is used only when the string is
        // null or empty and the id is positive; otherwise the text is unchanged.
        if (contentInfo != null && contentInfo.isNotEmpty()) {
            view.text = contentInfo
        } else if (contentResId != null && contentResId > 0) {
            view.setText(contentResId)
        }
    }

}
