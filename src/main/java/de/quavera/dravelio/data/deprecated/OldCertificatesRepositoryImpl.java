/*
 * Stores the CA certificate, client certificate and client private key as three text files in the
 * app's data directory, read and written through CgHelper as US-ASCII. Each save method overwrites
 * one file and each getter reads one back. removeAll deletes whichever of the three files exist.
 * I/O failures never reach the caller: saves only print a stack trace, and reads return null.
 */
package de.quavera.dravelio.data.deprecated;

import android.content.Context;
import android.util.Log;

import de.quavera.dravelio.data.CertificatesRepository;
import de.quavera.dravelio.utils.CgHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

@Deprecated
public class OldCertificatesRepositoryImpl implements CertificatesRepository {
    private static final String TAG = OldCertificatesRepositoryImpl.class.getSimpleName();

    /**
     * Both reads and writes use US-ASCII, so text comes back unchanged only if every character is
     * ASCII.
     */
    private final Charset charset = Charset.forName("US-ASCII");
    private final File caFile;
    private final File certFile;
    private final File keyFile;

    /**
     * The constructor only fixes the three paths under ApplicationInfo.dataDir; nothing is created
     * or read on disk until a save or get call.
     */
    public OldCertificatesRepositoryImpl(Context context) {
        File appDataDirectory = new File(context.getApplicationInfo().dataDir);
        this.caFile = new File(appDataDirectory, "ca.crt");
        this.certFile = new File(appDataDirectory, "client.crt");
        this.keyFile = new File(appDataDirectory, "client.key");
    }
    @Override
    public void saveCaCertificate(String caCertificate) {
        try {
            CgHelper.writeFile(caFile, caCertificate, charset);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveClientCertificate(String clientCertificate) {
        try {
            CgHelper.writeFile(certFile, clientCertificate, charset);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveClientKey(String clientKey) {
        try {
            CgHelper.writeFile(keyFile, clientKey, charset);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCaCertificate() {
        // Stays null when reading fails, for example when ca.crt was never saved, so callers must
        // treat null as absent; the exception is dropped without logging.
        String returnValue = null;
        try {
            returnValue = CgHelper.readFile(caFile, charset);
        } catch (IOException ignored) {
        }
        return returnValue;
    }

    @Override
    public String getClientCertificate() {
        String returnValue = null;
        try {
            returnValue = CgHelper.readFile(certFile, charset);
        } catch (IOException ignored) {
        }
        return returnValue;
    }

    @Override
    public String getClientKey() {
        // Same null-on-failure result as the certificate getters, except that the exception is
        // printed.
        String returnValue = null;
        try {
            returnValue = CgHelper.readFile(keyFile, charset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    @Override
    public void removeAll() {
        // Each file is checked and deleted on its own, so a failed delete is only logged and does
        // not stop the remaining files from being removed.
        boolean deleted;
        if (caFile.exists()) {
            deleted = caFile.delete();
            if (!deleted)
                Log.e(TAG, "clear corrupt certificates - error: unable to delete ca.crt");
        }
        if (certFile.exists()) {
            deleted = certFile.delete();
            if (!deleted)
                Log.e(TAG, "clear corrupt certificates - error: unable to delete client.crt");
        }
        if (keyFile.exists()) {
            deleted = keyFile.delete();
            if (!deleted)
                Log.e(TAG, "clear corrupt certificates - error: unable to delete client.key");
        }
    }

    /**
     * The three file getters return the fixed paths without touching the disk, so the file may not
     * exist yet.
     */
    @Override
    public File getCaCertificateFile() {
        return caFile;
    }

    @Override
    public File getClientCertificateFile() {
        return certFile;
    }

    @Override
    public File getClientPrivateKeyFile() {
        return keyFile;
    }
}
