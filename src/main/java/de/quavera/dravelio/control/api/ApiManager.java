/*
 * Declares the contract for reaching the server API: reactive calls that fetch countries and
 * servers or switch the service environment, plus a plain read of the current environment.
 * Implementers also receive the communicator's service failure callbacks through the extended
 * listener.
 */
package de.quavera.dravelio.control.api;

import androidx.annotation.NonNull;

import dravelio.cgapi.CgApiCommunicator;

import de.quavera.dravelio.model.ApiSystem;
import de.quavera.dravelio.model.api.Country;
import de.quavera.dravelio.model.api.Server;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface ApiManager extends CgApiCommunicator.ServiceFailureListener {
    void init();

    Completable changeServiceEnvironment(ApiSystem apiSystem);

    Single<List<Country>> fetchCountryViews();

    Single<List<Country>> fetchStreamingCountryViews();

    /**
     * The country is marked non-null, so callers must not pass null here.
     */
    Single<List<Server>> fetchServerViewsForCountry(@NonNull Country country);

    Single<Server> fetchServerCandidate(Server inputServer);

    Single<List<Server>> fetchServerCandidatesForCountry(Country country);

    Single<List<Server>> fetchServerCandidatesForStreamingCountry(Country country);

    Single<List<Server>> fetchServerCandidatesForSmartLocation();

    String getCurrentEnvironment();
}
