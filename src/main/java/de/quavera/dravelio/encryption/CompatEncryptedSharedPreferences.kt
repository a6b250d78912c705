/*
 * Wraps a SharedPreferences so callers use one type whether or not the encrypted store opened.
 * With a store, each read, edit and listener call goes straight to it. With none, reads return the
 * caller's default, getAll returns an empty map, contains returns false, and edit returns an
 * editor whose writes do nothing. create wraps a real store; DUMMY_PREFERENCES is the shared empty
 * one.
 */
package de.quavera.dravelio.encryption

import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences

/**
 * EncryptedSharedPreferences of androidx.security, or, where they could not be opened, the dummy:
 * preferences that hold nothing and drop every write.
 */
class CompatEncryptedSharedPreferences private constructor(
    private val preferences: SharedPreferences?
) : SharedPreferences {

    /**
     * True only for a wrapper made with no store, such as DUMMY_PREFERENCES.
     */
    val isDummy: Boolean
        get() = preferences == null

    /**
     * value is typed Any, so a caller must cast it back to the androidx scheme type before passing
     * it on.
     */
    enum class PrefKeyEncryptionScheme(val value: Any) {
        AES256_SIV(EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV)
    }

    enum class PrefValueEncryptionScheme(val value: Any) {
        AES256_GCM(EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
    }

    /**
     * With no store, each call returns a new empty map, so anything put into it is lost.
     */
    override fun getAll(): MutableMap<String, *> = preferences?.all ?: mutableMapOf<String, Any?>()

    /**
     * The if keeps any null the store returns, where an elvis would replace it with defValue.
     */
    override fun getString(key: String?, defValue: String?): String? =
        if (preferences != null) preferences.getString(key, defValue) else defValue

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? =
        if (preferences != null) preferences.getStringSet(key, defValues) else defValues

    /**
     * The fallback fires only when preferences is null, because the store's getInt never returns
     * null.
     */
    override fun getInt(key: String?, defValue: Int): Int = preferences?.getInt(key, defValue) ?: defValue

    override fun getLong(key: String?, defValue: Long): Long = preferences?.getLong(key, defValue) ?: defValue

    override fun getFloat(key: String?, defValue: Float): Float = preferences?.getFloat(key, defValue) ?: defValue

    override fun getBoolean(key: String?, defValue: Boolean): Boolean =
        preferences?.getBoolean(key, defValue) ?: defValue

    /**
     * The dummy holds nothing, so every key is reported absent.
     */
    override fun contains(key: String?): Boolean = preferences?.contains(key) ?: false

    /**
     * Each edit on the dummy gets a fresh DummyEditor.
     */
    override fun edit(): SharedPreferences.Editor = preferences?.edit() ?: DummyEditor()

    /**
     * Without a store, listeners are not kept, so they are never called.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        preferences?.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        preferences?.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Every put, remove and clear returns this for chaining and stores nothing; commit reports
     * failure with false, and apply does nothing.
     */
    private class DummyEditor : SharedPreferences.Editor {
        override fun putString(key: String?, value: String?): SharedPreferences.Editor = this
        override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor = this
        override fun putInt(key: String?, value: Int): SharedPreferences.Editor = this
        override fun putLong(key: String?, value: Long): SharedPreferences.Editor = this
        override fun putFloat(key: String?, value: Float): SharedPreferences.Editor = this
        override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor = this
        override fun remove(key: String?): SharedPreferences.Editor = this
        override fun clear(): SharedPreferences.Editor = this
        override fun commit(): Boolean = false
        override fun apply() {}
    }

    companion object {
        /**
         * One shared dummy instance; its isDummy is true.
         */
        @JvmField
        val DUMMY_PREFERENCES = CompatEncryptedSharedPreferences(null)

        /**
         * This accepts only EncryptedSharedPreferences, so a wrapper made here always holds an
         * encrypted store.
         */
        @JvmStatic
        fun create(preferences: EncryptedSharedPreferences): CompatEncryptedSharedPreferences =
            CompatEncryptedSharedPreferences(preferences)
    }
}
