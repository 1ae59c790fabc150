/*
 * Subscription purchase screen built on Google Play Billing and RxJava. onCreateView binds the
 * layout, connects a BillingManager, checks subscription support and queries SKU details;
 * showSubscriptionOffers then wires the yearly and monthly buttons to startPurchase. Play reports
 * the outcome to onPurchasesUpdated, which sends the first purchase to verifyPurchase, and the
 * server's answer goes to onSubscriptionChecked, which navigates to the main screen or shows a
 * verification error. restorePurchases reuses that verification path. The purchaseYearly flag set
 * by the buttons decides which analytics events fire, and each Rx subscription is held in
 * disposables until onDestroyView.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import io.reactivex.rxjava3.internal.operators.flowable.FlowableRetryWhen;
import io.reactivex.rxjava3.internal.operators.single.SingleCreate;
import io.reactivex.rxjava3.internal.operators.single.SingleToFlowable;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Provider;

import org.ixdatec.postcards.R;
import org.ixdatec.postcards.data.database.entities.UserEventType;
import org.ixdatec.postcards.models.SubscriptionModel;
import org.ixdatec.postcards.services.UserEventIntentService;
import org.ixdatec.postcards.view_models.ScreenNavigation;
import org.ixdatec.postcards.view_models.SharedViewModel;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class PurchaseFragment extends BaseFragment {

    /**
     * analytics is used from onCreateView on and remoteSource in verifyPurchase, so both must be
     * injected before then.
     */
    @Inject
    public SubscriptionRepository remoteSource;
    /**
     * The provider is queried again on each email request.
     */
    @Inject
    public Provider<EmailIntentFactory> emailIntentProvider;
    @Inject
    public AnalyticsLogger analytics;

    /**
     * Holds each Rx subscription this screen starts; cleared in onDestroyView so none of their
     * callbacks run once the view is gone.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public SharedViewModel sharedViewModel;
    /**
     * Created in onCreateView with onPurchasesUpdated as its purchase listener; onDestroyView ends
     * its client connection and detaches the listener and activity.
     */
    public BillingManager billingViewModel;

    /**
     * Built in onCreateView only after every required view is found; later methods assume it is
     * set.
     */
    public PurchaseBinding binding;
    /**
     * Set once offers are shown; onPurchasesUpdated treats null as no offer displayed and shows no
     * cancel dialog.
     */
    public SubscriptionSkus subscriptionModel;
    /**
     * Tri-state: true after a yearly tap, false after a monthly tap, null before any tap or after
     * restorePurchases. Null suppresses the bought and failed events and the cancel dialog.
     */
    public Boolean purchaseYearly = null;

    public final void openEmailClient() {
        // Opened through a chooser so the user picks the email app; if no app can handle it, the
        // catch shows a message instead of crashing.
        Intent emailIntent = emailIntentProvider.get().createIntent();
        try {
            startActivity(Intent.createChooser(
                    emailIntent, getString(R.string.select_email_app_title)));
        } catch (ActivityNotFoundException e) {
            showMessage(R.string.no_email_client_found_error_message);
            ErrorLogger.logError(e);
        }
    }

    public final void showVerificationError() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        alertBuilder.setMessage(R.string.purchase_verification_error_title);
        // Not cancelable, so the user must pick a button: the positive one opens the email client,
        // the negative one only dismisses.
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(R.string.purchase_verification_error_positive_button, (dialogInterface, i) -> openEmailClient());
        alertBuilder.setNegativeButton(R.string.purchase_verification_error_negative_button, (dialogInterface, i) -> {
        });
        alertBuilder.show();
    }

    public final void startPurchase(SkuDetails subscriptionOffer) {
        BillingManager billingManager = billingViewModel;
        // launchPurchase receives the emitter and signals through it. Completion is ignored here
        // because the purchase outcome arrives through onPurchasesUpdated, while an error is
        // logged and shown as the default billing error.
        Disposable disposable =
                Completable.create(emitter -> billingManager.launchPurchase(subscriptionOffer, emitter))
                        .subscribe(
                                () -> {
                                },
                                throwable -> {
                                    ErrorLogger.logError(throwable);
                                    showMessage(R.string.purchase_billing_default_error);
                                });
        disposables.add(disposable);
    }

    public final void trackPurchaseFailed() {
        // Does nothing when no plan was tapped (null, e.g. after a restore) or the fragment is
        // detached and has no context. The analytics names use 1y and 1mo.
        if (purchaseYearly != null && getContext() != null) {
            if (purchaseYearly) {
                UserEventIntentService.enqueueEventWithoutPuzzle(getContext().getApplicationContext(), UserEventType.SUBSCRIPTION_OFFER_1Y_FAILED);
                analytics.logEvent("subscription_offer_1y_failed");
            } else {
                UserEventIntentService.enqueueEventWithoutPuzzle(getContext().getApplicationContext(), UserEventType.SUBSCRIPTION_OFFER_1M_FAILED);
                analytics.logEvent("subscription_offer_1mo_failed");
            }
        }

    }

    public void showSubscriptionOffers(SubscriptionSkus subscription) {
        subscriptionModel = subscription;
        // Each listener captures its own SkuDetails, so a tap launches the offer shown on that
        // button even if subscriptionModel is replaced later.
        SkuDetails subscriptionYear = subscriptionModel.getYearly();
        binding.buttonYear.setOnClickListener(view -> {
            UserEventIntentService.enqueueEventWithoutPuzzle(getContext().getApplicationContext(),
                    UserEventType.SUBSCRIPTION_OFFER_1Y_TAPPED);
            analytics.logYearlyTap();
            // Recorded before launching so onPurchasesUpdated and the tracking methods know which
            // plan is in flight.
            purchaseYearly = true;
            startPurchase(subscriptionYear);
        });
        // The price string from Play is formatted into the button title resource.
        binding.buttonYear
                .setText(
                        getResources().getString(
                                R.string.purchase_action_year_title,
                                subscriptionYear.getPrice()));

        SkuDetails subscriptionMonth = subscriptionModel.getMonthly();
        binding.buttonMonth.setOnClickListener(view -> {
            UserEventIntentService.enqueueEventWithoutPuzzle(getContext().getApplicationContext(),
                    UserEventType.SUBSCRIPTION_OFFER_1M_TAPPED);
            analytics.logMonthlyTap();
            purchaseYearly = false;
            startPurchase(subscriptionMonth);
        });
        binding.buttonMonth
                .setText(
                        getResources().getString(
                                R.string.purchase_action_month_title, subscriptionMonth.getPrice()));

        // Logged each time offers are shown, that is after every successful SKU query.
        UserEventIntentService.enqueueEventWithoutPuzzle(getContext().getApplicationContext(),
                UserEventType.PURCHASE_SCREEN_APPEARED);
    }

    public void onSubscriptionChecked(SubscriptionModel subscriptionModel) {
        // Called from verifyPurchase's success path, after the server has answered.
        if (subscriptionModel.isActive()) {
            // Bought events are skipped when purchaseYearly is null, so a restored subscription
            // navigates without them.
            sharedViewModel.updateSubscription();
            if (purchaseYearly != null && getContext() != null) {
                if (purchaseYearly) {
                    UserEventIntentService.enqueueEventWithoutPuzzle(getContext().getApplicationContext(),
                            UserEventType.SUBSCRIPTION_OFFER_1Y_BOUGHT);
                    analytics.logEvent("subscription_offer_1y_bought");
                } else {
                    UserEventIntentService.enqueueEventWithoutPuzzle(getContext().getApplicationContext(),
                            UserEventType.SUBSCRIPTION_OFFER_1M_BOUGHT);
                    analytics.logEvent("subscription_offer_1mo_bought");
                }
            }
            sharedViewModel.navigateTo(ScreenNavigation.MAIN);
        } else {
            // An inactive answer is handled like a failed verification: the dialog first, then
            // failed-event tracking.
            showVerificationError();
            trackPurchaseFailed();
        }
    }

    /* Google Play callbacks */

    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // 0: purchase succeeded, 1: user canceled the purchase flow
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Only the first purchase in the list is verified. An OK code with a null list fails
            // this test and, not being USER_CANCELED, falls to the last branch, which logs e.g. "0
            // " plus the debug message.
            verifyPurchase(purchases.get(0));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // No dialog when offers never loaded or no button was tapped, e.g. after a restore
            // reset the plan flag.
            if (subscriptionModel == null || purchaseYearly == null) {
                return;
            }
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
            alertBuilder.setTitle(R.string.purchase_flow_canceled_title);
            alertBuilder.setMessage(R.string.purchase_flow_canceled_message);
            alertBuilder.setCancelable(false);
            alertBuilder.setPositiveButton(
                    R.string.purchase_flow_canceled_positive_button,
                    (dialogInterface, i) -> {
                        // Retrying replays the original button tap, which logs the tap events
                        // again and starts a new purchase for the same plan.
                        if (purchaseYearly) {
                            binding.buttonYear.performClick();
                        } else {
                            binding.buttonMonth.performClick();
                        }
                    });
            alertBuilder.setNegativeButton(
                    R.string.purchase_flow_canceled_negative_button, (dialogInterface, i) -> {
                    });
            alertBuilder.show();
        } else {
            // Other codes are only logged as the numeric code, a space and Play's debug message;
            // the user sees nothing.
            ErrorLogger.logMessage(billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        }
    }

    public final void verifyPurchase(Purchase purchase) {
        SubscriptionRepository repository = remoteSource;
        String token = purchase.getPurchaseToken();
        // The first SKU of the purchase, not an order number, is sent in the orderId slot along
        // with the token and this app's package name.
        String orderId = purchase.getSkus().get(0);
        // The server reply is mapped to a SubscriptionModel by VerifyPurchaseMapper and passed
        // through the repository's singleAsync transformer.
        Single<SubscriptionModel> request =
                repository.remoteSource
                        .verifyPurchase(token, orderId, requireContext().getPackageName())
                        .map(new VerifyPurchaseMapper<>(repository))
                        .compose(repository.rxUtils.singleAsync());

        // Retries the verification twice before giving up
        // The third failure ends it: a range of two would complete the handler as soon as the
        // second retry starts, cancelling that attempt.
        Function<Flowable<Throwable>, Publisher<?>> retryHandler =
                errors -> errors.zipWith(Flowable.range(1, 3), PurchaseFragment::retryAttempt).takeWhile(attempt -> attempt < 3);
        Flowable<SubscriptionModel> flowable;
        // retryWhen is a Flowable operator, so the Single is converted; each retry resubscribes to
        // the request Single.
        flowable = request.toFlowable();
        Objects.requireNonNull(retryHandler, "handler is null");
        Flowable<SubscriptionModel> retryWhen = flowable.retryWhen(retryHandler);

        // Trace: errors 1 and 2 pass takeWhile and trigger resubscriptions; error 3 is dropped,
        // the handler completes, retryWhen completes empty, and singleOrError turns that into a
        // NoSuchElementException, which is what the error consumer logs.
        Disposable disposable =
                retryWhen.singleOrError()
                        .subscribe(
                                this::onSubscriptionChecked,
                                throwable -> {
                                    // Verification failed
                                    ErrorLogger.logError(throwable);
                                    // Tracking runs before the dialog here, the reverse of
                                    // onSubscriptionChecked; tracking is skipped when
                                    // purchaseYearly is null, but the dialog still shows.
                                    trackPurchaseFailed();
                                    showVerificationError();
                                });
        disposables.add(disposable);
    }

    public void restorePurchases(View view) {
        // Cleared so a restored purchase is not counted as a new yearly or monthly sale or
        // failure.
        purchaseYearly = null;
        BillingManager billingManager = billingViewModel;
        Completable connection = billingManager.whenConnected();
        SingleOnSubscribe<List<Purchase>> source = emitter -> billingManager.queryPurchases(emitter);
        Objects.requireNonNull(source, "source is null");
        // The purchase query starts only after the billing connection completes; a connection
        // error skips it and goes straight to the error consumer.
        Single<List<Purchase>> restorePurchases = connection.andThen(Single.create(source));

        Disposable disposable =
                restorePurchases.subscribe(
                        purchases -> {
                            if (purchases.isEmpty()) {
                                showMessage(R.string.purchase_restore_no_active_sub);
                            } else {
                                // As in onPurchasesUpdated, only the first returned purchase is
                                // verified.
                                verifyPurchase(purchases.get(0));
                            }
                        },
                        throwable -> {
                            showMessage(R.string.default_error_text);
                            ErrorLogger.logError(throwable);
                        });
        disposables.add(disposable);
    }

    /* Android callbacks */

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase, container, false);
        // id always holds the last ID looked up, so when any lookup returns null the nesting falls
        // through and the exception below names that view; e.g. a missing button_month leaves id
        // at R.id.button_month.
        int id = R.id.action_recover;
        TextView actionRecover = view.findViewById(id);
        if (actionRecover != null) {
            id = R.id.barrier_plus_end;
            Barrier barrierPlusEnd = view.findViewById(id);
            if (barrierPlusEnd != null) {
                id = R.id.barrier_plus_start;
                Barrier barrierPlusStart = view.findViewById(id);
                if (barrierPlusStart != null) {
                    id = R.id.button_close;
                    AppCompatImageButton buttonClose = view.findViewById(id);
                    if (buttonClose != null) {
                        id = R.id.button_month;
                        AppCompatButton buttonMonth = view.findViewById(id);
                        if (buttonMonth != null) {
                            id = R.id.button_year;
                            AppCompatButton buttonYear = view.findViewById(id);
                            if (buttonYear != null) {
                                id = R.id.description;
                                TextView description = view.findViewById(id);
                                if (description != null) {
                                    id = R.id.guideline_45;
                                    Guideline guideline45 = view.findViewById(id);
                                    if (guideline45 != null) {
                                        id = R.id.image_unlock;
                                        ImageView imageUnlock = view.findViewById(id);
                                        if (imageUnlock != null) {
                                            id = R.id.linearLayout;
                                            LinearLayout linearLayout = view.findViewById(id);
                                            if (linearLayout != null) {
                                                id = R.id.logo;
                                                ImageView logo = view.findViewById(id);
                                                if (logo != null) {
                                                    id = R.id.text_plus_1;
                                                    TextView textPlus1 = view.findViewById(id);
                                                    if (textPlus1 != null) {
                                                        id = R.id.text_plus_2;
                                                        TextView textPlus2 = view.findViewById(id);
                                                        if (textPlus2 != null) {
                                                            id = R.id.text_plus_3;
                                                            TextView textPlus3 = view.findViewById(id);
                                                            if (textPlus3 != null) {
                                                                id = R.id.title;
                                                                TextView title = view.findViewById(id);
                                                                if (title != null) {
                                                                    id = R.id.unlock_layout;
                                                                    LinearLayout unlockLayout = view.findViewById(id);
                                                                    if (unlockLayout != null) {
                                                                        // The root is cast to ScrollView, so the layout's
                                                                        // root must be one.
                                                                        binding = new PurchaseBinding((ScrollView) view,
                                                                                actionRecover, barrierPlusEnd,
                                                                                barrierPlusStart, buttonClose,
                                                                                buttonMonth, buttonYear, description,
                                                                                guideline45, imageUnlock, linearLayout,
                                                                                logo, textPlus1, textPlus2, textPlus3,
                                                                                title, unlockLayout);
                                                                        // Scoped to the activity, so this fragment shares
                                                                        // the model with other components using the same
                                                                        // activity.
                                                                        sharedViewModel = new ViewModelProvider(getLifecycleActivity()).get(SharedViewModel.class);
                                                                        // onPurchasesUpdated is registered as the purchase
                                                                        // listener and is detached again in onDestroyView.
                                                                        billingViewModel = new BillingManager(getLifecycleActivity(), this::onPurchasesUpdated);

                                                                        Completable billingConnection = billingViewModel.connect();
                                                                        Consumer<Throwable> onConnectionError =
                                                                                throwable -> showMessage(R.string.purchase_billing_connection_error);
                                                                        // Each stage shows its own message through
                                                                        // doOnError: connection, then subscription support,
                                                                        // then SKU query. andThen subscribes to a stage only
                                                                        // after the previous one completes, so an early
                                                                        // failure shows one message and skips the later
                                                                        // stages.
                                                                        Completable billingInit =
                                                                                billingConnection.doOnError(onConnectionError);

                                                                        BillingManager billingManager = billingViewModel;
                                                                        Completable supportCheck =
                                                                                billingManager
                                                                                        .whenConnected()
                                                                                        .andThen(Completable.create(
                                                                                                emitter -> billingManager.checkSubscriptionsSupported(emitter)));
                                                                        Consumer<Throwable> onNotSupported =
                                                                                throwable -> showMessage(R.string.purchase_billing_not_supported);
                                                                        Completable ensureBillingSupported =
                                                                                billingInit.andThen(
                                                                                        supportCheck.doOnError(onNotSupported));

                                                                        // SKU details are requested for the IDs listed by
                                                                        // SubscriptionSkus and delivered as one
                                                                        // SubscriptionSkus to showSubscriptionOffers.
                                                                        List ids = SubscriptionSkus.Companion.getIds();
                                                                        Completable connected = billingManager.whenConnected();
                                                                        SingleOnSubscribe<SubscriptionSkus> source =
                                                                                emitter -> billingManager.querySkuDetails(ids, emitter);
                                                                        Objects.requireNonNull(source, "source is null");
                                                                        Single<SubscriptionSkus> query = connected.andThen(Single.create(source));
                                                                        Consumer<Throwable> onQueryError =
                                                                                throwable -> showMessage(R.string.purchase_billing_default_error);
                                                                        Objects.requireNonNull(onQueryError, "onError is null");
                                                                        // Whichever stage fails, its error also reaches
                                                                        // ErrorLogger through the subscribe error consumer,
                                                                        // after the user message.
                                                                        Disposable disposable =
                                                                                ensureBillingSupported
                                                                                        .andThen(query.doOnError(onQueryError))
                                                                                        .subscribe(this::showSubscriptionOffers, ErrorLogger::logError);
                                                                        disposables.add(disposable);

                                                                        // Restore and close are wired immediately, whether
                                                                        // or not the billing chain succeeds.
                                                                        binding.actionRecover.setOnClickListener(this::restorePurchases);
                                                                        binding.buttonClose.setOnClickListener(v -> sharedViewModel.navigateTo(ScreenNavigation.MAIN));

                                                                        // Logged on every view creation, before offers are
                                                                        // loaded.
                                                                        analytics.logEvent("subscription_offer_appeared");
                                                                        return binding.rootView;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent; getResourceName turns the last tried ID
        // into its resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        // Disposed first so no pending billing or verification callback touches the view after it
        // is destroyed.
        disposables.clear();
        BillingManager billingManager = billingViewModel;
        BillingClient client = billingManager.billingClient;
        try {
            // Failures here are logged rather than rethrown, so teardown continues.
            client.endConnection();
        } catch (Exception e) {
            String message = String.valueOf(e);
            // 48 is the length of the fixed prefix appended next, so the builder never has to
            // grow.
            int capacity = message.length() + 48;
            ErrorLogger.logMessage(
                    new StringBuilder(capacity).append("There was an exception while ending connection: ").append(message).toString());
        } finally {
            // Runs whether or not endConnection threw, dropping the manager's references to this
            // fragment's listener and activity.
            billingManager.purchasesListener = null;
            billingManager.activity = null;
        }
        super.onDestroyView();
    }

    // Pairs each retried error with its attempt number
    public static Integer retryAttempt(Throwable e, Integer attempt) {
        // Only the attempt number is passed on; takeWhile in verifyPurchase compares it with 3.
        return attempt;
    }

}
