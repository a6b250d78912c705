/*
 * Manages the CA certificate, client key and client certificate as text and as files. Each save
 * reports its outcome as a Boolean, and removeAll sits beside the three single removes.
 */
package de.quavera.dravelio.repositories.contracts

import java.io.File

interface CertificatesRepository {

    val caCertificateFile: File
    val caCertificate: String?
    val clientKey: String?
    val clientCertificate: String?
    val clientCertificateFile: File
    val clientPrivateKeyFile: File

    fun saveCaCertificate(certificate: String): Boolean

    fun saveClientKey(key: String): Boolean

    fun saveClientCertificate(certificate: String): Boolean

    fun removeCaCertificate()

    fun removeClientPrivateKey()

    fun removeClientCertificate()

    fun removeAll()
}
