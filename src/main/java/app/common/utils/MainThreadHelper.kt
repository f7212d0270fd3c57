package app.common.utils

import android.os.Handler
import android.os.Looper

/**
 * Utilities for running code on main thread.
 */
object MainThreadHelper {

    /**
     * Executed on main thread, possibly sync(if already) or async.
     *
     * @param callbackFun to be executed on ui thread
     */
    fun runOnMainThread(callbackFun: () -> Unit) {
        // Already on the main thread it runs synchronously, before this returns. Otherwise it runs
        // later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            callbackFun()
        } else {
            Handler(Looper.getMainLooper()).post(PostedCallbackTwo(callbackFun))
        }
    }

    /**
     * Executed at once when executeNow is true, otherwise posted to main thread.
     *
     * @param callbackFun to be executed
     */
    fun runOrPost(executeNow: Boolean, callbackFun: () -> Unit) {
        // With executeNow it runs on the calling thread, whichever that is. Otherwise it is always
        // posted, even from the main thread, so it runs after the current message.
        if (executeNow) {
            callbackFun()
        } else {
            Handler(Looper.getMainLooper()).post(PostedCallback(callbackFun))
        }
    }

    class PostedCallback(private val callback: () -> Unit) : Runnable {
        override fun run() {
            callback()
        }
    }

    class PostedCallbackTwo(private val callback: () -> Unit) : Runnable {
        override fun run() {
            callback()
        }
    }

    private var mainHandler: Handler? = null

    /**
     * Get(and create one if not exist) a handler referenced to main looper.
     *
     * @return a referenced main handler
     */
    fun getMainHandler(): Handler {
        // Lazy creation under the lock, so concurrent callers share one Handler.
        synchronized(this) {
            if (mainHandler == null) {
                mainHandler = Handler(Looper.getMainLooper())
            }
            return mainHandler!!
        }
    }

}
