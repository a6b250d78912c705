/*
 * Declares storage for a CA certificate, a client certificate and a client private key. Each can
 * be saved and read as a string or obtained as a File, and removeAll clears them.
 */
package de.quavera.dravelio.data;

import java.io.File;

public interface CertificatesRepository {


    void saveCaCertificate(String caCert);

    String getCaCertificate();

    File getCaCertificateFile();

    void saveClientCertificate(String clientCert);

    String getClientCertificate();

    File getClientCertificateFile();

    void saveClientKey(String clientKey);

    String getClientKey();

    File getClientPrivateKeyFile();

    void removeAll();
}
