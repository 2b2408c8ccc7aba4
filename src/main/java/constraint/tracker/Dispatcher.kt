/*
 * Two independent helpers share one class, and each constructor fills only its own fields. The
 * billing constructor builds a BillingClient whose listener feeds onPurchasesUpdated. Every query,
 * acknowledge and purchase call first awaits connect, then wraps the client's callback in a
 * suspended continuation and returns a Result, with store errors carried as BillingException.
 * launchBillingFlow parks its continuation in pendingFlow until the listener resumes it. The
 * activity and fragment constructors register a resolution launcher. ensureGpsEnabled checks the
 * location settings, launches the resolution when Play services offers one, then waits in
 * pendingResolution until the launcher's callback resumes it.
 */
package constraint.tracker

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import kotlinx.coroutines.tasks.await
import callbacks.BillingCallbacks
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import offers.OfferDetail
import products.OfferDetailsInfo
import products.ProductDetailsInfo
import kotlin.coroutines.resume

/**
 * Built for [productIds], the Play Billing client: connects on demand, queries product details and purchases,
 * acknowledges, and runs the purchase flow, whose outcome arrives at the purchases listener.
 * Built for an activity or fragment, the enable-GPS helper: checks the location settings for precise location
 * and, when they are off, shows Play services' resolution (turn on location), then checks again. Build it before
 * the host starts, as it registers for the resolution's result.
 */
class Dispatcher {
    /**
     * These billing fields are set only by the billing constructor; an instance built for GPS
     * keeps client null, so requireNotNull in connect throws there.
     */
    private var client: BillingClient? = null
    private var productIds: Set<String> = emptySet()
    private var callbacks: BillingCallbacks? = null
    /**
     * Holds the waiting launchBillingFlow caller until the purchases listener reports an outcome.
     */
    private var pendingFlow: CancellableContinuation<Result<Unit>>? = null

    /**
     * These fields are set only by the activity and fragment constructors; a billing instance
     * keeps them null.
     */
    private var gpsContext: (() -> Context)? = null
    private var resolutionLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    private var pendingResolution: CancellableContinuation<Int>? = null

    /**
     * The activity itself serves as the context.
     */
    constructor(activity: ComponentActivity) {
        registerGps({ activity }, activity)
    }

    constructor(fragment: Fragment) {
        // requireContext is deferred until a check runs, so the fragment has to be attached only
        // at that time, not at construction.
        registerGps({ fragment.requireContext() }, fragment)
    }

