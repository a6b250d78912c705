/*
 * Dagger module that binds the server API objects: one singleton communicator, plus countries and
 * servers wrappers created anew on each request around whatever communicator the graph supplies.
 */
package de.quavera.dravelio.control.api;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiCountries;
import dravelio.cgapi.CgApiServers;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApiObjectsV1Module {
    @Provides @Singleton
    CgApiCommunicator provideCommunicator() {
        return CgApiCommunicator.getInstance();
    }

    @Provides
    CgApiCountries provideCountries(CgApiCommunicator com) {
        return new CgApiCountries(com);
    }

    @Provides
    CgApiServers provideServers(CgApiCommunicator com) {
        return new CgApiServers(com);
    }
}
