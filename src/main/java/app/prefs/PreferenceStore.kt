/*
 * Declares an abstract key-value store with a typed getter and putter for each value type, plus
 * removal of one key or of all keys; subclasses supply the storage.
 */
package app.prefs

abstract class PreferenceStore {

    abstract fun getFloat(key: String, defaultValue: Float): Float

    abstract fun getBoolean(key: String, defaultValue: Boolean): Boolean

    abstract fun getInt(key: String, defaultValue: Int): Int

    abstract fun getLong(key: String, defaultValue: Long): Long

    /**
     * Only strings have a read with no default, and its nullable result leaves a missing value to
     * the caller.
     */
    abstract fun getString(key: String): String?

    abstract fun getString(key: String, defaultValue: String): String

    abstract fun putString(key: String, value: String?)

    abstract fun putBoolean(key: String, value: Boolean)

    abstract fun putFloat(key: String, value: Float)

    abstract fun putInt(key: String, value: Int)

    abstract fun putLong(key: String, value: Long)

    abstract fun remove(key: String)

    abstract fun clear()
}
