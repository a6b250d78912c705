/*
 * Drives the upgrade screen. It gets product groups from the purchase manager, marks one promoted
 * product per group, sorts each group by price and shows the groups on the bound view. It also
 * starts purchases and subscription recovery. Results come back through callbacks that may fire
 * while no view is bound; the success and failure handlers then re-post themselves on the main
 * thread every 500 ms, up to five times, before giving up with a log entry. Loaded groups are
 * cached in mGroups, so a view bound later gets the cached groups instead of a reload.
 */
package de.quavera.dravelio.view.upgrade;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.crash.FirebaseCrash;

import dravelio.cgapi.CgApiException;
import dravelio.cgapi.CgApiProduct;
import dravelio.cgapi.CgApiProductGroup;
import dravelio.cgapi.CgApiResponse;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.manager.PurchaseManager;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.ProductHelper;
import de.quavera.dravelio.helper.Toaster;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.AbstractView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

public class UpgradePresenter implements InAppPurchaseContract.Presenter
{
    private static final String TAG = "UpgradePresenter";

    /**
     * With a 500 ms delay and a cap of 5, a result handler keeps waiting for a view for about 2.5
     * seconds in total.
     */
    private static final long RETRY_DELAY_MS = 500L;
    private static final AtomicInteger MAX_HANDLE_RETRIES = new AtomicInteger(5);
    /**
     * One counter serves both purchase success and failure handling. It is reset to zero whenever
     * a result is shown or given up.
     */
    private AtomicInteger mHandlePurchaseCounter = new AtomicInteger(0);
    /**
     * Same role as mHandlePurchaseCounter, but for recovery results.
     */
    private AtomicInteger mHandleRecoverCounter = new AtomicInteger(0);
    private boolean hasRetriedWithReset = false;
    protected InAppPurchaseContract.View mView;

    @Inject
    InAppPurchaseContract.Tracker mTracker;
    @Inject
    UserManager mUserManager;
    @Inject
    @Nullable
    ConversionSource mConversionSource;
    @Inject
    AppInternalsRepository mAppInternalStore;
    @Inject
    InAppPurchaseContract.UpgradeResourceProvider mProvider;
    @Inject
    ProductHelper pHelper;
    @Inject
    PurchaseManager mPurchaseManager;
    @Inject
    Toaster mToaster;
    /**
     * Limits the recovery prompt to once per view lifetime; onViewDestroy clears it.
     */
    private boolean hasPromptedRecover = false;
    /**
     * Delayed retries run here, so a view bound on the main thread in the meantime is seen by the
     * next attempt.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()); // Must always run on UI Thread
    /**
     * Stays null until at least one group has been loaded, and update() calls loadProducts again
     * for as long as it is null.
     */
    private LinkedList<CgApiProductGroup> mGroups;

    public UpgradePresenter()
    {
    }

    private void loadProducts()
    {
        if (mPurchaseManager.isAvailable())
        {
            List<CgApiProductGroup> groups = mPurchaseManager.getGroups();
            if(groups != null)
            {
                onGroupsLoaded(groups);
            } else
            {
                onNoProductsLoaded();
            }

        } else
        {
            // When billing is not available, the manager's current response code decides which
            // error is tracked and shown.
            handleError(mPurchaseManager.getCurrentResponseCode());
        }
    }

    private void onNoProductsLoaded()
    {
        if (mView != null)
        {
            mView.showNoProductsAvailableError();
        }
    }


    /**
     * The product lists are changed in place. The promoted flag is set on the product objects, so
     * it survives the sort that follows. If the groups list is empty, mGroups stays null, the
     * no-products error is shown, and the next update() tries loading again.
     */
    private void onGroupsLoaded(List<CgApiProductGroup> groups)
    {
        for (CgApiProductGroup group : groups)
        {
            setPromotedProduct(group.getProducts());
            sortByPrice(group.getProducts());
            if(mGroups == null)
            {
                mGroups = new LinkedList<>();
            }
            mGroups.add(group);
        }

        handleGroups();


    }

