/*
 * Implements the API contract on one injected CgApiCommunicator and two API objects built from it,
 * mStatus and mCountries, whose state is read back once each fetch completes. init must run first:
 * it initializes the communicator once and registers the user manager for revocations and this
 * object for service failures. onServiceFail turns those failures into tracked backend errors.
 * Status and location requests go through the service-status call and answer via RetrieveCallback,
 * and status can fall back to a JSON copy kept in the tracking store. Country lists arrive
 * asynchronously and are mapped to local Country models on the io scheduler.
 */
package de.quavera.dravelio.control.manager;

import android.content.Context;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiCountries;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiResponse;
import dravelio.cgapi.CgApiServiceStatus;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.helper.LocationHelper;
import de.quavera.dravelio.helper.LogHelper;
import de.quavera.dravelio.helper.RemoteLocationHelper;
import de.quavera.dravelio.helper.ServiceVersionHelper;
import de.quavera.dravelio.helper.ServiceVersionHelperImpl;
import de.quavera.dravelio.exception.NotImplementedException;
import de.quavera.dravelio.model.api.Country;
import de.quavera.dravelio.model.api.Server;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TrackingRepository;
import de.quavera.dravelio.tracking.model.ServiceError;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.json.JSONObject;

import rx.AsyncEmitter;
import rx.Observable;
import rx.schedulers.Schedulers;

import static java.net.HttpURLConnection.HTTP_BAD_GATEWAY;
import static java.net.HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
import static java.net.HttpURLConnection.HTTP_NOT_IMPLEMENTED;
import static java.net.HttpURLConnection.HTTP_UNAVAILABLE;

public class ApiManagerV1 implements ApiManager {

    private static final String TAG = ApiManagerV1.class.getSimpleName();
    @Inject Context mContext;

    @Inject PurchaseManager mPurchaseManager;

    @Inject UserManager mUserManager;

    @Inject CgApiCommunicator mCommunicator;

    @Inject ApplicationContract.Tracker mAppTracker;

    @Inject LogHelper mLogger;

    @Inject CountryHelper mCountryHelper;

    @Inject AppInternalsRepository mAppInternalsStore;

    @Inject SettingsRepository mSettingsRepository;

    @Inject TrackingRepository mTrackingStore;

    /**
     * Shared by getServiceStatus and getUserLocation. Both fire the status call on this object and
     * then read its populated fields, so overlapping calls see the same state.
     */
    @Inject CgApiServiceStatus mStatus;

    /**
     * fetchAll fills this object's item list, which both country fetches read back inside their
     * completion handler.
     */
    @Inject CgApiCountries mCountries;

    @Override
    public void init() {
        initCommunicator(null);
        mCommunicator.addOnRevokeListener(mUserManager);
        mCommunicator.addServiceFailureListener(this);
    }

    /**
     * Does nothing when the communicator already reports itself initialized, so the system
     * argument only takes effect on an uninitialized communicator. The consumer credentials, the
     * context and the id from the internals store are all passed in the same initialize call.
     */
    private void initCommunicator(@Nullable CgApiCommunicator.System system) {
        // initialize the communicator only once; falls back to the stored service version
        if(!mCommunicator.isInitialized()) {
            system = system == null ? mSettingsRepository.getServiceVersion() : system;
            mCommunicator.setSystem(system);
            mCommunicator.initializeWithConsumer("YOUR_CONSUMER_KEY",
                    "YOUR_CONSUMER_SECRET", mContext, mAppInternalsStore.obtainCid());
        }
    }

    @Override
    public void changeServiceEnvironment(CgApiCommunicator.System system, final Runnable runOnSystemChanged) {
        // When the system is unchanged the method returns at once, and runOnSystemChanged is not
        // called.
        if(mCommunicator.getSystem() == system)
            return;
        // The reset comes before initCommunicator because that method skips all setup whenever
        // isInitialized() is true.
        mCommunicator.reset();
        initCommunicator(system);
        // Runs the caller's runnable whether the user update succeeds or fails, so the caller is
        // notified in either outcome.
        final ApplicationContract.ActionCallback runAfterUserUpdate = new ApplicationContract.ActionCallback() {
            @Override
            public void onSuccess() {
                runOnSystemChanged.run();
            }

            @Override
            public void onFailure(Throwable e) {
                runOnSystemChanged.run();
            }
        };
        // An available purchase manager is shut down and reinitialized before the user is
        // refreshed. Its failure does not stop the chain, since both outcomes go on to the user
        // update.
        if(mPurchaseManager.isAvailable()) {
            mPurchaseManager.shutDown();
            mPurchaseManager.initialize(new ApplicationContract.ActionCallback() {
                @Override
                public void onSuccess() {
                    continueWithUser();
                }

                @Override
                public void onFailure(Throwable e) {
                    continueWithUser();
                }

                private void continueWithUser() {
                    mUserManager.updateCurrentUser(runAfterUserUpdate);
                }
            });
        } else {
            mUserManager.updateCurrentUser(runAfterUserUpdate);
        }
    }

    @Override
    public void getServiceStatus(final ApplicationContract.RetrieveCallback<ServiceVersionHelper> callback) {
        // The handler is wrapped so that server errors and a missing network are logged before the
        // success or failure branch runs.
        mStatus.excuteServiceStatusCall(interceptApiResponse(response -> {
            if(response.isSuccessful()) {
                handleStatusCallSuccess(callback);
            } else {
                handleStatusCallFailure(callback, response);
            }
        }));
    }

