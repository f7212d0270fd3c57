package com.tencent.start.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Name input of the solution dialogs (dialog_edit_solution_name): callers read [getText] and
 * call [setText]; its length limit comes from the layout's android:maxLength.
 */
open class StartLimitEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr)