    private void handleGroups()
    {
        if (mView != null)
        {
            if(mGroups != null && !mGroups.isEmpty())
            {
                mView.showProductGroups(mGroups);
            }
            else
            {
                mView.showNoProductsAvailableError();
            }

        }
        /*
        check for recoverable subscription is done on every load.
         */
        if(mPurchaseManager.hasRecoverableSubscription())
        {
            // The recoverable-subscription check runs on every load even with no view. The flag is
            // set only when the message was actually shown.
            if (!hasPromptedRecover && mView != null)
            {
                mView.showRecoveryAvailableMessage();
                hasPromptedRecover = true;
            }
        }

    }

    @Override
    public void onProductClicked(PurchaseManager.ActivityProvider activityProvider, CgApiProduct product)
    {
        // Tracking happens before billing starts, so attempts that are later aborted are counted
        // too.
        mTracker.trackPurchaseStarted(mConversionSource);
        String googleProductId = product.getGoogleProductId();
        if (mView != null)
        {
            mView.showGoogleInAppBillingProgress();
        }
        // These callbacks may arrive after the view was unbound; the handlers below deal with that
        // by re-posting.
        mPurchaseManager.purchase(activityProvider, googleProductId, new ApplicationContract.ActionCallback()
        {
            @Override
            public void onSuccess()
            {
                onPurchaseSuccess();
            }

            @Override
            public void onFailure(Throwable t)
            {
                onPurchaseFailure(t);
            }
        });
    }


    /**
     * The error shown comes from the manager's current response code, not from t. Without a view,
     * calls with counter values 0 to 4 re-post themselves; the sixth call sees 5, resets the
     * counter and gives up.
     */
    private void onPurchaseFailure(final Throwable t)
    {
        if(mView != null)
        {
            mHandlePurchaseCounter.set(0);
            hideGoogleBillingProgress();
            FirebaseCrash.logcat(Log.ERROR, TAG, "onPurchaseFailure: " + t.getMessage());
            handleError(mPurchaseManager.getCurrentResponseCode());
        } else if(mHandlePurchaseCounter.getAndIncrement() < MAX_HANDLE_RETRIES.get())
        {
            mHandler.postDelayed(() -> {
                onPurchaseFailure(t);
            }, RETRY_DELAY_MS);
        } else
        {
            mHandlePurchaseCounter.set(0);
            //view still null, give up.
            FirebaseCrash.logcat(Log.ERROR, TAG, "Cannot handle recoverFailure due to no view");
        }
    }

    /**
     * Uses the same retry pattern and counter as onPurchaseFailure; the completed purchase is
     * tracked only once a view is present.
     */
    private void onPurchaseSuccess()
    {
        if(mView != null)
        {
            mHandlePurchaseCounter.set(0);
            mTracker.trackPurchaseCompletedSuccessfully(mConversionSource);
            hideGoogleBillingProgress();
            if (mView != null)
            {
                mView.closeWithOK();
            }
        } else if(mHandlePurchaseCounter.getAndIncrement() < MAX_HANDLE_RETRIES.get())
        {
            mHandler.postDelayed(this::onPurchaseSuccess, RETRY_DELAY_MS);
        }else
        {
            mHandlePurchaseCounter.set(0);
            //view still null, give up.
            FirebaseCrash.logcat(Log.ERROR, TAG, "Cannot handle recoverFailure due to no view");
        }

    }

    @Override
    public void onRecoverPurchaseClicked()
    {
        if (mView != null)
        {
            // Only this path shows blocking progress; onResetDevicesClicked calls recover without
            // it.
            mView.showBlockingProgress(mProvider.getRecoveringString());
        }
        recover(false);
    }

    private void recover(boolean reset)
    {
        // Both the plain and the reset recovery report through the shared mRecoverCallback.
        mPurchaseManager.recover(reset, mRecoverCallback);
    }

