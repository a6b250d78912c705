/*
 * Stores the CA certificate, client certificate and client key as ASCII text files in the app's
 * data directory, reading and writing them through FileHelper. The write helper reports failure as
 * false and the read helper as null, logging the stack trace instead of throwing. Removal deletes
 * each file only when it exists and logs a failed delete.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.Context
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import de.quavera.dravelio.helper.FileHelper
import de.quavera.dravelio.repositories.contracts.CertificatesRepository
import java.io.File

class CertificatesStore(context: Context, private val fileHelper: FileHelper, private val logger: Logger): CertificatesRepository {

    /**
     * The File objects are fixed at construction, so the three paths stay the same for the store's
     * whole lifetime.
     */
    private val appDataDirectory = File(context.applicationInfo.dataDir)
    override val caCertificateFile = File(appDataDirectory, "ca.crt")
    override val clientCertificateFile = File(appDataDirectory, "client.crt")
    override val clientPrivateKeyFile = File(appDataDirectory, "client.key")

    override fun saveCaCertificate(caCertificate: String) = writeStringToFile(caCertificateFile, caCertificate)

    override fun saveClientCertificate(clientCertificate: String) = writeStringToFile(clientCertificateFile, clientCertificate)

    override fun saveClientKey(clientKey: String) = writeStringToFile(clientPrivateKeyFile, clientKey)

    override val caCertificate: String?
        get() = readFileToString(caCertificateFile)

    override val clientCertificate: String?
        get() = readFileToString(clientCertificateFile)

    override val clientKey: String?
        get() = readFileToString(clientPrivateKeyFile)

    override fun removeCaCertificate() {
        if (caCertificateFile.exists()) {
            if (!caCertificateFile.delete()) {
                logger.error.log(TAG, "unable to delete ca.crt")
            }
        }
    }

    override fun removeClientCertificate() {
        if (clientCertificateFile.exists()){
            if (!clientCertificateFile.delete()) {
                logger.error.log(TAG, "unable to delete client.crt")
            }
        }
    }

    override fun removeClientPrivateKey() {
        if (clientPrivateKeyFile.exists()) {
            if (!clientPrivateKeyFile.delete()) {
                logger.error.log(TAG, "unable to delete client.key")
            }
        }
    }

    /**
     * Each removal runs regardless of earlier failures, because failed deletes are only logged.
     */
    override fun removeAll() {
        removeCaCertificate()
        removeClientCertificate()
        removeClientPrivateKey()
    }

    private fun writeStringToFile(file: File, content: String): Boolean {
        return try {
            // Reads and writes use the same US_ASCII charset, so ASCII content such as PEM text
            // reads back unchanged.
            fileHelper.writeFile(file, content, Charsets.US_ASCII)
            true
        } catch (t: Throwable) {
            logger.error.log(TAG, Throwables.getStackTraceString(t))
            false
        }
    }

    private fun readFileToString(file: File): String? {
        return try {
            fileHelper.readFile(file, Charsets.US_ASCII)
        } catch (t: Throwable) {
            logger.error.log(TAG, Throwables.getStackTraceString(t), t)
            // A missing or unreadable file yields null, so callers see the item as absent.
            null
        }
    }

    companion object {
        private val TAG = CertificatesStore::class.java.simpleName
    }
}
