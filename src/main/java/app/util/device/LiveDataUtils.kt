package app.util.device

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Setting a LiveData value off the main thread throws, so other threads post it to the main
 * thread.
 */
fun <T> MutableLiveData<T>.setValueAuto(value: T) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        this.value = value
    } else {
        this.postValue(value)
    }
}
