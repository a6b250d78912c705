/*
 * Dagger module that supplies one shared API communicator and builds the products, linker and
 * service-status clients on top of it, each client wrapping whatever communicator the graph
 * provides.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiLinker;
import dravelio.cgapi.CgApiProducts;
import dravelio.cgapi.CgApiServiceStatus;

import dagger.Provides;

import de.quavera.dravelio.data.AppInternalsRepository;
import de.quavera.dravelio.data.SettingsRepository;

import javax.inject.Singleton;

@dagger.Module
public class ApiObjectsModule {

    @Provides @Singleton
    public CgApiCommunicator provideCommunicator(AppInternalsRepository rep, SettingsRepository settingsRepository, Context context) {
        // The communicator comes from a process-wide getInstance, so the isInitialized guard runs
        // setup only once; the system is set from the settings' service version before
        // initialization with the consumer credentials, the context and the value of obtainCid.
        final CgApiCommunicator mCom = CgApiCommunicator.getInstance();
        if (!mCom.isInitialized()) {
            mCom.setSystem(settingsRepository.getServiceVersion());

            mCom.initializeWithConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", context, rep.obtainCid());
        }
        return mCom;
    }

    /**
     * Not scoped, so every request gets a new products client wrapping the same communicator.
     */
    @Provides
    public CgApiProducts provideProducts(CgApiCommunicator com) {
        return new CgApiProducts(com);
    }

    @Provides
    public CgApiLinker provideLinker(CgApiCommunicator com) {
        return new CgApiLinker(com);
    }

    @Provides
    public CgApiServiceStatus provideStatus(CgApiCommunicator com) {
        return new CgApiServiceStatus(com);
    }


}