    private void onRecoverFailure(final Throwable t)
    {
        if(mView != null)
        {
            mHandleRecoverCounter.set(0);
            hideGoogleBillingProgress();
            mTracker.trackPurchaseRecoverFailed(mPurchaseManager.getPurchaseFailReason(t));

            // RESET_REQUIRED and UPGRADE_REQUIRED both lead to the maximum-devices message. Any
            // other failure, including exceptions that are not CgApiException, is sent to crash
            // reporting and shown as a generic recovery error.
            boolean reachedMaximumDevices = (t instanceof CgApiException) && (((CgApiException) t).getErrorCode() == CgApiResponse.RESET_REQUIRED.getCode());
            boolean upgradeRequired = (t instanceof CgApiException) && (((CgApiException) t).getErrorCode() == CgApiResponse.UPGRADE_REQUIRED.getCode());
            boolean tooManyDevices = reachedMaximumDevices || upgradeRequired;
            if (tooManyDevices)
            {
                if (reachedMaximumDevices)
                {
                    onMaximumDevicesReached();
                } else if (upgradeRequired)
                {
                    onUpgradeRequired();
                }
            } else
            {
                FirebaseCrash.report(t);
                showRecoverFail();
            }
        }else if(mHandleRecoverCounter.getAndIncrement() < MAX_HANDLE_RETRIES.get())
        {
            mHandler.postDelayed(() -> {
                onRecoverFailure(t);
            }, RETRY_DELAY_MS);
        }else
        {
            mHandleRecoverCounter.set(0);
            //view still null, give up.
            FirebaseCrash.logcat(Log.ERROR, TAG, "Cannot handle recoverFailure due to no view");
        }
    }

    /**
     * Same retry pattern as onPurchaseSuccess, but it uses the recovery counter.
     */
    private void onRecoverSuccess()
    {
        if(mView != null)
        {
            mHandleRecoverCounter.set(0);
            hideGoogleBillingProgress();
            mTracker.trackPurchaseRecoverSuccess();
            if (mView != null)
            {
                mView.closeWithOK();
            }
        } else if(mHandleRecoverCounter.getAndIncrement() < MAX_HANDLE_RETRIES.get())
        {
            mHandler.postDelayed(this::onRecoverSuccess, RETRY_DELAY_MS);
        } else
        {
            mHandleRecoverCounter.set(0);
            //view still null, give up.
            FirebaseCrash.logcat(Log.ERROR, TAG, "Cannot handle recoverFailure due to no view");
        }
    }

    private void showRecoverFail()
    {
        if (mView != null)
        {
            mView.showCouldNotRecoverError();
        }
    }

    @Override
    public boolean needsUIUpdate()
    {
        // True once the user manager reports an active in-app subscription.
        return mUserManager.hasActiveInAppSubscription();
    }

    @Override
    public void onOpenPlayStoreClicked()
    {
        if (mView != null)
        {
            mView.openPlayStore();
        }
    }

    @Override
    public void onResetDevicesClicked()
    {
        recover(true);
    }

    final private ApplicationContract.ActionCallback mRecoverCallback = new ApplicationContract.ActionCallback()
    {
        @Override
        public void onSuccess()
        {
            // The toast is shown before onRecoverSuccess, so it appears even while no view is
            // bound.
            mToaster.toastRecoverySuccess();
            onRecoverSuccess();
        }

        @Override
        public void onFailure(Throwable t)
        {
            onRecoverFailure(t);
        }
    };


    @Override
    public void bindView(AbstractView view)
    {
        // The cast throws ClassCastException if the view does not implement the contract's View.
        // update() then either shows the cached groups or loads them.
        mView = (InAppPurchaseContract.View) view;
        update();
    }

    @Override
    public void update()
    {
        if(mGroups == null)
            loadProducts();
        else
        {
            handleGroups();
        }
    }

    @Override
    public void retry()
    {
        // Restarts the billing connection. Only a successful initialize triggers update(), which
        // reloads when mGroups is still null.
        mPurchaseManager.shutDown();
        mPurchaseManager.initialize(new ApplicationContract.ActionCallback()
        {
            @Override
            public void onSuccess()
            {
                update();
            }

            @Override
            public void onFailure(Throwable t)
            {
                if (mView != null)
                {
                    mView.showUnknownBillingError(t.getMessage());
                }
            }
        });
    }

    @Override
    public void unbindView()
    {
        // Results that arrive from now on go into the re-post loop until a view is bound again.
        mView = null;
    }

    @Override
    public void onViewDestroy()
    {
        hasPromptedRecover = false;
    }

