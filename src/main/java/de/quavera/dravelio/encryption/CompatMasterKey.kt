package de.quavera.dravelio.encryption

import android.content.Context

import androidx.security.crypto.MasterKey

/**
 * Holds a keystore master key of androidx.security, or nothing at all (the dummy) where no key
 * could be made. [value] is the MasterKey itself.
 */
class CompatMasterKey private constructor(
    val masterKeyAlias: String?,
    val value: Any?
) {

    /**
     * True only for DUMMY_MASTER_KEY, whose masterKeyAlias is null as well.
     */
    val isDummy: Boolean
        get() = value == null

    /**
     * value holds MasterKey.KeyScheme as Any. build casts it back.
     */
    enum class KeyScheme(val value: Any) {
        AES256_GCM(MasterKey.KeyScheme.AES256_GCM)
    }

    class Builder(private val context: Context, private val masterKeyAlias: String) {

        /**
         * Unless set, StrongBox is not requested and the scheme is AES256_GCM.
         */
        private var requestStrongBoxBacked = false
        private var keyScheme = KeyScheme.AES256_GCM

        fun setRequestStrongBoxBacked(requestStrongBoxBacked: Boolean): Builder {
            this.requestStrongBoxBacked = requestStrongBoxBacked
            return this
        }

        fun setKeyScheme(keyScheme: KeyScheme): Builder {
            this.keyScheme = keyScheme
            return this
        }

        /**
         * Returns the dummy key when the keystore refuses to make or load the key.
         */
        fun build(): CompatMasterKey {
            return try {
                val masterKey = MasterKey.Builder(context, masterKeyAlias)
                    .setRequestStrongBoxBacked(requestStrongBoxBacked)
                    .setKeyScheme(keyScheme.value as MasterKey.KeyScheme)
                    .build()
                CompatMasterKey(masterKeyAlias, masterKey)
            } catch (error: Throwable) {
                DUMMY_MASTER_KEY
            }
        }
    }

    companion object {
        @JvmField
        val DUMMY_MASTER_KEY = CompatMasterKey(null, null)
    }
}