    /**
     * Returns a handler that first logs a server error, or the NO_NETWORK response compared by
     * identity. It then hands every response, including those two, to the wrapped handler.
     */
    private CgApiItem.OnCompletionHandler interceptApiResponse(CgApiItem.OnCompletionHandler handler) {
        return response -> {
            if(response.isServerError()) {
                handleServiceFailure();
            } else if(response == CgApiResponse.NO_NETWORK) {
                handleNoNetwork();
            }
            handler.onCompletion(response);
        };
    }

    private void handleNoNetwork() {
        mLogger.debug(TAG, "No network");
    }

    private void handleServiceFailure() {
        mLogger.debug(TAG, "Load API status resulted in service failure");
    }

    private void handleStatusCallSuccess(ApplicationContract.RetrieveCallback<ServiceVersionHelper> callback) {
        mLogger.debug(TAG, "Load API status succeeded");
        // Storing the populated status lets a later failed call fall back to it in
        // handleStatusCallFailure.
        mTrackingStore.setStatus(mStatus);
        callback.onSuccess(new ServiceVersionHelperImpl(mStatus));
    }

    private void handleStatusCallFailure(ApplicationContract.RetrieveCallback<ServiceVersionHelper> callback, CgApiResponse response) {
        mLogger.debug(TAG, "Load API status failed");
        // try to use previously stored status data
        JSONObject status = mTrackingStore.getStatus();
        if(status != null) {
            // if available populate previously stored status data
            mStatus.parseJSON(status);
        }
        // if status was already successfully communicated once and therefore is populated
        if(mStatus.isInitialized()) {
            // use this data for getting the version info
            callback.onSuccess(new ServiceVersionHelperImpl(mStatus));
        } else {
            // return with failure
            callback.onFailure(new UnexpectedResponseException(response));
        }
    }

    @Override
    public void getUserLocation(final ApplicationContract.RetrieveCallback<LocationHelper> callback) {
        // Unlike getServiceStatus, the response reaches the branch without the logging wrapper,
        // and no stored status is tried on failure.
        mStatus.excuteServiceStatusCall(response -> {
            if (response.isSuccessful()) {
                onServiceStatusFetchSuccess(callback);
            } else {
                onServiceStatusFetchFailure(callback, response);
            }
        });
    }

    private void onServiceStatusFetchSuccess(ApplicationContract.RetrieveCallback<LocationHelper> callback) {
        callback.onSuccess(new RemoteLocationHelper(mStatus.getLocation()));
    }

    private void onServiceStatusFetchFailure(ApplicationContract.RetrieveCallback<LocationHelper> callback, CgApiResponse response) {
        callback.onFailure(new UnexpectedResponseException(response));
    }

    @Override
    public void onServiceFail(int statusCode) {
        ServiceError error;
        // Maps gateway-side HTTP codes to tracking errors. For example, 503 gives
        // SERVICE_UNAVAILABLE and 504 gives GATEWAY_TIMEOUT. Any other code, 500 included, is
        // reported as INTERNAL_SERVER_ERROR.
        switch (statusCode) {
            case HTTP_NOT_IMPLEMENTED:
                error = ServiceError.NOT_IMPLEMENTED;
                break;
            case HTTP_BAD_GATEWAY:
                error = ServiceError.BAD_GATEWAY;
                break;
            case HTTP_UNAVAILABLE:
                error = ServiceError.SERVICE_UNAVAILABLE;
                break;
            case HTTP_GATEWAY_TIMEOUT:
                error = ServiceError.GATEWAY_TIMEOUT;
                break;
            default:
                error = ServiceError.INTERNAL_SERVER_ERROR;
                break;
        }
        mAppTracker.trackBackendFailure(error);
    }

    @Override
    public Observable<List<Country>> fetchCountriesForSelection() {
        // BUFFER backpressure queues emissions if the subscriber lags. observeOn moves the
        // downstream mapping to the io scheduler, so mapCountryList runs there rather than on the
        // thread that delivers the response.
        return Observable.fromAsync(emitter -> {
            mCountries.fetchAll(response -> {
                // A null or empty item list becomes an error that carries the response. For
                // example, a fetch returning zero countries fails the stream instead of emitting
                // an empty list.
                if(mCountries.getItems() == null || mCountries.getItems().isEmpty()) {
                    emitter.onError(new UnexpectedResponseException(response));
                } else {
                    emitter.onNext(mCountries.getItems());
                }
            });
        }, AsyncEmitter.BackpressureMode.BUFFER).observeOn(Schedulers.io()).map(this::mapCountryList);
    }

    @Override
    public Observable<List<Country>> fetchStreamingCountriesForSelection() {
        // No emptiness check here: whatever getItems returns after the fetch is emitted and
        // mapped.
        return Observable.fromAsync(emitter -> mCountries.fetchAll(response -> emitter.onNext(mCountries.getItems()))
                , AsyncEmitter.BackpressureMode.BUFFER).observeOn(Schedulers.io()).map(this::mapCountryList);
    }

    private List<Country> mapCountryList(List<CgApiCountry> apiCountries) {
        List<Country> list = new ArrayList<>();
        for(CgApiCountry country : apiCountries) {
            list.add(mapCountry(country));
        }
        return list;
    }

    private Country mapCountry(CgApiCountry cgApiCountry) {
        // Only the country code is used. The name and image resource come from the local
        // CountryHelper stub, not from the API object.
        CountryHelper.CountryStub stub = mCountryHelper.getCountryStub(cgApiCountry.getCountryCode());
        return new Country(stub.name, stub.getImageRes());
    }

    @Override
    public Observable<List<Server>> fetchServersForSelection(Country country) {
        return Observable.fromCallable(() -> {
            throw new NotImplementedException();
        });
    }
}