    private void hideGoogleBillingProgress()
    {
        if (mView != null)
        {
            mView.hideBlockingProgress();
        }
    }



    private void onUpgradeRequired()
    {
        if (mView != null)
        {
            mView.showMaximumDevicesReachedMessage();
        }
    }

    private void onMaximumDevicesReached()
    {
        if (mView != null)
        {
            mView.showMaximumDevicesReachedMessage();
        }
    }

    /**
     * Codes 2 and 3 are tracked as GOOGLE_ERROR with a communication error. Code 7 is tracked as
     * USER_CANCELLED and shows the recovery message. Codes 0 and 1 are tracked as USER_CANCELLED
     * and show nothing. Any other code is tracked as API_SERVER_ERROR, with the manager's name for
     * it shown.
     */
    private void handleError(int responseCode)
    {
        switch (responseCode)
        {
            case 3:
            case 2:
                mTracker.trackPurchaseAborted(InAppPurchaseContract.PurchaseFailReason.GOOGLE_ERROR);
                if (mView != null)
                {
                    mView.showGooglePlayCommunicationError();
                }
                break;
            case 7:
                mTracker.trackPurchaseAborted(InAppPurchaseContract.PurchaseFailReason.USER_CANCELLED);
                if (mView != null)
                {
                    mView.showRecoveryAvailableMessage();
                }
                break;
            case 1:
            case 0:
                mTracker.trackPurchaseAborted(InAppPurchaseContract.PurchaseFailReason.USER_CANCELLED);
                break;
            default:
                mTracker.trackPurchaseAborted(InAppPurchaseContract.PurchaseFailReason.API_SERVER_ERROR);
                if (mView != null)
                {
                    mView.showUnknownBillingError(mPurchaseManager.getBillingResponseName(responseCode));
                }
        }
    }

    /**
     * The first product already flagged as promoted wins. Otherwise the highest-priced product is
     * chosen: with prices A 4.99, B 9.99 and C 7.99, the index moves to B at i=1 and stays there,
     * so B is promoted. Products without SKU details never replace the current pick. An empty list
     * is expected not to occur, because get(0) would throw.
     */
    private void setPromotedProduct(final List<CgApiProduct> products)
    {
        int promotedProduct = -1;
        int cheapest = 0;
        for (int i = 0; i < products.size(); i++)
        {
            CgApiProduct current = products.get(i);
            if (current.isPromoted())
            {
                promotedProduct = i;
                break;
            } else
            { //Fall back to the highest-priced product to promote
                CgApiProduct cheapestProduct = products.get(cheapest);
                if (current != cheapestProduct)
                {
                    String currentId = current.getGoogleProductId();
                    String cheapestId = cheapestProduct.getGoogleProductId();
                    SkuDetails currentDetail = mPurchaseManager.getSkuDetail(currentId);
                    SkuDetails cheapestDetail = mPurchaseManager.getSkuDetail(cheapestId);
                    if ((currentDetail != null) && (cheapestDetail != null) &&
                            (cheapestDetail.getPriceAmountMicros() < currentDetail.getPriceAmountMicros()))
                    {
                        cheapest = i;
                    }
                }
            }
        }
        if (promotedProduct < 0)
        {
            promotedProduct = cheapest;
        }
        products.get(promotedProduct).setPromoted(true);
    }

    private void sortByPrice(List<CgApiProduct> products)
    {
        // Orders the products ascending by price in micros. When either product lacks an id or SKU
        // details, the pair compares as 0.
        Collections.sort(products, (o1, o2) -> {
            String productId1 = o1.getGoogleProductId();
            String productId2 = o2.getGoogleProductId();
            if ((productId1 != null) && productId2 != null)
            {
                SkuDetails skuDetail1 = mPurchaseManager.getSkuDetail(productId1);
                SkuDetails skuDetail2 = mPurchaseManager.getSkuDetail(productId2);
                if ((skuDetail1 != null) && (skuDetail2 != null))
                {
                    if (skuDetail1.getPriceAmountMicros() < skuDetail2.getPriceAmountMicros())
                    {
                        return -1;
                    } else
                        {
                        return 1;
                    }
                }
            }
            return 0;
        });
    }
}
