/*
 * Reads the user, billing session, SKU details and product, and stores each one in its shared
 * reference. When all four are present, it moves the activation state from -1 to -2 and refreshes
 * the UI. Steps such as BillingSessionReadyCheck and MatchingPurchaseFinder read references like
 * these and cast them without null checks, so they rely on this call having stored non-null
 * values.
 */
package de.quavera.dravelio.utils

import com.android.billingclient.api.SkuDetails
import dravelio.cgapi2.model.products.Product
import dravelio.cgapi2.model.users.UserInfo
import de.quavera.dravelio.control.billing2.IBillingSession
import de.quavera.dravelio.control.user2.IUserManager2
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class BillingSessionReadyCallable(private val userManager: IUserManager2,
                                  private val getBillingSession: () -> Any?,
                                  private val getSkuDetails: () -> Any?,
                                  private val getProduct: () -> Any?,
                                  private val userRef : AtomicReference<Any>,
                                  private val billingSessionRef: AtomicReference<Any>,
                                  private val skuDetailsRef: AtomicReference<Any>,
                                  private val productRef: AtomicReference<Any>,
                                  private val stateActivatePurchase: AtomicInteger,
                                  private val invalidateUiState: () -> Unit) : Callable<Boolean> {

    /**
     * Returns true only when all four values are present and this call wins the -1 to -2
     * transition; otherwise it returns null. For example, a second call that finds the state
     * already at -2 gets null.
     */
    override fun call(): Boolean? {
        val user: UserInfo? = userManager.getUser()
        val billingSession = getBillingSession.invoke() as IBillingSession?
        val skuDetails = getSkuDetails.invoke() as SkuDetails?
        val product = getProduct.invoke() as Product?
        userRef.set(user)
        // The references are set even when a value is null, so a failed check also overwrites any
        // earlier values with null.
        billingSessionRef.set(billingSession)
        skuDetailsRef.set(skuDetails)
        productRef.set(product)
        if(user != null) {
            if(billingSession != null) {
                if(skuDetails != null) {
                    if(product != null) {
                        // move from idle (-1) to prerequisites fetched (-2)
                        if(stateActivatePurchase.compareAndSet(-1, -2)) {
                            // The UI is refreshed only after the state change succeeds, so a
                            // losing or incomplete call leaves the UI untouched.
                            invalidateUiState()
                            return true
                        }
                    }
                }
            }
        }
        return null
    }
}
