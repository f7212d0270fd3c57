package com.tencent.start.common.extension

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import app.common.utils.MainThreadHelper

/** Shows [text] in a short system toast, on the main thread whichever thread calls it. */
fun Context.startToast(text: CharSequence) {
    val appContext = applicationContext ?: this
    MainThreadHelper.runOnMainThread { Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show() }
}

fun Context.startToast(@StringRes resId: Int) = startToast(getString(resId))
