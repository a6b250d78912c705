/*
 * Wraps the Play Billing client for subscription purchases and ties it to the CG API. initialize
 * connects the client, fetches product groups from the API, queries subscription details for their
 * Google product ids, reads the purchase history and only then reports to its callback; each stage
 * publishes a Progress value, and a failed stage ends the chain through notifyInitFailure.
 * purchase and recover store their callback in mTempPurchaseListener, and both lead to
 * processPurchases, which sends the newest cached purchase to the API for a login token and falls
 * back to older purchases on failure. Groups, SKU details and purchases are cached in fields that
 * the getters read and shutDown clears.
 */
package de.quavera.dravelio.control.manager;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import dravelio.cgapi.CgApiException;
import dravelio.cgapi.CgApiInAppPurchase;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiProduct;
import dravelio.cgapi.CgApiProductGroup;
import dravelio.cgapi.CgApiProductGroups;
import dravelio.cgapi.CgApiResponse;
import dravelio.cgapi.CgApiTokenObj;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.listeners.ProgressListener;
import de.quavera.dravelio.helper.LogHelper;
import de.quavera.dravelio.helper.ProductHelper;
import de.quavera.dravelio.helper.TimeHelper;
import de.quavera.dravelio.helper.Toaster;
import de.quavera.dravelio.repositories.model.UserType;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Interval;

import rx.Observer;
import rx.Single;
import rx.SingleSubscriber;
import rx.subjects.PublishSubject;

/**
 * initialize must run before purchase, because mBillingClient is only assigned there and purchase
 * uses it without a null check; the getters return null until the caches are filled.
 */
public class PurchaseManager
{
    private static final String TAG = "PurchaseManager";

    /**
     * Builds the BillingClient in initialize and receives mPurchaseUpdateListener, which then gets
     * every purchase result.
     */
    @Inject
    BillingClientProvider mBillingClientProvider;
    /**
     * After fetchAllAndroid completes, the groups are read from this object through getItems
     * rather than from the completion response.
     */
    @Inject
    CgApiProductGroups mGroups;
    /**
     * Exchanges a signature-checked purchase for a login token in activatePurchase.
     */
    @Inject
    CgApiInAppPurchase mInAppPurchase;
    /**
     * Logs in with the token from activatePurchase; loginUser also casts it to AbstractUserManager
     * to reach its user store.
     */
    @Inject
    UserManager mUserManager;
    /**
     * Supplies the two tracking ids that are sent with each activation request.
     */
    @Inject
    InAppPurchaseContract.Tracker mConversionTracker;
    @Inject
    LogHelper mLogger;
    /**
     * Checks purchase signatures in activatePurchase and is handed every non-null SKU detail by
     * the observer.
     */
    @Inject
    ProductHelper mProductHelper;
    @Inject
    TimeHelper mTimeHelper;
    /**
     * Needed to turn API responses into description strings and to build CgApiException instances.
     */
    @Inject
    Context mContext;
    @Inject
    Toaster mToaster;

    /**
     * Assigned anew in each initialize and set back to null by shutDown; isAvailable treats null
     * as not ready.
     */
    private BillingClient mBillingClient;

    /**
     * Optional and package-private; publishProgress skips it while it is null.
     */
    ProgressListener<Progress> mProgressListener;

    /**
     * Callback of the latest purchase or recover call; each call replaces the previous one, and
     * every result from mPurchaseUpdateListener is reported to whichever callback is stored at
     * that moment.
     */
    private ApplicationContract.ActionCallback mTempPurchaseListener;

    /**
     * Holds whichever came last: the purchase history from initialization or the list from
     * onPurchasesUpdated. processPurchases sorts it in place.
     */
    private List<Purchase> mPurchasesCache;
    /**
     * Filled only by mSkuDetailsObserver, which adds no detail that equals one already present.
     */
    private List<SkuDetails> mSkuDetailsCache;
    /**
     * Groups reduced to products that have a non-empty Google product id.
     */
    private List<CgApiProductGroup> mGroupsCache;
    /**
     * Google product ids of mGroupsCache in group order, the list queried during initialization.
     */
    private List<String> mApiProductsIds;
    /**
     * Created anew in each initialize; once a failed query calls onError on it, the subject is
     * terminated and drops every later detail until initialize creates the next one.
     */
    private PublishSubject<SkuDetails> mSkuDetailsEmitter;
    /**
     * Stays -1 until the first setup result and returns to -1 on a disconnect; each
     * onPurchasesUpdated response code overwrites it as well.
     */
    private int mLatestBillingSetupResponseCode = -1;
    /**
     * Set true by any failed stage and back to false only by notifyInitSuccess.
     */
    private boolean initFailed = false;

    /**
     * Stages of initialize as reported through publishProgress; a FAILED stage value is always
     * followed by INITIALIZING_FAILED, since each failure path ends in notifyInitFailure.
     */
    public enum Progress
    {
        INITIALIZING,
        INITIALIZING_SUCCEEDED,
        INITIALIZING_FAILED,
        STARTING_BILLING_CLIENT_CONNECTION,
        STARTING_BILLING_CLIENT_CONNECTION_SUCCEEDED,
        STARTING_BILLING_CLIENT_CONNECTION_FAILED,
        FETCHING_PRODUCT_GROUPS,
        FETCHING_PRODUCT_GROUPS_SUCCEEDED,
        FETCHING_PRODUCT_GROUPS_FAILED,
        QUERYING_SKU_DETAILS,
        QUERYING_SKU_DETAILS_SUCCEEDED,
        QUERYING_SKU_DETAILS_FAILED,
        QUERYING_PURCHASE_HISTORY,
        QUERYING_PURCHASE_HISTORY_SUCCEEDED,
        QUERYING_PURCHASE_HISTORY_FAILED
    }

