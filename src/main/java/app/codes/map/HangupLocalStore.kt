package app.codes.map

import app.prefs.PreferenceStore

/**
 * The values the hang-up and play screens keep on the device: the last hang code, the chosen hang
 * time, the last hang result and the play settings stored beside them.
 */
class HangupLocalStore(private val store: PreferenceStore) {
    companion object {
        const val KEY_HANG_CODE = "hang_code"
        const val KEY_HANG_MINUTES = "hang_minutes"
        const val KEY_HANG_RESULT = "hang_result"
    }

    fun putInt(key: String, value: Int) = store.putInt(key, value)

    fun getInt(key: String, defaultValue: Int): Int = store.getInt(key, defaultValue)

    var hangCode: String
        get() = store.getString(KEY_HANG_CODE, "")
        set(value) = store.putString(KEY_HANG_CODE, value)

    /** The hang time the user chose, in minutes; 0 means hang-up is off. */
    var hangMinutes: Int
        get() = store.getInt(KEY_HANG_MINUTES, 0)
        set(value) = store.putInt(KEY_HANG_MINUTES, value)

    var hangResult: String
        get() = store.getString(KEY_HANG_RESULT, "")
        set(value) = store.putString(KEY_HANG_RESULT, value)
}
