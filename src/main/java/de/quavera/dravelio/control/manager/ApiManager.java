/*
 * Declares the app's contract for talking to the remote API, plus a Dagger module that supplies
 * the API objects. The interface extends the communicator's ServiceFailureListener, so any
 * implementation also receives backend failure status codes. Its methods return results either
 * through RetrieveCallback or as rx Observables. In the module, the communicator provider is
 * @Singleton and returns CgApiCommunicator.getInstance(). Every other provider wraps the
 * communicator it is given in a fresh API object on each request, so those objects are not shared
 * between consumers.
 */
package de.quavera.dravelio.control.manager;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiContentURLs;
import dravelio.cgapi.CgApiCountries;
import dravelio.cgapi.CgApiInAppPurchase;
import dravelio.cgapi.CgApiLinker;
import dravelio.cgapi.CgApiProductGroups;
import dravelio.cgapi.CgApiProducts;
import dravelio.cgapi.CgApiServers;
import dravelio.cgapi.CgApiServiceStatus;

import dagger.Module;
import dagger.Provides;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.helper.LocationHelper;
import de.quavera.dravelio.helper.ServiceVersionHelper;
import de.quavera.dravelio.model.api.Country;
import de.quavera.dravelio.model.api.Server;

import java.util.List;

import javax.inject.Singleton;

import rx.Observable;

public interface ApiManager extends CgApiCommunicator.ServiceFailureListener {

    /**
     * In ApiManagerV1 this configures the shared communicator and registers the listeners, so it
     * belongs before any of the fetch calls.
     */
    void init();

    void getServiceStatus(ApplicationContract.RetrieveCallback<ServiceVersionHelper> callback);

    void getUserLocation(ApplicationContract.RetrieveCallback<LocationHelper> callback);

    /**
     * onSystemChanged is the hook to run once the switch is done. ApiManagerV1 returns early
     * without running it when the requested system is already active.
     */
    void changeServiceEnvironment(CgApiCommunicator.System system, Runnable onSystemChanged);

    /**
     * Raw Observable type here; ApiManagerV1 narrows its return to Observable<List<Country>>.
     */
    Observable fetchCountriesForSelection();

    Observable<List<Country>> fetchStreamingCountriesForSelection();

    /**
     * Retrieve the servers of one to-be selected country
     * @param country the country whose servers are fetched
     * @return list of selectable VPN servers
     */
    Observable<List<Server>> fetchServersForSelection(final Country country);

    @Module
    class ApiObjectsModule {

        @Provides
        @Singleton
        CgApiCommunicator provideCommunicator() {
            return CgApiCommunicator.getInstance();
        }

        @Provides
        CgApiProducts provideProducts(CgApiCommunicator communicator) {
            return new CgApiProducts(communicator);
        }

        @Provides
        CgApiProductGroups provideProductGroups(CgApiCommunicator communicator) {
            return new CgApiProductGroups(communicator);
        }

        @Provides
        CgApiLinker provideLinker(CgApiCommunicator communicator) {
            return new CgApiLinker(communicator);
        }

        @Provides
        CgApiServiceStatus provideStatus(CgApiCommunicator communicator) {
            return new CgApiServiceStatus(communicator);
        }

        @Provides
        CgApiInAppPurchase providePurchaseObj(CgApiCommunicator communicator) {
            return new CgApiInAppPurchase(communicator);
        }

        @Provides
        CgApiCountries provideCountries(CgApiCommunicator communicator) {
            return new CgApiCountries(communicator);
        }

        @Provides
        CgApiServers provideServers(CgApiCommunicator communicator) {
            return new CgApiServers(communicator);
        }

        @Provides
        CgApiContentURLs provideStreaming(CgApiCommunicator communicator) {
            // The second constructor argument is fixed to false for every CgApiContentURLs handed
            // out.
            return new CgApiContentURLs(communicator, false);
        }
    }

}