    /**
     * Receives the results of billing flows started by purchase. An OK response with a list
     * replaces the whole purchase cache, including the history read at initialization, and
     * processes it with recover and reset both false; any other code, or a null list, goes to
     * processPurchasesError.
     */
    @NonNull
    private final PurchasesUpdatedListener mPurchaseUpdateListener = new PurchasesUpdatedListener()
    {
        @Override
        public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases)
        {
            // Recorded here too, so getCurrentResponseCode shows the latest purchase response and
            // not only the setup result.
            mLatestBillingSetupResponseCode = responseCode;

            // Cache purchases for future recover calls and process them
            if (responseCode == BillingClient.BillingResponse.OK && purchases != null)
            {
                mPurchasesCache = purchases;
                processPurchases(false, false);
            }
            else
            {
                processPurchasesError(responseCode);
            }

            mLogger.debug(TAG, "onPurchasesUpdated(" + "int responseCode = " + responseCode + ", @androidx.annotation.Nullable List<Purchase> purchases = " + (purchases != null ? Arrays.toString(purchases.toArray()) : null) + ')');
        }
    };

    /**
     * Each flag lets one setup outcome run its handler once per initialize call, even if the
     * client reports setup again after a reconnect; initialize resets both.
     */
    private AtomicBoolean mServiceSetupSuccess = new AtomicBoolean(false);
    private AtomicBoolean mServiceSetupFailure = new AtomicBoolean(false);

    /**
     * SKU Details Observable Observer. One SKU detail is streamed at once, even if multiple SKUs
     * are queried at the same time
     */
    private Observer<SkuDetails> mSkuDetailsObserver = new Observer<SkuDetails>()
    {
        @Override
        public void onCompleted()
        {
            /**
             * not implemented
             */
        }
        @Override
        public void onError(Throwable e)
        {
            /**
             * not implemented
             */
        }
        // Creates the cache list lazily on the first detail, and contains keeps a SKU queried
        // twice from being added twice.
        @Override
        public void onNext(SkuDetails skuDetails)
        {
            if (skuDetails != null)
            {
                if (mSkuDetailsCache == null)
                {
                    mSkuDetailsCache = new ArrayList<>();
                }
                if (!mSkuDetailsCache.contains(skuDetails))
                {
                    mLogger.debug(TAG, "new SKU ".concat(skuDetails.getSku()).concat(" added"));
                    mSkuDetailsCache.add(skuDetails);
                }
                // Runs for every non-null detail, including ones already in the cache.
                mProductHelper.getProductDisplayPrice(skuDetails);
            }
        }
    };

    /**
     * Starts the asynchronous chain of connect, groups fetch, SKU details query and history read;
     * the callback is reached only through notifyInitSuccess or notifyInitFailure at the end of
     * that chain.
     */
    public void initialize(@NonNull final ApplicationContract.ActionCallback callback)
    {
        publishProgress(Progress.INITIALIZING);
        // A fresh subject is needed for each call because a failed SKU query terminates the
        // previous one with onError.
        mSkuDetailsEmitter = PublishSubject.create();
        mSkuDetailsEmitter.subscribe(mSkuDetailsObserver);
        // Cleared so that the setup handlers can fire again for this initialize call.
        mServiceSetupSuccess.set(false);
        mServiceSetupFailure.set(false);
        final BillingClientStateListener listener = new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(int responseCode)
            {
                onBillingSetupResponse(responseCode, callback);
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                // Marks the client as not set up and reconnects with this same listener; since the
                // success flag is already set, a later OK response only updates the response code
                // and neither refetches products nor calls the callback again.
                mLatestBillingSetupResponseCode = -1;
                startConnection(this);
            }
        };
        // A new client is built on every initialize, and it delivers purchase results to
        // mPurchaseUpdateListener.
        mBillingClient = mBillingClientProvider.provide(mPurchaseUpdateListener);
        startConnection(listener);
    }

    /**
     * Shared by the first connection and every reconnect, so STARTING_BILLING_CLIENT_CONNECTION is
     * published each time.
     */
    private void startConnection(BillingClientStateListener listener)
    {
        publishProgress(Progress.STARTING_BILLING_CLIENT_CONNECTION);
        mBillingClient.startConnection(listener);
    }

    /**
     * getAndSet checks and sets a flag in one step, so a repeated OK or a repeated failure within
     * the same initialize call only updates the stored response code.
     */
    private void onBillingSetupResponse(int responseCode, @NonNull ApplicationContract.ActionCallback callback)
    {
        mLogger.debug(TAG, "onBillingSetupFinished ".concat(getBillingResponseName(responseCode)));
        mLatestBillingSetupResponseCode = responseCode;
        if (responseCode == BillingClient.BillingResponse.OK)
        {
            if (!mServiceSetupSuccess.getAndSet(true))
            {
                onServiceSetupSuccess(callback);
            }
        }
        else {
            if (!mServiceSetupFailure.getAndSet(true))
            {
                onServiceSetupFailure(responseCode, callback);
            }
        }
    }

    private void onServiceSetupSuccess(ApplicationContract.ActionCallback callback)
    {
        publishProgress(Progress.STARTING_BILLING_CLIENT_CONNECTION_SUCCEEDED);
        fetchAndroidProductGroups(callback);
    }

    /**
     * Ends the chain with the billing code name as the error message; for example, a
     * BILLING_UNAVAILABLE code yields a RuntimeException whose message is BILLING_UNAVAILABLE.
     */
    private void onServiceSetupFailure(int responseCode, ApplicationContract.ActionCallback callback)
    {
        initFailed = true;
        publishProgress(Progress.STARTING_BILLING_CLIENT_CONNECTION_FAILED);
        final String errorMsg = getBillingResponseName(responseCode);
        mLogger.warn(TAG, "onServiceSetupFailure: ".concat(errorMsg));
        notifyInitFailure(callback, new RuntimeException(errorMsg));
    }

    /**
     * The only place that sets initFailed back to false.
     */
    private void notifyInitSuccess(ApplicationContract.ActionCallback callback)
    {
        initFailed = false;
        publishProgress(Progress.INITIALIZING_SUCCEEDED);
        callback.onSuccess();
    }

    private void notifyInitFailure(ApplicationContract.ActionCallback callback, Throwable problem)
    {
        initFailed = true;
        publishProgress(Progress.INITIALIZING_FAILED);
        callback.onFailure(problem);
    }

    /**
     * False before any initialize; true after a failed stage until a later initialize succeeds.
     */
    public boolean hasInitFailed()
    {
        return initFailed;
    }

    /**
     * Always logs the stage, and forwards it to the progress listener only when one is set.
     */
    private void publishProgress(Progress progress)
    {
        mLogger.info(TAG, "Progress - ".concat(progress.name()));
        if (mProgressListener != null)
        {
            mProgressListener.onPublishProgress(progress);
        }
    }

    /**
     * The stored callback travels through the chain so that the final stage can report to it.
     */
    private void fetchAndroidProductGroups(final ApplicationContract.ActionCallback callback)
    {
        publishProgress(Progress.FETCHING_PRODUCT_GROUPS);
        final CgApiItem.OnCompletionHandler handler = new CgApiItem.OnCompletionHandler()
        {
            @Override
            public void onCompletion(CgApiResponse cgApiResponse)
            {
                onGroupsFetchResponse(cgApiResponse, callback);
            }
        };
        mGroups.fetchAllAndroid(handler);
    }

    /**
     * The log counts a null group list as 0; the list itself comes from mGroups, so the API
     * response only decides success or failure.
     */
    private void onGroupsFetchResponse(CgApiResponse response, ApplicationContract.ActionCallback callback)
    {
        final List<CgApiProductGroup> groups = mGroups.getItems();

        mLogger.debug(TAG, "fetchAllAndroid "
                .concat(response.name())
                .concat(", ")
                .concat(groups != null ? String.valueOf(groups.size()) : "0")
                .concat("_")
                .concat(groups != null ? Arrays.toString(groups.toArray()) : "[]"));

        if (response.isSuccessful())
        {
            onGroupsFetchSuccess(groups, callback);
        }
        else
        {
            onGroupsFetchFailure(response, callback);
        }
    }

    /**
     * Keeps only groups that have Google product ids, gathers those ids in order and queries their
     * subscription details; the purchase history is read only once that query succeeds. For
     * example, products with ids x, null and y give the SKU list [x, y].
     */
    private void onGroupsFetchSuccess(List<CgApiProductGroup> groups, ApplicationContract.ActionCallback callback)
    {
        publishProgress(Progress.FETCHING_PRODUCT_GROUPS_SUCCEEDED);

        // getGroups, getProduct and the SKU loop below all read this filtered list.
        mGroupsCache = getFilteredGoogleProductGroups(groups);

        List<String> skuIds = new ArrayList<>();
        for (CgApiProductGroup group : mGroupsCache)
        {
            List<CgApiProduct> products = group.getProducts();
            for (CgApiProduct product : products)
            {
                String skuId = product.getGoogleProductId();
                if (skuId != null && !skuId.isEmpty())
                {
                    skuIds.add(skuId);
                }
            }
        }

        mApiProductsIds = skuIds;

        // Single.create is lazy, so the query starts only when subscribe is called on the next
        // line.
        final Single<Void> skuDetailsQuery = queryAndAddSkuDetails(mApiProductsIds);
        skuDetailsQuery.subscribe(new SingleSubscriber<Void>()
        {
            @Override
            public void onSuccess(Void aVoid)
            {
                getInventory(callback);
            }

            @Override
            public void onError(Throwable error)
            {
                notifyInitFailure(callback, error);
            }
        });
    }

    private void onGroupsFetchFailure(CgApiResponse response, ApplicationContract.ActionCallback callback)
    {
        publishProgress(Progress.FETCHING_PRODUCT_GROUPS_FAILED);
        final String errorMsg = response.getDescription(mContext);
        mLogger.warn(TAG, "onGroupsFetchFailure: ".concat(errorMsg));
        notifyInitFailure(callback, new RuntimeException(errorMsg));
    }

    /**
     * Wraps the asynchronous details query in a Single. The Single completes with null only after
     * every returned detail has passed through mSkuDetailsEmitter into the cache, so a subscriber
     * can rely on getSkuDetail finding those details.
     */
    private Single<Void> queryAndAddSkuDetails(final List<String> skuIds)
    {
        return Single.create(new Single.OnSubscribe<Void>()
        {
            @Override
            public void call(final SingleSubscriber<? super Void> singleSubscriber)
            {
                mLogger.debug(TAG, "querySKUs: "
                        .concat(String.valueOf(skuIds.size()))
                        .concat("_")
                        .concat(Arrays.toString(skuIds.toArray())));

                publishProgress(Progress.QUERYING_SKU_DETAILS);

                // Only subscription SKUs are queried, matching the SUBS type used for the history
                // and the billing flow.
                SkuDetailsParams.Builder detailsParams = SkuDetailsParams.newBuilder()
                        .setType(BillingClient.SkuType.SUBS)
                        .setSkusList(skuIds);

                mBillingClient.querySkuDetailsAsync(detailsParams.build(), new SkuDetailsResponseListener()
                {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList)
                    {
                        mLogger.debug(TAG, "onSkuDetailsResponse: "
                                .concat(getBillingResponseName(responseCode))
                                .concat(" -> ")
                                .concat(skuDetailsList != null ? String.valueOf(skuDetailsList.size()) : "0")
                                .concat("_")
                                .concat(skuDetailsList != null ? Arrays.toString(skuDetailsList.toArray()) : "[]"));

                        if (responseCode == BillingClient.BillingResponse.OK)
                        {
                            publishProgress(Progress.QUERYING_SKU_DETAILS_SUCCEEDED);

                            if (skuDetailsList != null && !skuDetailsList.isEmpty())
                            {
                                for (SkuDetails skuDetails : skuDetailsList)
                                {
                                    mSkuDetailsEmitter.onNext(skuDetails);
                                }
                            }
                            // Succeeds even when the list is null or empty, so a SKU that has no
                            // details does not fail initialization.
                            singleSubscriber.onSuccess(null);
                        }
                        else
                        {
                            publishProgress(Progress.QUERYING_SKU_DETAILS_FAILED);
                            final String errorMsg = getBillingResponseName(responseCode);
                            mLogger.warn(TAG, "onSkuDetailsQueryFailure: ".concat(errorMsg));
                            RuntimeException error = new RuntimeException(errorMsg);
                            // The same error terminates the shared subject, so details from any
                            // later query in this initialize call are not cached.
                            mSkuDetailsEmitter.onError(error);
                            singleSubscriber.onError(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * An OK history response continues to onInventoryFetchSuccess; any other code fails
     * initialization with the code name as its message.
     */
    private void getInventory(final ApplicationContract.ActionCallback callback)
    {
        publishProgress(Progress.QUERYING_PURCHASE_HISTORY);
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, (responseCode, purchaseList) -> {
            if (responseCode == BillingClient.BillingResponse.OK)
            {
                onInventoryFetchSuccess(purchaseList, callback);
            }
            else
            {
                onFetchInventoryFailure(responseCode, callback);
            }
        });
    }

    /**
     * Replaces the purchase cache with the history, then queries details for purchased SKUs that
     * are missing from the cache, such as a SKU that none of the fetched groups lists, before
     * reporting success. A null history keeps the old cache and succeeds at once.
     */
    private void onInventoryFetchSuccess(List<Purchase> purchaseHistory, ApplicationContract.ActionCallback callback)
    {
        final StringBuilder loggerMsg = new StringBuilder("onInventoryFetchSuccess: ");
        loggerMsg.append(purchaseHistory != null ? String.valueOf(purchaseHistory.size()) : "0").append("_");
        loggerMsg.append(purchaseHistory != null ? getPurchasesString(purchaseHistory) : "[]");
        mLogger.debug(TAG, loggerMsg.toString());

        publishProgress(Progress.QUERYING_PURCHASE_HISTORY_SUCCEEDED);

        // Stays null when the history is empty or every purchase already has cached details, which
        // leads straight to notifyInitSuccess; a SKU that appears in several purchases is listed
        // once per purchase.
        List<String> unknownSkuIds = null;

        if (purchaseHistory != null)
        {
            mPurchasesCache = purchaseHistory;
            // Collect SKUs of purchases whose details are not cached yet
            for (Purchase purchase : mPurchasesCache)
            {
                final String purchaseSkuId = purchase.getSku();
                SkuDetails detailOfPurchase = getSkuDetail(purchaseSkuId);
                if (detailOfPurchase == null)
                {
                    if (unknownSkuIds == null)
                    {
                        unknownSkuIds = new ArrayList<>();
                    }
                    unknownSkuIds.add(purchaseSkuId);
                }
            }
        }

        if (unknownSkuIds != null)
        {
            // Success waits until these details reach the cache, so that isPurchaseRecoverable can
            // compute billed periods for older subscriptions.
            queryAndAddSkuDetails(unknownSkuIds).subscribe(new SingleSubscriber<Void>()
            {
                @Override
                public void onSuccess(Void aVoid)
                {
                    notifyInitSuccess(callback);
                }

                @Override
                public void onError(Throwable error)
                {
                    notifyInitFailure(callback, error);
                }
            });
        }
        else
        {
            notifyInitSuccess(callback);
        }
    }

    /**
     * Publishes the stage failure before notifyInitFailure publishes INITIALIZING_FAILED, which
     * keeps the stage order the same as on the other failure paths.
     */
    private void onFetchInventoryFailure(int errorCode, ApplicationContract.ActionCallback callback)
    {
        final String errorMsg = getBillingResponseName(errorCode);
        mLogger.warn(TAG, "onFetchInventoryFailure: ".concat(errorMsg));
        publishProgress(Progress.QUERYING_PURCHASE_HISTORY_FAILED);
        notifyInitFailure(callback, new RuntimeException(errorMsg));
    }

    /**
     * Acts only while the client is ready; otherwise the client and all caches stay as they are.
     * mTempPurchaseListener and initFailed are not touched here.
     */
    public void shutDown()
    {
        if (isAvailable())
        {
            mBillingClient.endConnection();
            mBillingClient = null;
            mGroupsCache = null;
            mApiProductsIds = null;
            mSkuDetailsCache = null;
            mPurchasesCache = null;
        }
    }

    /**
     * Stores the callback and starts the subscription billing flow for the SKU; the outcome
     * arrives later through mPurchaseUpdateListener, not from this method.
     */
    public void purchase(@NonNull ActivityProvider activityProvider, @NonNull String sku, ApplicationContract.ActionCallback callback)
    {
        mTempPurchaseListener = callback;
        final BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSku(sku);
        builder.setType(BillingClient.SkuType.SUBS);
        BillingFlowParams billingFlowParams = builder.build();
        Activity activity = activityProvider.provide();
        mBillingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Sorts the cached purchases by purchase time, newest first.
     */
    private void sortPurchasesByTime()
    {
        Collections.sort(mPurchasesCache, new Comparator<Purchase>()
        {
            public int compare(Purchase p1, Purchase p2)
            {
                // Comparing the long times instead of subtracting them keeps the int result exact;
                // for example, times 2000 and 1000 give -1, which places 2000 first.
                if (p1.getPurchaseTime() > p2.getPurchaseTime())
                {
                    return -1;
                }
                else if (p1.getPurchaseTime() < p2.getPurchaseTime())
                {
                    return 1;
                }
                else
                {
                    return 0;
                }
            }
        });
    }

    /**
     * This will send activatePurchase requests to cg api for purchases in given list.
     * It starts with the latest date and if a purchases fails due to an unknown reason,
     * then it will try the next one until it has no more purchases in the list,
     * or max device count is reached.
     *
     *
     * @param recover Set to true if old subscription is to be recovered
     * @param reset Set to true if old subscription is to be reset
     */
    private void processPurchases(final boolean recover, final boolean reset)
    {
        if (mPurchasesCache != null && mPurchasesCache.size() > 0)
        {
            // Sorting newest first makes the latest purchase the first one sent to the API.
            sortPurchasesByTime();

            // This iterator is shared with the callback below, which moves it forward on each
            // failure.
            ListIterator<Purchase> iterator = mPurchasesCache.listIterator();
            if (iterator.hasNext())
            {
                // A one-element array lets the anonymous callback swap the purchase it logs while
                // the reference itself stays effectively final.
                final Purchase[] currentPurchaseWrapper =
                {
                        iterator.next()
                };

                activatePurchase(currentPurchaseWrapper[0], recover, reset, new ApplicationContract.ActionCallback()
                {
                    @Override
                    public void onSuccess()
                    {
                        mLogger.info(TAG, "Purchase processing succeeded for product '".concat(currentPurchaseWrapper[0].getSku()).concat("'"));
                        onProcessPurchasesSuccess();
                    }

                    @Override
                    public void onFailure(Throwable problem)
                    {
                        mLogger.info(TAG, "Failed to process purchase for product: ".concat(currentPurchaseWrapper[0].getSku()));
                        // RESET_REQUIRED and UPGRADE_REQUIRED stop the loop and become the final
                        // failure, which getPurchaseFailReason maps to MAX_ACTIVE_DEVICE_REACHED.
                        boolean abort = false;

                        if (problem instanceof CgApiException)
                        {
                            final int errorCode = ((CgApiException) problem).getErrorCode();
                            final int resetRequiredCode = CgApiResponse.RESET_REQUIRED.getCode();
                            final int upgradeRequiredCode = CgApiResponse.UPGRADE_REQUIRED.getCode();
                            if (errorCode == resetRequiredCode || errorCode == upgradeRequiredCode)
                            {
                                abort = true;
                                // Max Active Devices reached. Don't process other purchases
                            }
                        }

                        if (iterator.hasNext() && !abort)
                        {
                            currentPurchaseWrapper[0] = iterator.next();
                            // Passes this same callback on, so the chain runs one purchase at a
                            // time. For example, with three purchases where the newest fails with
                            // another error and the second succeeds, the listener gets one
                            // onSuccess and the oldest is never sent.
                            activatePurchase(currentPurchaseWrapper[0], recover, reset, this);
                        }
                        else
                        {
                            // Only the error of the last attempt reaches the listener.
                            onProcessPurchasesFailure(problem);
                        }
                    }
                });
            }
        }
        else
        {
            // An empty list from onPurchasesUpdated or an empty cache in recover also ends here.
            onProcessPurchasesFailure(new RuntimeException("No purchases to process"));
        }
    }

    /**
     * Both outcome relays report to the latest stored listener and do nothing when none has been
     * stored.
     */
    private void onProcessPurchasesFailure(Throwable problem)
    {
        mLogger.error(TAG, "onProcessPurchasesFailure; calling callback");
        if (mTempPurchaseListener != null)
        {
            mTempPurchaseListener.onFailure(problem);
        }
    }

    private void onProcessPurchasesSuccess()
    {
        mLogger.debug(TAG, "onProcessPurchasesSuccess; calling callback");
        if (mTempPurchaseListener != null)
        {
            mTempPurchaseListener.onSuccess();
        }
    }

    /**
     * Covers both failed flows and an OK response with a null list; for example, OK with null
     * purchases yields a RuntimeException whose message is OK.
     */
    private void processPurchasesError(int responseCode)
    {
        String problemDescription = getBillingResponseName(responseCode);
        mLogger.warn(TAG, "onPurchaseFailure: ".concat(problemDescription));
        if (mTempPurchaseListener != null)
        {
            mTempPurchaseListener.onFailure(new RuntimeException(problemDescription));
        }
    }

    /**
     * Checks the signature, then asks the API for a login token and logs the user in with it. The
     * callback receives onFailure for a purchase that cannot be recovered in recover mode, for a
     * bad signature or for an API error, and receives onSuccess only after login succeeds.
     */
    private void activatePurchase(Purchase purchase, boolean recover, boolean forceReset, ApplicationContract.ActionCallback callback)
    {
        final String originalJson = purchase.getOriginalJson();
        final String purchaseToken = purchase.getPurchaseToken();
        final String signature = purchase.getSignature();
        boolean validSignature = false;

        try
        {
            validSignature = mProductHelper.verifyValidSignature(originalJson, signature);
        }
        catch (IOException e)
        {
            mLogger.error(TAG, e.getMessage());
        }

        mLogger.debug(TAG, "activatePurchase: ".concat(purchase.getSku()));

        // Recoverability is checked before the signature, so in recover mode an expired purchase
        // fails with ITEM_NOT_FOUND without contacting the API.
        if (recover && !isPurchaseRecoverable(purchase))
        {
            mLogger.debug(TAG, "activatePurchase: Skipping non recoverable purchase");
            onActivatePurchaseFailure(CgApiResponse.ITEM_NOT_FOUND, callback);
        }
        else if (!validSignature)
        {
            mLogger.warn(TAG, "onActivatePurchaseFailure: Purchase validation with signature failed!");
            // The exception carries the SKU as its message, and getPurchaseFailReason maps it to
            // INVALID_SIGNATURE.
            callback.onFailure(new InvalidPurchaseException(purchase.getSku()));
        }
        else
        {
            if (recover)
            {
                mLogger.debug(TAG, "activatePurchase: Sending recover request to API");
            }
            else
            {
                mLogger.debug(TAG, "activatePurchase: Sending initial payment activation request to API");
            }

            // forceReset is passed through unchanged; only a successful response whose token
            // object is a CgApiTokenObj leads to login.
            mInAppPurchase.getLoginTokenForPurchase(recover, mConversionTracker.getAppsFlyerUID(), mConversionTracker.getAdvertiserId(), forceReset, (response1, tokenObj) ->
            {
                if (response1.isSuccessful() && tokenObj instanceof CgApiTokenObj)
                {
                    onActivatePurchaseSuccess((CgApiTokenObj) tokenObj, callback);
                }
                else
                {
                    onActivatePurchaseFailure(response1, callback);
                }
            }, originalJson, purchaseToken, signature);
        }
    }

    /**
     * Wraps the response code in a CgApiException so that processPurchases and
     * getPurchaseFailReason can compare it with RESET_REQUIRED and UPGRADE_REQUIRED.
     */
    private void onActivatePurchaseFailure(CgApiResponse response, ApplicationContract.ActionCallback callback)
    {
        final String errorMsg = response.getDescription(mContext);
        mLogger.warn(TAG, "onActivatePurchaseFailure: ".concat(errorMsg));
        callback.onFailure(new CgApiException(mContext, response.getCode(), response.getDescriptionResId()));
    }

    private void onActivatePurchaseSuccess(CgApiTokenObj tokens, ApplicationContract.ActionCallback callback)
    {
        loginUser(tokens, callback);
    }

    /**
     * After a successful login, a saved DEFAULT user whose id equals the current user's id is
     * removed from the user store before the callback succeeds.
     */
    private void loginUser(CgApiTokenObj tokens, ApplicationContract.ActionCallback callback)
    {
        mUserManager.login(tokens,
        new ApplicationContract.ActionCallback()
        { // Callback on login process
            @Override
            public void onSuccess()
            {
                CgApiUser savedTestUser = ((AbstractUserManager) mUserManager).mUserStore.getUser(UserType.DEFAULT);
                if (savedTestUser != null && mUserManager.getCurrentUser() != null && savedTestUser.getId().equals(mUserManager.getCurrentUser().getId()))
                {
                    ((AbstractUserManager) mUserManager).mUserStore.removeUser(UserType.DEFAULT);
                }
                PurchaseManager.this.onLoginSuccess(callback);
            }

            @Override
            public void onFailure(Throwable problem)
            {
                onLoginFailure(problem, callback);
            }
        });
    }

    /**
     * Rewraps the problem as a RuntimeException with the same message, so an error code carried by
     * a CgApiException from login is not seen by processPurchases or getPurchaseFailReason.
     */
    private void onLoginFailure(Throwable problem, ApplicationContract.ActionCallback callback)
    {
        String errorMsg = problem.getMessage();
        mLogger.warn(TAG, "onLoginFailure: ".concat(errorMsg));
        callback.onFailure(new RuntimeException(errorMsg));
    }

    private void onLoginSuccess(ApplicationContract.ActionCallback callback)
    {
        callback.onSuccess();
    }

    /**
     * @return Whether recover is possible for current user
     */
    public boolean hasRecoverableSubscription()
    {
        // Requires a ready client and a non-empty purchase cache; otherwise it logs each condition
        // and returns false.
        boolean available = isAvailable();
        boolean foundCache = mPurchasesCache != null;
        boolean notEmpty = foundCache ? !mPurchasesCache.isEmpty() : false;
        boolean recoverPossible = (available && foundCache && notEmpty);

        if (recoverPossible)
        {
            boolean result = false;
            // Every purchase is checked, without stopping at the first match, so that each verdict
            // is logged.
            for (final Purchase purchase : mPurchasesCache)
            {
                boolean entry = isPurchaseRecoverable(purchase);
                if (entry)
                {
                    result = true;
                }
                mLogger.debug(TAG, "Purchase with sku ".concat(purchase.getSku()).concat(" ").concat((entry ? "is recoverable" : "is NOT recoverable")));
            }
            return result;
        }
        else
        {
            mLogger.warn(TAG, "Cannot check for recoverable subscription. "
                    .concat("\nPurchaseManager.isAvailable() -> ").concat(String.valueOf(available))
                    .concat("\nPurchaseManager.mPurchasesCache != null -> ").concat(String.valueOf(foundCache))
                    .concat("\nPurchaseManager.mPurchasesCache.isEmpty() -> ").concat(String.valueOf(!notEmpty))
            );
            return false;
        }
    }

    /**
     * An auto-renewing purchase counts as recoverable at once. Otherwise the billed period must
     * contain now, and a SKU with no cached details is not recoverable.
     */
    private boolean isPurchaseRecoverable(@NonNull final Purchase purchase)
    {
        if (purchase.isAutoRenewing())
        {
            mLogger.debug(TAG, "Purchase ".concat(purchase.getSku()).concat(" is auto renewing and therefore recoverable"));
            return true;
        }

        String sku = purchase.getSku();
        SkuDetails skuDetails = getSkuDetail(sku);
        if (skuDetails != null)
        {
            // A purchase is recoverable while its billed period still contains the current time
            final String subscriptionPeriod = skuDetails.getSubscriptionPeriod();
            DateTime purchaseDateTime = new DateTime(purchase.getPurchaseTime());
            // The subscription period is an ISO 8601 duration, so a purchase time T and period P1M
            // give the string T/P1M, which Interval.parse reads as one month starting at T.
            String billPeriodInterval = purchaseDateTime.toString().concat("/").concat(subscriptionPeriod);
            Interval billedPeriod = Interval.parse(billPeriodInterval);
            boolean entry = billedPeriod.containsNow();
            mLogger.debug(TAG, "Billed period of product '".concat(skuDetails.getSku()).concat("' is ").concat(billedPeriod.toString()).concat(" and therefore ").concat((entry ? "is recoverable" : "has expired")));
            return entry;
        }
        return false;
    }

    /**
     * A null cache fails at once through the new callback. Otherwise the cache is processed in
     * recover mode, where only recoverable purchases reach the API and resetActiveDevices is sent
     * as forceReset.
     */
    public void recover(boolean resetActiveDevices, @NonNull ApplicationContract.ActionCallback callback)
    {
        mTempPurchaseListener = callback;
        if (mPurchasesCache != null)
        {
            processPurchases(true, resetActiveDevices);
        }
        else
        {
            mTempPurchaseListener.onFailure(new RuntimeException("Recover not possible; no purchases"));
        }
    }

    /**
     * Filter List of CgApiProductGroup to hold only Android product
     * @param groups a list of {@link CgApiProductGroup}
     * @return a List of Android specific product groups
     */
    private List<CgApiProductGroup> getFilteredGoogleProductGroups(List<CgApiProductGroup> groups)
    {
        List<CgApiProductGroup> filteredGroups = new ArrayList<>();
        // A group with products whose ids are g1, null and an empty string keeps only g1, and a
        // group with no usable id is left out entirely.
        for (CgApiProductGroup group : groups)
        {
            List<CgApiProduct> filteredProducts = new ArrayList<>();
            List<CgApiProduct> products = group.getProducts();
            if (products != null && !products.isEmpty())
            {
                for (CgApiProduct product : products)
                {
                    String googleProductId = product.getGoogleProductId();
                    if (googleProductId != null && !googleProductId.isEmpty())
                    {
                        filteredProducts.add(product);
                    }
                }
            }
            if (!filteredProducts.isEmpty())
            {
                // setProducts is called on the clone, not on the fetched group.
                CgApiProductGroup filteredGroup = group.clone();
                filteredGroup.setProducts(filteredProducts);
                filteredGroups.add(filteredGroup);
            }
        }
        return filteredGroups;
    }

    /**
     * Lists only the SKUs, so the log lines for purchases stay short.
     */
    private String getPurchasesString(List<Purchase> purchases)
    {
        List<String> skuIds = new ArrayList<>();
        for (Purchase entry : purchases)
        {
            skuIds.add(entry.getSku());
        }
        return Arrays.toString(skuIds.toArray());
    }

    /* --------------------------------------------------------------------------------------- *

        Getter
     *
     * --------------------------------------------------------------------------------------- */

    public boolean isAvailable()
    {
        // Both conditions are needed: the client is null before initialize and after shutDown, and
        // may exist without being connected.
        return (mBillingClient != null && mBillingClient.isReady());
    }

    public List<CgApiProductGroup> getGroups()
    {
        // Returns null rather than an empty list, so callers test for null; the private getters
        // below follow the same rule.
        return (mGroupsCache != null && !mGroupsCache.isEmpty()) ? mGroupsCache : null;
    }

    /**
     * Linear search over the cached groups; every product there has a non-empty Google id after
     * filtering, so equals always has a receiver. Returns null when no groups are cached or
     * nothing matches.
     */
    public CgApiProduct getProduct(String productId)
    {
        if (getGroups() != null)
        {
            for (CgApiProductGroup group : getGroups())
            {
                if (group.getProducts() != null && !group.getProducts().isEmpty())
                {
                    for (CgApiProduct product : group.getProducts())
                    {
                        if (product.getGoogleProductId().equals(productId))
                        {
                            return product;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first cached detail whose SKU equals skuId, or null when the cache is empty or
     * holds no match.
     */
    public SkuDetails getSkuDetail(String skuId)
    {
        if (getSKUDetails() != null)
        {
            for (SkuDetails details : getSKUDetails())
            {
                if (details.getSku().equals(skuId))
                {
                    return details;
                }
            }
        }
        return null;
    }

    private List<SkuDetails> getSKUDetails()
    {
        return (mSkuDetailsCache != null && !mSkuDetailsCache.isEmpty()) ? mSkuDetailsCache : null;
    }

    private List<String> getSKUs()
    {
        return (mApiProductsIds != null &&  !mApiProductsIds.isEmpty()) ? mApiProductsIds : null;
    }

    private List<Purchase> getPurchases()
    {
        return (mPurchasesCache != null && !mPurchasesCache.isEmpty()) ? mPurchasesCache : null;
    }

    /**
     * The latest setup or purchase response code, or -1 before setup and after a disconnect.
     */
    public int getCurrentResponseCode()
    {
        return mLatestBillingSetupResponseCode;
    }

    /**
     * Any other error, including a CgApiException with a different code, maps to
     * NO_RECOVERABLE_SUBSCRIPTION.
     */
    public InAppPurchaseContract.PurchaseFailReason getPurchaseFailReason(Throwable error)
    {
        if (error instanceof CgApiException)
        {
            CgApiException apiError = (CgApiException) error;
            if (apiError.getErrorCode() == CgApiResponse.RESET_REQUIRED.getCode() || apiError.getErrorCode() == CgApiResponse.UPGRADE_REQUIRED.getCode())
            {
                return InAppPurchaseContract.PurchaseFailReason.MAX_ACTIVE_DEVICE_REACHED;
            }
        }
        else if (error instanceof InvalidPurchaseException)
        {
            return InAppPurchaseContract.PurchaseFailReason.INVALID_SIGNATURE;
        }
        return InAppPurchaseContract.PurchaseFailReason.NO_RECOVERABLE_SUBSCRIPTION;
    }

    /**
     * Turns a billing response code into its constant name for logs and error messages; codes
     * without a case give ERROR.
     */
    public String getBillingResponseName(int responseCode)
    {
        switch (responseCode)
        {
            case BillingClient.BillingResponse.OK:
                return "OK";
            case BillingClient.BillingResponse.BILLING_UNAVAILABLE:
                return "BILLING_UNAVAILABLE";
            case BillingClient.BillingResponse.DEVELOPER_ERROR:
                return "DEVELOPER_ERROR";
            case BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED:
                return "FEATURE_NOT_SUPPORTED";
            case BillingClient.BillingResponse.ITEM_ALREADY_OWNED:
                return "ITEM_ALREADY_OWNED";
            case BillingClient.BillingResponse.ITEM_NOT_OWNED:
                return "ITEM_NOT_OWNED";
            case BillingClient.BillingResponse.ITEM_UNAVAILABLE:
                return "ITEM_UNAVAILABLE";
            case BillingClient.BillingResponse.SERVICE_DISCONNECTED:
                return "SERVICE_DISCONNECTED";
            case BillingClient.BillingResponse.SERVICE_UNAVAILABLE:
                return "SERVICE_UNAVAILABLE";
            case BillingClient.BillingResponse.USER_CANCELED:
                return "USER_CANCELED";
            default:
                return "ERROR";
        }
    }

    /* --------------------------------------------------------------------------------------- *

        Util
     *
     * --------------------------------------------------------------------------------------- */

    public class InvalidPurchaseException extends Throwable
    {
        public InvalidPurchaseException(String productId)
        {
            super(productId);
        }
    }

    /**
     * Leaves the construction of the BillingClient to the caller and hands over the listener that
     * must receive purchase results.
     */
    public interface BillingClientProvider
    {
        @NonNull
        BillingClient provide(PurchasesUpdatedListener purchasesUpdatedListener);
    }

    /**
     * Asked for an activity only when purchase launches the billing flow.
     */
    public interface ActivityProvider
    {
        @NonNull
        Activity provide();
    }
}
