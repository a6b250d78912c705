/*
 * Builds Android Keystore master keys and encrypted shared preferences, returning dummy objects
 * when the platform is below API 23, an alias is blank, or creation keeps failing. Each builder
 * tries at most twice. After the first failure it deletes the keystore entry, and for preferences
 * also the stored file, then retries once with retry disabled. Aliases that fail the second time
 * go into a shared blacklist, so later requests for them delete the entry and get the dummy key.
 */
package de.quavera.dravelio.encryption

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.dravelio.logging.Throwables
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException

import java.io.File
import java.security.KeyStore
import java.security.KeyStoreException
import java.util.Collections

import javax.crypto.SecretKey

object EncryptionUtils {

    private val TAG = EncryptionUtils::class.java.simpleName

    /**
     * Aliases that could not produce a working key. The set is only ever added to, so an alias
     * stays blocked for the life of the process; the synchronized wrapper lets concurrent callers
     * share it.
     */
    private val masterKeyBlackListed = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Allows one retry; the private overload recurses with allowRetry false, so each call builds
     * at most twice.
     */
    fun createMasterKey(context: Context, masterKeyAlias: String): CompatMasterKey {
        return createMasterKey(context, masterKeyAlias, true)
    }

    private fun createMasterKey(
        context: Context,
        masterKeyAlias: String,
        allowRetry: Boolean
    ): CompatMasterKey {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            masterKeyAlias.isBlank()
        )
            return CompatMasterKey.DUMMY_MASTER_KEY
        // A blacklisted alias never gets a new key: its keystore entry is deleted again on each
        // request and the dummy key is returned.
        if (masterKeyBlackListed.contains(masterKeyAlias)) {
            masterKeyBlackListed.add(masterKeyAlias)
            internalDeleteMasterKey(masterKeyAlias)
            return CompatMasterKey.DUMMY_MASTER_KEY
        }
        // Requests a StrongBox-backed AES-256-GCM key; a dummy result means the builder could not
        // make a usable key.
        val compatMasterKey = CompatMasterKey.Builder(context, masterKeyAlias)
            .setRequestStrongBoxBacked(true)
            .setKeyScheme(CompatMasterKey.KeyScheme.AES256_GCM)
            .build()
        return if (compatMasterKey.isDummy) {
            if (allowRetry) {
                // First failure: the entry is wiped so the second build starts from an empty alias
                // instead of reusing the bad one.
                internalDeleteMasterKey(masterKeyAlias)
                createMasterKey(context, masterKeyAlias, false)
            } else {
                // Second failure: the alias is blacklisted so later calls skip the keystore.
                masterKeyBlackListed.add(masterKeyAlias)
                internalDeleteMasterKey(masterKeyAlias)
                CompatMasterKey.DUMMY_MASTER_KEY
            }
        } else compatMasterKey
    }

    fun createEncryptedSharedPreferences(
        context: Context,
        fileName: String,
        masterKey: CompatMasterKey,
        prefKeyEncryptionScheme: CompatEncryptedSharedPreferences.PrefKeyEncryptionScheme,
        prefValueEncryptionScheme: CompatEncryptedSharedPreferences.PrefValueEncryptionScheme
    ): CompatEncryptedSharedPreferences {
        return internalCreateEncryptedSharedPreferences(
            context,
            fileName,
            masterKey,
            prefKeyEncryptionScheme,
            prefValueEncryptionScheme,
            true
        )
    }

    @SuppressLint("NewApi")
    private fun internalCreateEncryptedSharedPreferences(
        context: Context,
        prefFileName: String,
        masterKey: CompatMasterKey,
        prefKeyEncryptionScheme: CompatEncryptedSharedPreferences.PrefKeyEncryptionScheme,
        prefValueEncryptionScheme: CompatEncryptedSharedPreferences.PrefValueEncryptionScheme,
        allowRetry: Boolean
    ): CompatEncryptedSharedPreferences {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return CompatEncryptedSharedPreferences.DUMMY_PREFERENCES
        if (masterKey.masterKeyAlias?.isBlank() == true)
            return CompatEncryptedSharedPreferences.DUMMY_PREFERENCES
        val keyspec = masterKey.value
        val masterKeyAlias = masterKey.masterKeyAlias
        // An unusable key means the file can no longer be decrypted, so the file is removed along
        // with the key, and a non-blank alias is blacklisted.
        if (masterKey.isDummy || keyspec !is MasterKey || masterKeyAlias == null || masterKeyAlias.isBlank()) {
            masterKeyAlias?.let {
                if (it.isNotBlank()) {
                    masterKeyBlackListed.add(it)
                    internalDeleteMasterKey(it)
                }
            }
            internalDeleteSharedPreferences(context, prefFileName)
            return CompatEncryptedSharedPreferences.DUMMY_PREFERENCES
        }
        return try {
            // The Compat scheme wrappers are cast to the androidx enums. A value of another type
            // throws here and is handled by the catch below like any other failure.
            val preferences = EncryptedSharedPreferences.create(
                context,
                prefFileName,
                keyspec,
                prefKeyEncryptionScheme.value as EncryptedSharedPreferences.PrefKeyEncryptionScheme,
                prefValueEncryptionScheme.value as EncryptedSharedPreferences.PrefValueEncryptionScheme
            )
            CompatEncryptedSharedPreferences.create(preferences as EncryptedSharedPreferences)
        } catch (error: Throwable) {
            // An entry reported as existing but unusable, or a keyset that fails to parse, is an
            // expected recovery case and is not logged. Any other error is logged before the same
            // recovery runs.
            val keystoreError =
                error is KeyStoreException && error.message?.contains("exists but is unusable") == true
            val keysetHandleError = error is InvalidProtocolBufferException
            if (!keystoreError && !keysetHandleError) {
                Log.e(TAG, Throwables.getStackTraceString(error))
            }
            var newMasterKey = masterKey
            // The key is replaced only when the keystore called it unusable or no SecretKey
            // remains under the alias; otherwise the same key is reused for the retry.
            if (keystoreError || !internalHasMasterKey(masterKeyAlias)) {
                internalDeleteMasterKey(masterKeyAlias)
                newMasterKey = createMasterKey(context, masterKeyAlias)
            }
            // The old file is deleted on every failure, so stored values are lost even when the
            // retry succeeds.
            internalDeleteSharedPreferences(context, prefFileName)
            // Example: the first attempt fails with allowRetry true and a working new key, so the
            // recursion runs once with false. If that attempt also fails, this branch returns the
            // dummy preferences.
            if (newMasterKey.isDummy || !allowRetry) {
                newMasterKey.masterKeyAlias?.let {
                    if (it.isNotBlank()) masterKeyBlackListed.add(it)
                }
                CompatEncryptedSharedPreferences.DUMMY_PREFERENCES
            } else {
                internalCreateEncryptedSharedPreferences(
                    context,
                    prefFileName,
                    newMasterKey,
                    prefKeyEncryptionScheme,
                    prefValueEncryptionScheme,
                    false
                )
            }
        }
    }

    /**
     * True only when the AndroidKeyStore loads and holds a SecretKey under the alias; any
     * exception counts as absent.
     */
    private fun internalHasMasterKey(masterKeyAlias: String): Boolean {
        return try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val key = keyStore.getKey(masterKeyAlias, null)
            key is SecretKey
        } catch (error: Throwable) {
            false
        }
    }

    /**
     * Returns true only if the alias existed before the delete and is gone afterwards. A missing
     * alias, API below 18 or any keystore error yields false, and callers ignore the result.
     */
    @Suppress("JoinDeclarationAndAssignment")
    private fun internalDeleteMasterKey(masterKeyAlias: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false
        }
        return try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            // A failing lookup is treated as the alias being absent.
            val aliasExists = try {
                keyStore.containsAlias(masterKeyAlias)
            } catch (error: Throwable) {
                false
            }
            // The delete runs even when the alias was not found.
            keyStore.deleteEntry(masterKeyAlias)
            if (!aliasExists) {
                return false
            }
            try {
                !keyStore.containsAlias(masterKeyAlias)
            } catch (error: Throwable) {
                false
            }
        } catch (error: Throwable) {
            false
        }
    }

    @SuppressLint("DiscouragedPrivateApi", "SoonBlockedPrivateApi", "PrivateApi")
    private fun internalDeleteSharedPreferences(
        context: Context,
        prefFileName: String
    ): Boolean {
        // On API 24 and later the platform call removes the file; older versions fall back to
        // reflection.
        val deleted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.applicationContext.deleteSharedPreferences(prefFileName)
        } else {
            // locate the preferences file and its backup file through private API
            var prefs: File? = null
            try {
                val getSharedPrefs = context.applicationContext.javaClass.getDeclaredMethod(
                    "getSharedPreferencesPath",
                    String::class.java
                )
                getSharedPrefs.isAccessible = true
                prefs = getSharedPrefs.invoke(context, prefFileName) as File
            } catch (error: Throwable) {
                // ignore
            }
            // Tries a second private method name when the first one is missing or fails.
            if (prefs == null) {
                try {
                    val getSharedPrefs = context.applicationContext.javaClass.getDeclaredMethod(
                        "getSharedPrefsFile",
                        String::class.java
                    )
                    getSharedPrefs.isAccessible = true
                    prefs = getSharedPrefs.invoke(context, prefFileName) as File
                } catch (error: Throwable) {
                    // ignore
                }
            }
            // The backup path is derived from the main file path, so it is only looked up once
            // that path is known.
            var back: File? = null
            if (prefs != null) {
                try {
                    val makeBackupFile =
                        Class.forName("android.app.SharedPreferencesImpl").getDeclaredMethod(
                            "makeBackupFile",
                            File::class.java
                        )
                    makeBackupFile.isAccessible = true
                    back = makeBackupFile.invoke(null, prefs) as File
                } catch (error: Throwable) {
                    // ignore
                }
            }
            val prefsDeleted = try {
                // A file that does not exist counts as deleted, but a path that could not be found
                // counts as not deleted.
                prefs?.let { if (it.exists()) it.delete() else true } ?: false
            } catch (error: Throwable) {
                // ignore
                false
            }
            val backDeleted = try {
                back?.let { if (it.exists()) it.delete() else true } ?: false
            } catch (error: Throwable) {
                // ignore
                false
            }
            // Both the main file and its backup must be gone for the deletion to count.
            prefsDeleted && backDeleted
        }
        // if prefFileName cant be deleted, well ... it's empty now
        if (!deleted) {
            // When deletion fails the contents are cleared instead. apply writes asynchronously,
            // and false is still returned.
            context.applicationContext
                .getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
                .edit().clear().apply()
        }
        return deleted
    }
}
