/*
 * Backs the app's PreferenceStore with one private SharedPreferences file named start_storage. The
 * file is opened through the application context, so holding this object does not keep an Activity
 * alive. Every getter forwards to SharedPreferences with the caller's default. Every write opens
 * its own editor and ends with apply, so it is saved to disk asynchronously and several puts are
 * not grouped into one transaction.
 */
package com.tencent.start.base.api.local

import android.content.Context
import android.content.SharedPreferences
import app.prefs.PreferenceStore

/**
 * The app's local key-value storage, kept in SharedPreferences; it is also the app's
 * [PreferenceStore].
 */
class StorageAPI(context: Context) : PreferenceStore() {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    override fun getFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    override fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    override fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    override fun getString(key: String): String? = prefs.getString(key, null)

    /**
     * The Java getString is typed as nullable, so the elvis operator falls back to defaultValue
     * should it ever return null.
     */
    override fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue

    override fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    override fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    override fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()

    override fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    override fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    override fun remove(key: String) = prefs.edit().remove(key).apply()

    override fun clear() = prefs.edit().clear().apply()

    companion object {
        const val NAME = "start_storage"
    }
}
