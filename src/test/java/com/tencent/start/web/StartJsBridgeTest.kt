package com.tencent.start.web

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import com.tencent.start.ui.StartBaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

/** The page's doCopy puts its text on the clipboard and calls the page back with the copy id; a malformed one is dropped. */
@RunWith(RobolectricTestRunner::class)
class StartJsBridgeTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = WebKoin.stop()

    @Test
    fun doCopyReachesClipboardAndCallsBack() {
        WebKoin(app)
        val host = Robolectric.buildActivity(StartBaseActivity::class.java).setup().get()
        val evaluated = mutableListOf<String>()
        val bridge = StartJsBridge.Builder().setActivity(host).setPageSource(19)
            .setCallBack(object : StartJsBridge.IStartJSBridgeCallBack {
                override fun onMessage(cmd: String, jsonParams: String) {}
                override fun onInvokeJs(functionName: String) {}
                override fun evaluateJs(js: String) { evaluated.add(js) }
            }).build()
        // the page's messages arrive on the WebView's bridge thread, not the main one
        thread { bridge.sendMessageToNative("doCopy", "{") }.join()
        thread { bridge.sendMessageToNative("doCopy", "{\"msg\":\"invite code 42\",\"copyId\":\"c1\"}") }.join()
        val js = WebKoin.await { evaluated.firstOrNull() }
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("invite code 42", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("doCopyCallbackFromAndroid(\"c1\")", js)
    }
}
