package app.util.device

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Setting a LiveData value off the main thread throws, so other threads go through
 * MainThreadPoster.
 */
fun <T> MutableLiveData<T>.setValueAuto(value: T) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        this.value = value
    } else {
        MainThreadPoster.post(this, value)
    }
}
