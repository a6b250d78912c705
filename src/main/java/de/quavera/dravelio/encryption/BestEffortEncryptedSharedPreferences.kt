/*
 * Presents one SharedPreferences view over a plain store and an encrypted store, moving plain
 * entries into the encrypted one and hiding an internal import-finished flag that is kept in the
 * encrypted store. Reads look in the encrypted store first and fall back to the plain one until
 * the import is marked done. Writes go through the inner Editor, which puts values into the
 * encrypted store and drops the same keys from the plain one. When the encrypted store reports
 * itself as a dummy, calls are passed to the plain store. Caller listeners sit in a weak set and
 * are notified asynchronously by two internal listeners that init registers on the underlying
 * stores.
 */
package de.quavera.dravelio.encryption

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * importMode must be ALWAYS_IMPORT or STOP_IMPORT_ONCE_DONE; any other value makes init throw when
 * encryption is supported, and contains, getAll and internalGet throw on later calls.
 */
class BestEffortEncryptedSharedPreferences(

        private val plain: SharedPreferences, private val encrypted: CompatEncryptedSharedPreferences, importMode: Int) : SharedPreferences {

    /**
     * Collects the subscriptions of the asynchronous listener notifications made by both internal
     * listeners.
     */
    private val composite = CompositeDisposable()

    /**
     * Listeners are weak keys, so registering here does not keep a listener alive; the set is
     * synchronized because callers add and remove while computation threads iterate it.
     */
    private val listenerSet = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Boolean>()))

    // forwards changes of the plain preferences unless the key is already held encrypted
    private val listenerPlain = object : SharedPreferences.OnSharedPreferenceChangeListener {
        // The notification runs as a side effect inside apply, where this is the result of
        // encrypted.contains(key); the if body itself is empty, and changes to the flag key are
        // never forwarded.
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            if (BestEffortEncryptedSharedPreferences.KEY_IMPORT_DONE != key &&
                    !encrypted.contains(key).apply {
                        if (!this && !listenerSet.isEmpty()) {
                            // Listeners run on the computation scheduler after the change returns
                            // and receive this wrapper rather than the plain store; any listener
                            // exception ends the Completable silently through onErrorComplete.
                            val disposable = Completable.fromAction {
                                for (l in listenerSet) {
                                    l.onSharedPreferenceChanged(this@BestEffortEncryptedSharedPreferences, key)
                                }
                            }.subscribeOn(Schedulers.computation())
                                    .onErrorComplete()
                                    .subscribe({
                                                   // nop
                                               }, {
                                                   // nop
                                               })
                            composite.add(disposable)
                        }
                    }) {
            }
        }
    }

    /**
     * Forwards every change of the encrypted store except the flag key, using the same
     * asynchronous dispatch as listenerPlain.
     */
    private val listenerEncrypted = object : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            if (BestEffortEncryptedSharedPreferences.KEY_IMPORT_DONE != key) {
                if (!listenerSet.isEmpty()) {
                    val disposable = Completable.fromAction {
                        for (l in listenerSet) {
                            l.onSharedPreferenceChanged(this@BestEffortEncryptedSharedPreferences, key)
                        }
                    }.subscribeOn(Schedulers.computation())
                            .onErrorComplete()
                            .subscribe(
    {
    // nop
    },
    {
  // nop
  })
                    composite.add(disposable)

                }
            }
        }
    }

    private val encryptionSupported: Boolean
    private val alwaysImport: Boolean
    private val stopImportOnceDone: Boolean

    /**
     * Read from the encrypted store on each access, so a flag written by any editor is seen at
     * once.
     */
    private val importDone: Boolean
        get() = encrypted.getBoolean(KEY_IMPORT_DONE, false)

    /**
     * With a dummy encrypted store no internal listener is registered, because caller listeners
     * then go straight to the plain store.
     */
    init {
        this.encryptionSupported = !encrypted.isDummy
        this.alwaysImport = importMode == ALWAYS_IMPORT
        this.stopImportOnceDone = importMode == STOP_IMPORT_ONCE_DONE

        if (encryptionSupported) {
            when {
                // In this mode plain changes are not forwarded to caller listeners.
                stopImportOnceDone -> encrypted.registerOnSharedPreferenceChangeListener(listenerEncrypted)
                alwaysImport -> {
                    plain.registerOnSharedPreferenceChangeListener(listenerPlain)
                    encrypted.registerOnSharedPreferenceChangeListener(listenerEncrypted)
                }
                else -> throw RuntimeException()
            }
        }

    }

    /**
     * The flag key is always reported absent. For example, in stop mode before the import, a key
     * held only in plain returns true; after the flag is set the same key returns false.
     */
    override fun contains(key: String?): Boolean {
        if (KEY_IMPORT_DONE == key) {
            return false
        }
        if (!encryptionSupported) {
            return plain.contains(key)
        } else if (alwaysImport) {
            return encrypted.contains(key) || plain.contains(key)
        } else if (stopImportOnceDone) {
            return if (encrypted.getBoolean(KEY_IMPORT_DONE, false)) {
                encrypted.contains(key)
            } else encrypted.contains(key) || plain.contains(key)
        } else {
            throw RuntimeException()
        }
    }

    /**
     * Each getter passes a lambda that reads from whichever store internalGet picks; the cast
     * holds because that lambda or defValue supplies the value.
     */
    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return internalGet({ preferences -> preferences.getBoolean(key, defValue) }, key, defValue) as Boolean
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return internalGet({ preferences -> preferences.getInt(key, defValue) }, key, defValue) as Int
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return internalGet({ preferences -> preferences.getLong(key, defValue) }, key, defValue) as Long
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return internalGet({ preferences -> preferences.getFloat(key, defValue) }, key, defValue) as Float
    }

    override fun getString(key: String?, defValue: String?): String? {
        return internalGet({ preferences -> preferences.getString(key, defValue) }, key, defValue) as String?
    }

    override fun getStringSet(key: String?, defValues: Set<String>?): Set<String>? {
        return internalGet({ preferences -> preferences.getStringSet(key, defValues) }, key, defValues) as Set<String>?
    }

    /**
     * Except in the dummy case, every call clears the plain store, so getAll also acts as the
     * import step.
     */
    @SuppressLint("CommitPrefEdits")
    override fun getAll(): Map<String, *> {
        var inner: Map<String, Any?>
        if (!encryptionSupported) {
            inner = plain.all
            inner = inner.filterNot { (key) -> key == BestEffortEncryptedSharedPreferences.KEY_IMPORT_DONE }
            return inner
        } else if (stopImportOnceDone && importDone) {
            plain.edit().clear().apply()
            inner = encrypted.all
            inner = inner.filterNot { (key) -> key == KEY_IMPORT_DONE }
            return inner
        } else if (alwaysImport || stopImportOnceDone && !importDone) {
            // Stays null if plain.all or encrypted.edit() throws, in which case only the plain
            // store is cleared in finally.
            var encryptedEdit: SharedPreferences.Editor? = null
            try {
                var map: Map<String, Any?> = plain.all
                map = map.filterNot { (key) -> key == KEY_IMPORT_DONE }
                encryptedEdit = encrypted.edit()
                for ((key, value) in map.entries) {
                    // Entries already in the encrypted store win over their plain copies, which
                    // are dropped when plain is cleared.
                    if (!encrypted.contains(key) && KEY_IMPORT_DONE != key) {
                        try {
                            // Values of any other type are skipped, and a failing put is swallowed
                            // so one bad entry does not stop the rest.
                            when (value) {
                                is String -> encryptedEdit?.putString(key, value)
                                is Int -> encryptedEdit?.putInt(key, value)
                                is Long -> encryptedEdit?.putLong(key, value)
                                is Float -> encryptedEdit?.putFloat(key, value)
                                is Boolean -> encryptedEdit?.putBoolean(key, value)
                                is Set<*> -> encryptedEdit?.putStringSet(key, value as Set<String>)
                            }
                        } catch (e: Throwable) {
                            // nop
                        }

                    }
                }
            } finally {
                // Only stop mode records the flag; always mode imports again on every call.
                if (stopImportOnceDone && encryptedEdit != null) {
                    encryptedEdit.putBoolean(KEY_IMPORT_DONE, true)
                }
                plain.edit().clear().apply()
                if (encryptedEdit != null) {
                    encryptedEdit.apply()
                }
            }
            // Returned from the encrypted store alone, with the flag key removed.
            inner = encrypted.all
            inner = inner.filterNot { (key) -> key == KEY_IMPORT_DONE }
            return inner
        } else {
            throw RuntimeException()
        }
    }

    /**
     * With a dummy encrypted store callers get the plain editor directly and none of the Editor
     * rules below apply.
     */
    override fun edit(): SharedPreferences.Editor {
        return if (encryptionSupported) {
            Editor()
        } else {
            plain.edit()
        }
    }

    /**
     * In the dummy case the callback later receives the plain store, not this wrapper, as its
     * sharedPreferences argument.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        if (encryptionSupported) {
            listenerSet.add(listener)
        } else {
            plain.registerOnSharedPreferenceChangeListener(listener)
        }
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        if (encryptionSupported) {
            listenerSet.remove(listener)
        } else {
            plain.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

    @Suppress("FunctionName")
    private fun internalGet(get: (preferences: SharedPreferences) -> Any?, key: String?, defValue: Any?): Any? {
        importDone(true)
        return when {
            KEY_IMPORT_DONE == key -> defValue
            !encryptionSupported -> get(plain)
            alwaysImport && encrypted.contains(key) -> get(encrypted)
            alwaysImport && plain.contains(key) -> get(plain)
            alwaysImport -> defValue
            stopImportOnceDone && importDone -> get(encrypted)
            stopImportOnceDone && !importDone && encrypted.contains(key) -> get(encrypted)
            stopImportOnceDone && !importDone && plain.contains(key) -> get(plain)
            stopImportOnceDone && !importDone -> defValue
            else -> throw RuntimeException()
        }
    }

    /**
     * Acts only in stop mode with encryption supported and when exactly one of importNow and
     * skipCheck is true. skipCheck forces plain to be cleared and the flag set; importNow does the
     * same only if plain holds no entry besides the flag, or if the flag is already set.
     */
    fun importDone(importNow: Boolean = false, skipCheck: Boolean = false) {
        if (!encryptionSupported) {
            return
        }

        if (!stopImportOnceDone || !(importNow xor skipCheck)) {
            return
        }

        if (!skipCheck && !importDone) {
            if (importNow) {
                val map = plain.all.filterNot { (key) -> key == KEY_IMPORT_DONE }
                if (map.isNotEmpty()) {
                    return
                }
            } else {
                return
            }
        }
        // Runs on every qualifying call, including when the flag is already set, so each read in
        // stop mode rewrites the flag.
        plain.edit().clear().apply()
        encrypted.edit().putBoolean(KEY_IMPORT_DONE, true).apply()
    }

    /**
     * One-shot editor: after the first commit or apply, valid is false and every further call is
     * ignored.
     */
    @SuppressLint("CommitPrefEdits")
    private inner class Editor : SharedPreferences.Editor {

        private val plainEdit = plain.edit()
        /**
         * Null only when the encrypted store is a dummy, which edit never hands to this class.
         */
        private val encryptedEdit = if (encryptionSupported) encrypted.edit() else null
        private val valid = AtomicBoolean(true)
        /**
         * Set by clear() so a commit knows the whole store was emptied and can finish the import.
         */
        private var usedClear = false

        /**
         * Each put routes through internalPut, which chooses the target editor by mode and import
         * state.
         */
        override fun putLong(key: String?, value: Long): SharedPreferences.Editor = internalPut({ preferences -> preferences?.putLong(key, value) }, key)

        override fun putInt(key: String?, value: Int): SharedPreferences.Editor = internalPut({ preferences -> preferences?.putInt(key, value) }, key)

        override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor = internalPut({ preferences -> preferences?.putBoolean(key, value) }, key)

        override fun putStringSet(key: String?, values: Set<String>?): SharedPreferences.Editor = internalPut({ preferences -> preferences?.putStringSet(key, values) }, key)

        override fun putString(key: String?, value: String?): SharedPreferences.Editor = internalPut({ preferences -> preferences?.putString(key, value) }, key)

        override fun putFloat(key: String?, value: Float): SharedPreferences.Editor = internalPut({ preferences -> preferences?.putFloat(key, value) }, key)

        override fun remove(key: String?): SharedPreferences.Editor {
            // The flag cannot be removed through this editor; the key is dropped from both batches
            // so neither store keeps a copy.
            if (KEY_IMPORT_DONE != key && valid.get()) {
                plainEdit.remove(key)
                encryptedEdit?.remove(key)
            }
            return this
        }

        override fun clear(): SharedPreferences.Editor {
            return if (!valid.get()) {
                this
            } else {
                usedClear = true
                plainEdit.clear()
                encryptedEdit?.clear()
                this
            }
        }

        override fun commit(): Boolean {
            if (!valid.compareAndSet(true, false)) {
                return false
            }
            // plain.all is read before plainEdit is written, so pending removals do not count. In
            // the first branch plainEdit is never committed and the flag joins the encrypted
            // batch. The result is true whatever the underlying commits return.
            if (encryptionSupported && stopImportOnceDone && (usedClear || importDone || plain.all.isEmpty())) {
                plain.edit().clear().apply()
                encryptedEdit?.putBoolean(KEY_IMPORT_DONE, true)
            } else {
                // Keeps the flag from ever being written into the plain store.
                plainEdit.remove(KEY_IMPORT_DONE)
                plainEdit.commit()
            }
            encryptedEdit?.commit()
            return true
        }

        override fun apply() {
            if (!valid.compareAndSet(true, false)) {
                return
            }
            // Same decision as commit, with asynchronous writes.
            if (encryptionSupported && stopImportOnceDone && (usedClear || importDone || plain.all.isEmpty())) {
                plain.edit().clear().apply()
                encryptedEdit?.putBoolean(KEY_IMPORT_DONE, true)
            } else {
                plainEdit.remove(KEY_IMPORT_DONE)
                plainEdit.apply()
            }
            encryptedEdit?.apply()
        }

        @Suppress("FunctionName")
        private fun internalPut(editor: (editor: SharedPreferences.Editor?) -> Unit, key: String?): SharedPreferences.Editor {
            if (!valid.get()) {
                return this
            } else if (KEY_IMPORT_DONE == key) {
                return this
            } else if (!encryptionSupported) {
                editor(plainEdit)
            } else if (stopImportOnceDone && importDone) {
                // Once the import is done, any write also queues a full clear of the plain store.
                plainEdit.clear()
                editor(encryptedEdit)
            } else if (alwaysImport || (stopImportOnceDone && !importDone)) {
                plainEdit.remove(key)
                editor(encryptedEdit)
            }
            return this
        }
    }

    companion object {

        private const val ALWAYS_IMPORT = 1
        private const val STOP_IMPORT_ONCE_DONE = 2

        /**
         * Built from the class name, so it does not collide with ordinary keys; it lives in the
         * encrypted store and is hidden from callers.
         */
        private val KEY_IMPORT_DONE = String.format("%1\$s:import_done", BestEffortEncryptedSharedPreferences::class.java.name)

        /**
         * Rejects a plain store that is already this wrapper or encrypted, since the import would
         * then copy into or out of an encrypted store.
         */
        fun stopImportOnceDone(plain: SharedPreferences, encrypted: CompatEncryptedSharedPreferences): BestEffortEncryptedSharedPreferences {
            if (plain is BestEffortEncryptedSharedPreferences) {
                throw IllegalArgumentException("plain preferences may not be BestEffortSharedPreference")
            }
            if (plain is CompatEncryptedSharedPreferences || plain is EncryptedSharedPreferences) {
                throw IllegalArgumentException("plain preferences may not be encrypted")
            }
            return BestEffortEncryptedSharedPreferences(plain, encrypted, STOP_IMPORT_ONCE_DONE)
        }
    }
}