    private fun registerGps(context: () -> Context, caller: ActivityResultCaller) {
        gpsContext = context
        // registerForActivityResult must be called before the host starts, which is why
        // registration happens in the constructor rather than at check time.
        resolutionLauncher = caller.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            // The waiting ensureGpsEnabled call is resumed with the resolution screen's result
            // code, and the slot is cleared for the next check.
            pendingResolution?.resume(it.resultCode)
            pendingResolution = null
        }
    }

    private suspend fun checkSettings() {
        // The check asks for high-accuracy location with a 5,000 ms interval.
        val request = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5_000).build())
            .setAlwaysShow(true)
            .build()
        // await throws when the settings fall short: ResolvableApiException when the user can fix
        // them, and other exceptions otherwise.
        LocationServices.getSettingsClient(requireNotNull(gpsContext)()).checkLocationSettings(request).await()
    }

    /** True when the location settings allow precise location, asking the user to turn it on when they don't. */
    suspend fun ensureGpsEnabled(): Boolean {
        // Settings that already pass return true straight from inside the try, other failures
        // return false, and only a resolvable failure continues to the resolution screen.
        val resolvable = try {
            checkSettings()
            return true
        } catch (e: ResolvableApiException) {
            e
        } catch (e: Exception) {
            return false
        }
        // The call suspends here until the launcher's callback delivers the result code.
        val resultCode = suspendCancellableCoroutine { continuation ->
            pendingResolution = continuation
            requireNotNull(resolutionLauncher).launch(IntentSenderRequest.Builder(resolvable.resolution).build())
        }
        // RESULT_OK returns true at once; any other code checks the settings once more, and a
        // passing check still counts as enabled.
        return resultCode == Activity.RESULT_OK || runCatching { checkSettings() }.isSuccess
    }

    /**
     * The listener sends every update through onPurchasesUpdated. Pending purchases are enabled
     * for one-time products.
     */
    constructor(context: Context, productIds: Set<String>, callbacks: BillingCallbacks) {
        this.productIds = productIds
        this.callbacks = callbacks
        client = BillingClient.newBuilder(context)
            .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // The slot is cleared before resuming, so a later update that arrives without a waiting
        // flow cannot resume the same continuation twice.
        val flow = pendingFlow
        pendingFlow = null
        // Any code other than OK, including a user cancel, resumes the flow as a failure;
        // BillingException.isCancelled tells cancels apart.
        flow?.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) Result.success(Unit) else Result.failure(BillingException(result)))
        // The callbacks receive every update, including purchases that reach this listener when no
        // launchBillingFlow is waiting.
        callbacks?.onPurchasesUpdated(result, purchases)
    }

    private suspend fun connect(): BillingClient {
        val billing = requireNotNull(client)
        // A client that is already connected is reused without starting a new connection.
        if (billing.isReady) return billing
        val result = suspendCancellableCoroutine { continuation ->
            billing.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // The isActive guards matter because a disconnect can arrive after setup has
                    // already resumed the caller, and resuming a continuation twice throws.
                    if (continuation.isActive) continuation.resume(billingResult)
                }

                override fun onBillingServiceDisconnected() {
                    if (continuation.isActive) {
                        continuation.resume(
                            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                                .setDebugMessage("BillingServiceDisconnected").build()
                        )
                    }
                }
            })
        }
        // Both the response code and isReady must hold; otherwise connect throws BillingException
        // with the setup result.
        if (result.responseCode != BillingClient.BillingResponseCode.OK || !billing.isReady) throw BillingException(result)
        return billing
    }

    /**
     * runCatching turns connection failures and the inner failure, which is rethrown by
     * getOrThrow, into a single Result.failure.
     */
    suspend fun queryProductDetails(): Result<List<ProductDetailsInfo>> = runCatching {
        val billing = connect()
        // Every configured id is queried as a subscription product.
        val params = QueryProductDetailsParams.newBuilder().setProductList(productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }).build()
        suspendCancellableCoroutine { continuation ->
            billing.queryProductDetailsAsync(params) { result, details ->
                continuation.resume(
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) Result.success(details.map { ProductDetailsInfo(it) })
                    else Result.failure(BillingException(result))
                )
            }
        }.getOrThrow()
    }

    suspend fun queryPurchaseHistory(): Result<List<Purchase>> = runCatching {
        val billing = connect()
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        suspendCancellableCoroutine { continuation ->
            billing.queryPurchasesAsync(params) { result, purchases ->
                continuation.resume(
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) Result.success(purchases.filter { it.products.firstOrNull() in productIds })
                    else Result.failure(BillingException(result))
                )
            }
        }.getOrThrow()
    }

    /** Acknowledges a paid purchase not acknowledged yet; the store refunds those left unacknowledged for three days. */
    suspend fun acknowledgePurchase(purchase: Purchase): Result<Unit> = runCatching {
        // A purchase that is not paid or is already acknowledged returns success without
        // contacting the store.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged) return@runCatching
        val billing = connect()
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        suspendCancellableCoroutine { continuation ->
            billing.acknowledgePurchase(params) { result -> continuation.resume(result) }
        }.let { if (it.responseCode != BillingClient.BillingResponseCode.OK) throw BillingException(it) }
    }

    /** Opens the store's purchase screen for the offer; ends when the store reports the outcome (a cancel is a failure). */
    suspend fun launchBillingFlow(
        activity: Activity,
        productDetailsInfo: ProductDetailsInfo,
        offerInfo: OfferDetailsInfo,
        offer: OfferDetail
    ): Result<Unit> = runCatching {
        val billing = connect()
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetailsInfo.productDetails)
                    .setOfferToken(offerInfo.offerToken)
                    .build()
            )
        ).build()
        suspendCancellableCoroutine { continuation ->
            pendingFlow = continuation
            val launched = billing.launchBillingFlow(activity, params)
            // A failed launch will never produce a listener outcome, so the slot is cleared and
            // the caller is resumed with the failure right away.
            if (launched.responseCode != BillingClient.BillingResponseCode.OK) {
                pendingFlow = null
                continuation.resume(Result.failure(BillingException(launched)))
            }
        }.getOrThrow()
    }
}

/** A billing call that the store answered with another code than OK. */
class BillingException(val result: BillingResult) : Exception("Billing error ${result.responseCode}: ${result.debugMessage}") {
    /**
     * True only for USER_CANCELED, which separates a user's cancel from real store errors.
     */
    val isCancelled: Boolean get() = result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED
}
