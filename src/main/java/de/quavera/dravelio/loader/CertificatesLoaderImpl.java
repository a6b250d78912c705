package de.quavera.dravelio.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiResponse;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.manager.InternalException;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;
import de.quavera.dravelio.view.connection.VpnConnection;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Loads the CA, then the client certificate, then the client key, fetching any piece that is
 * missing or empty and rereading from disk after each save. A run ends with exactly one listener
 * call, except when the local CA disappears between the disk read and the hash check.
 */
class CertificatesLoaderImpl implements  CertificatesLoader {

    private static final String TAG = "CertificatesLoaderImpl";

    @NonNull
    private final CertificatesRepository mCertificatesStore;
    @NonNull
    private final UserManager mUserManager;

    @Nullable
    private ApplicationContract.RetrieveCallback<CertificatesRepository> mRetrieveListener;

    public CertificatesLoaderImpl(@NonNull CertificatesRepository certificatesRepository, @NonNull UserManager userManager) {
        this.mCertificatesStore = certificatesRepository;
        this.mUserManager = userManager;
    }

    @Override
    public void setListener(@Nullable ApplicationContract.RetrieveCallback<CertificatesRepository> listener) {
        this.mRetrieveListener = listener;
    }

    @Override
    public void load() {
        this.loadCaFromDisk();
    }

    /************/
    /** CA     **/
    /************/

    private void loadCaFromDisk() {
        String ca = this.mCertificatesStore.getCaCertificate();

        // A null and an empty CA both count as absent, so an empty stored value triggers a fetch
        // rather than a hash check.
        if (ca != null && !ca.isEmpty()) {
            this.onCaOnDisk();
        } else {
            // Cannot find Ca on disk then fetch it
            this.onCaNotOnDisk();
        }
    }

    private void onCaOnDisk() {
        // To verify if it can change Ca, compare the hash and the hash of the local Ca
        this.fetchCaHash();
    }

    private void onCaNotOnDisk() {
        // Then we have to fetch the Ca
        this.fetchCa();
    }

    private void fetchCa() {
        // The result arrives in a callback, so the chain continues wherever the API delivers its
        // completion, not on the thread that called load().
        this.mUserManager.getCurrentUser().fetchCA(new CgApiItem.OnResourcePullCompletionHandler() {
            @Override
            public void onCompletion(@NonNull CgApiResponse response, @Nullable Object data) {
                // Parse results
                CgApiUser.CgApiCA ca = data != null && data instanceof CgApiUser.CgApiCA ? (CgApiUser.CgApiCA) data : null;

                String cgApiCa = ca != null ? ca.getCa() : null;

                // Data of any other type becomes a null CA, and a successful response with a null
                // CA then fails with CERT_ERROR_EMPTY.
                CertificatesLoaderImpl.this.onFetchCaResponse(response, cgApiCa);
            }
        });
    }

    private void onFetchCaResponse(@NonNull CgApiResponse response, @Nullable String ca) {
        if (response.isSuccessful()) {
            if (ca != null && !ca.isEmpty()) {
                // Save CA on disk
                this.mCertificatesStore.saveCaCertificate(ca);

                // and load it from disk to memory
                this.onCaFetched();
            } else {
                // API Error. The CA is empty
                this.onLoadFailure(VpnConnection.Controller.FailReason.CERT_ERROR_EMPTY);
            }
        } else {
            // Handle bad response
            this.onLoadFailure(this.getFailReason(response));
        }
    }

    /**
     * Rereading from disk leads to a hash fetch, so each CA download costs one extra hash round
     * trip before the client certificate is checked.
     */
    private void onCaFetched() {
        // To be sure everything is gone right, we'll recursively load data from disk
        this.loadCaFromDisk();
    }

    private void fetchCaHash() {
        this.mUserManager.getCurrentUser().fetchCAHash(new CgApiItem.OnResourcePullCompletionHandler() {
            @Override
            public void onCompletion(@NonNull CgApiResponse response, @Nullable Object data) {
                // Parse results
                String hash = data != null && data instanceof String ? (String) data : null;

                CertificatesLoaderImpl.this.onFetchCaHashResponse(response, hash);
            }
        });
    }

