package com.tencent.start.web

import android.app.Activity
import org.jetbrains.anko.startActivity

/**
 * The feedback page, opened on the URL that the feedback request returned.
 */
class AiSeeFeedbackActivity : WebViewActivity() {
    companion object {
        fun open(activity: Activity, source: Int, url: String) {
            activity.startActivity<AiSeeFeedbackActivity>("url" to url, "source" to source)
        }
    }
}
