package de.quavera.dravelio.loader;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;

/**
 * This interfaced is use to load all server certificates from disk into memory, fetching missing or outdated ones first
 *
 * <p> Usage:
 * <ol>
 *  <li>{@link #setListener(ApplicationContract.RetrieveCallback)}</li>
 *  <li>{@link #load()}</li>
 *  <li>Get result in {@link ApplicationContract.RetrieveCallback#onSuccess(Object)}</li>
 *  </ol>
 *  </p>
 */
public interface CertificatesLoader {

    /**
     * Set the listener
     * @param listener the listener
     */
    void setListener(ApplicationContract.RetrieveCallback<CertificatesRepository> listener);

    /**
     * Load the certificates. Result will be notified in {@link ApplicationContract.RetrieveCallback#onSuccess(Object)} or  {@link ApplicationContract.RetrieveCallback#onFailure(Exception)}
     */
    void load();
}