    private void onFetchCaHashResponse(@NonNull CgApiResponse response, @Nullable String hash) {
        if (response.isSuccessful()) {
            this.onCaHashFetched(hash);
        } else {
            // Handle bad response
            this.onLoadFailure(this.getFailReason(response));
        }
    }

    private void onCaHashFetched(@Nullable String hash) {
        if (hash != null && !hash.isEmpty()) {
            String localCa = this.mCertificatesStore.getCaCertificate();

            // Recheck not empty
            if (localCa == null || localCa.isEmpty()) {
                // Then fail. This case can not happen
                this.onLoadFailure(VpnConnection.Controller.FailReason.CERT_ERROR_EMPTY);
            }

            String localCaHash = this.computeSHA1(localCa);

            // Compare both hash
            if (!"<invalid>".equals(localCaHash) && localCaHash.equals(hash)) {
                // Same hash
                this.loadClientCertificateFromDisk();
            } else {
                // Hash has changed so we force to download again the Ca
                this.onCaHasChanged();
            }
        } else {
            // API Error. The CA hash is empty
            this.onLoadFailure(VpnConnection.Controller.FailReason.CERT_ERROR_HASH_EMPTY);
        }
    }

    /**
     * removeAll also drops the client certificate and key, so the next pass fetches them again for
     * the new CA.
     */
    private void onCaHasChanged() {
        // The Ca associated to the Ca hash has changed
        // Remove all certificates from disk and create them
        this.mCertificatesStore.removeAll();

        // Fetch Ca again
        this.fetchCa();
    }

    /************/
    /** CRT    **/
    /************/

    private void loadClientCertificateFromDisk() {
        String crt = this.mCertificatesStore.getClientCertificate();

        if (crt != null && !crt.isEmpty()) {
            this.onClientCertificateOnDisk();
        } else {
            // Cannot find client certificate on disk then fetch it
            this.onClientCertificateNotOnDisk();
        }
    }

    private void onClientCertificateOnDisk() {
        this.loadClientKeyFromDisk();
    }

    /**
     * Certificate and key come from one resource, so a missing certificate refetches both and
     * overwrites a key already on disk.
     */
    private void onClientCertificateNotOnDisk() {
        // Fetch the client certificate along with the key because they share the same resource
        this.fetchClientCertificateAndKey();
    }

    /***********/
    /** KEY   **/
    /***********/

    private void loadClientKeyFromDisk() {
        String key = this.mCertificatesStore.getClientKey();

        if (key != null && !key.isEmpty()) {
            this.onClientKeyOnDisk();
        } else {
            // Cannot find key on disk then fetch it
            this.onClientKeyNotOnDisk();
        }
    }

    private void onClientKeyOnDisk() {
        this.onLoadSuccess();
    }

    private void onClientKeyNotOnDisk() {
        // Fetch the client certificate along with the key because they share the same resource
        this.fetchClientCertificateAndKey();
    }

    /********************/
    /** CERT & KEY     **/
    /********************/

    private void fetchClientCertificateAndKey() {
        this.mUserManager.getCurrentUser().fetchCertificate(new CgApiItem.OnResourcePullCompletionHandler() {
            @Override
            public void onCompletion(@NonNull CgApiResponse response, @Nullable Object data) {
                // Fetch certificate and key
                CgApiUser.CgApiCertificate certificate = data != null && data instanceof CgApiUser.CgApiCertificate ? (CgApiUser.CgApiCertificate) data : null;

                String cgApiCrt = certificate != null ? certificate.getCertificate() : null;
                String cgApiKey = certificate != null ? certificate.getPrivateKey() : null;

                CertificatesLoaderImpl.this.onFetchClientCertificateAndKeyResponse(response, cgApiCrt, cgApiKey);
            }
        });
    }

