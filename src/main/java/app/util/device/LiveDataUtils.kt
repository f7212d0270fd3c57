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

/** Static-style access to the LiveData setters used across the app. */
object LiveDataUtils {
    /** Sets at once on the main thread, posts from any other. */
    fun <T> setValue(data: MutableLiveData<T>, value: T) = data.setValueAuto(value)

    /** Always posts, so observers see the value on a later main-loop turn. */
    fun <T> setValueDelay(data: MutableLiveData<T>, value: T) = data.postValue(value)

    /** Safe from any thread. */
    fun <T> setValueSafely(data: MutableLiveData<T>, value: T) = data.setValueAuto(value)

    /** Sets only when the value differs, so observers are not woken for nothing. */
    fun <T> update(data: MutableLiveData<T>, value: T) {
        if (data.value != value) data.setValueAuto(value)
    }
}
