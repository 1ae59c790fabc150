/*
 * Wraps Play's BillingClient so its callbacks finish RxJava emitters. connect opens the connection
 * and also settles the shared connection subject that whenConnected hands out. The other calls
 * take an emitter from a Completable.create or Single.create and end it with success or a
 * BillingException. This object is the client's purchases listener and forwards every update to
 * purchasesListener, so a purchase's outcome reaches that listener rather than launchPurchase's
 * emitter.
 */
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.BillingClientStateListener;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.subjects.CompletableSubject;

import java.util.List;

import org.ixdatec.postcards.billing.BillingException;

/**
 * PurchaseFragment's billing connection: each Play answer goes to an Rx emitter, and a result
 * other than OK fails it with a BillingException carrying the response code. Purchase updates go
 * to purchasesListener while it is set.
 */
public class BillingManager implements PurchasesUpdatedListener {
    public final BillingClient billingClient;
    /**
     * Mutable and read once per update; setting it to null drops later updates.
     */
    public PurchasesUpdatedListener purchasesListener;
    public Activity activity;
    /** Completes when the connection is set up, fails when it can't be. */
    private final CompletableSubject connection = CompletableSubject.create();

    public BillingManager(Activity activity, PurchasesUpdatedListener purchasesListener) {
        this.activity = activity;
        this.purchasesListener = purchasesListener;
        // Registers this object as the client's listener, so every purchase update passes through
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Copied into a local so that a null set between the check and the call cannot be
        // dereferenced.
        PurchasesUpdatedListener listener = purchasesListener;
        if (listener != null) {
            listener.onPurchasesUpdated(billingResult, purchases);
        }
    }

    /** Starts the connection; completes when Play has set it up. */
    public Completable connect() {
        // Each subscription starts a new connection attempt, and its result settles both this
        // emitter and the shared connection subject.
        return Completable.create(emitter -> billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A CompletableSubject terminates once, so a later attempt's result leaves
                    // whenConnected with the first outcome.
                    connection.onComplete();
                    emitter.onComplete();
                } else {
                    BillingException error = toException(billingResult);
                    connection.onError(error);
                    // tryOnError, so a result that arrives after the subscriber disposed is
                    // dropped instead of going to RxJava's global error handler.
                    emitter.tryOnError(error);
                }
            }

            // A dropped connection is not reported to either emitter; connection keeps whatever
            // outcome it already had.
            @Override
            public void onBillingServiceDisconnected() {
            }
        }));
    }

    /**
     * The subject replays its terminal event, so a caller that subscribes after setup still
     * completes or fails at once.
     */
    public Completable whenConnected() {
        return connection;
    }

    public void checkSubscriptionsSupported(CompletableEmitter emitter) {
        // Answers synchronously, so the emitter has ended before this method returns.
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            emitter.onComplete();
        } else {
            emitter.tryOnError(toException(billingResult));
        }
    }

    /** Fails unless Play lists exactly the two subscriptions of SubscriptionSkus. */
    public void querySkuDetails(List<String> ids, SingleEmitter<SubscriptionSkus> emitter) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(ids)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // A null list is a failure even with an OK response; the BillingException then carries
            // the OK code.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                emitter.tryOnError(toException(billingResult));
                return;
            }
            try {
                // The constructor's IllegalArgumentException fails the emitter instead of escaping
                // into the billing callback.
                emitter.onSuccess(new SubscriptionSkus(skuDetailsList));
            } catch (IllegalArgumentException e) {
                emitter.tryOnError(e);
            }
        });
    }

    /** Completes when the flow started; its outcome arrives through onPurchasesUpdated. */
    public void launchPurchase(SkuDetails skuDetails, CompletableEmitter emitter) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // Runs on the stored activity; an OK result only means Play's purchase screen was
        // launched.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            emitter.onComplete();
        } else {
            emitter.tryOnError(toException(billingResult));
        }
    }

    /** The subscriptions the user owns. */
    public void queryPurchases(SingleEmitter<List<Purchase>> emitter) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                emitter.onSuccess(purchases);
            } else {
                emitter.tryOnError(toException(billingResult));
            }
        });
    }

    /**
     * Keeps the response code and Play's debug message, so callers can branch on the code.
     */
    private static BillingException toException(BillingResult billingResult) {
        return new BillingException(billingResult.getResponseCode(), billingResult.getDebugMessage());
    }
}