    private void onFetchClientCertificateAndKeyResponse(@NonNull CgApiResponse response, @Nullable String crt, @Nullable String key) {
        if (response.isSuccessful()) {
            // Both values must be non-empty before either is saved, so a partial response never
            // leaves only one of them on disk.
            if (crt != null && !crt.isEmpty() && key != null && !key.isEmpty()) {
                // Save client certificate
                this.mCertificatesStore.saveClientCertificate(crt);
                // Save client key
                this.mCertificatesStore.saveClientKey(key);

                // and load it from disk to memory
                this.onClientCertificateAndKeyFetched();
            } else {
                this.onLoadFailure(VpnConnection.Controller.FailReason.CERT_ERROR_EMPTY);
            }
        } else {
            // Handle bad response
            this.onLoadFailure(this.getFailReason(response));
        }
    }

    /**
     * This rereads the certificate and then the key from disk, and success is reported only once
     * both are readable.
     */
    private void onClientCertificateAndKeyFetched() {
        // Recall load action until files are loaded from disk to prevent wrong state
        this.loadClientCertificateFromDisk();
    }

    /**********/
    /** UTILS */
    /**********/

    private void onLoadSuccess() {
        // Without a listener the result is only logged, and a later setListener does not replay
        // it.
        if (this.mRetrieveListener != null) {
            this.mRetrieveListener.onSuccess(this.mCertificatesStore);
        } else {
            FirebaseCrash.logcat(Log.ERROR, TAG, "No retrieve Listener attached");
        }
    }

    private void onLoadFailure(@NonNull VpnConnection.Controller.FailReason reason) {
        if (this.mRetrieveListener != null) {
            this.mRetrieveListener.onFailure(new InternalException(reason));
        } else {
            FirebaseCrash.logcat(Log.ERROR, TAG, "No retrieve Listener attached");
        }
    }

    /**
     * TIMEOUT and NO_NETWORK are compared by identity, so they must be shared constants. Only HTTP
     * 401 maps to AUTH_ERROR, and any other code maps to UNKNOWN.
     */
    private VpnConnection.Controller.FailReason getFailReason(@NonNull CgApiResponse response) {
        VpnConnection.Controller.FailReason failReason = null;

        if (response == CgApiResponse.TIMEOUT) {
            failReason = VpnConnection.Controller.FailReason.TIMEOUT_ERROR;
        } else if (response == CgApiResponse.NO_NETWORK) {
            failReason = VpnConnection.Controller.FailReason.NO_NETWORK_ERROR;
        } else if (response.getCode() == 401) {
            failReason = VpnConnection.Controller.FailReason.AUTH_ERROR;
        } else {
            failReason = VpnConnection.Controller.FailReason.UNKNOWN;
        }

        // The response is stored on a shared enum constant, so it is overwritten by the next
        // failure that maps to the same reason.
        failReason.setApiResponse(response);

        return failReason;
    }

    /**
     * Each chunk is converted to zero-padded hex, so the digest always gives 40 characters.
     * Example: a first long of 0x0a... turns into "0a...".
     */
    private String computeSHA1(String ca) {
        // Hex form of the SHA-1 digest, "<invalid>" on any error
        try {
            // Unsupported encodings or missing algorithms fall into the catch and return
            // "<invalid>", which never matches a server hash.
            byte[] buf = ca.getBytes("US-ASCII");
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(buf, 0, buf.length);
            byte[] hashBuf = messageDigest.digest();
            // A SHA-1 digest is 20 bytes, which is read as two longs at offsets 0 and 8 plus one
            // int at offset 16.
            if (hashBuf.length != 20) return "<invalid>";
            ByteBuffer byteBuffer = ByteBuffer.wrap(hashBuf);
            return String.format("%016x%016x%08x", byteBuffer.getLong(0), byteBuffer.getLong(8), byteBuffer.getInt(16));
        }
        catch (Exception ignored) {
            return "<invalid>";
        }
    }
}
