/*
 * Robolectric tests of the purchase screen reached from a locked puzzle, with BillingStandIn
 * answering billing calls and the stub server verifying purchases. openFromLockedPuzzle starts
 * MainActivity, reads the signed-in user's name, turns to page 9, taps its unlock button and waits
 * for the PurchaseFragment to hold its offers. The tests cover the default flow that ends in the
 * cancel dialog, a verified purchase that unlocks the page, restoring with nothing owned, and
 * repeated verification failure. unpaid runs after each test so that no purchase or active
 * subscription carries over.
 */
package org.ixdatec.postcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;

import org.ixdatec.postcards.application.PuzzleApplication;
import org.ixdatec.postcards.ui.activities.MainActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PurchaseFragment;
import unnamed.PuzzleGameFragment;

/** Issue 9: the purchase screen, opened from a locked puzzle, over the billing stand-in and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreenTest {
    private MainActivity main;
    private PuzzleGameFragment lockedPage;
    private String user;

    @After
    public void unpaid() throws Exception {
        // Clears the purchase BillingStandIn reports and, if a test opened the screen, marks that
        // user's subscription inactive on the shared server.
        BillingStandIn.setPurchase(null);
        if (user != null) AppTestSupport.server().setSubscriptionActive(user, false);
    }

    /** Opens the feed at the first paid puzzle, taps its unlock button and waits for the offers. */
    private PurchaseFragment openFromLockedPuzzle() throws Exception {
        main = PuzzlePictureTest.startMain();
        String token = ((PuzzleApplication) RuntimeEnvironment.getApplication()).sessionManager.tokenModel.getAccessToken();
        // The access token is split at its dots, and its second part is decoded as URL-safe Base64
        // JSON; that JSON's user_name is the key the stub server keeps subscriptions under.
        user = new JSONObject(new String(Base64.decode(token.split("\\.")[1], Base64.URL_SAFE))).getString("user_name");
        AppTestSupport.await(() -> main.sharedViewModel.puzzleManager.puzzleIds.size() > 9);
        main.binding.pager.setCurrentItem(9, false);
        lockedPage = PuzzlePictureTest.page(main, 9);
        AppTestSupport.await(() -> lockedPage.binding.unlockButton.getVisibility() == View.VISIBLE);
        assertTrue(lockedPage.isLocked());
        lockedPage.binding.unlockButton.performClick();
        // The screen counts as ready only once its subscriptionModel is set, which the price
        // checks need.
        AppTestSupport.await(() -> screen() != null && screen().subscriptionModel != null);
        return screen();
    }

    private PurchaseFragment screen() {
        // Returns null once nothing is in screen_container, which the purchase test waits for.
        return (PurchaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.screen_container);
    }

    private static String dialogMessage() throws Exception {
        // Waits for a showing dialog, then reads its text from the platform's android.R.id.message
        // view.
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsTheOffersAndTheDefaultFlowStaysUnpaidWithTheCancelDialog() throws Exception {
        PurchaseFragment screen = openFromLockedPuzzle();
        assertEquals(screen.getString(R.string.purchase_action_year_title, "$29.99"), screen.binding.buttonYear.getText().toString());
        assertEquals(screen.getString(R.string.purchase_action_month_title, "$3.99"), screen.binding.buttonMonth.getText().toString());

        screen.binding.buttonYear.performClick();
        assertEquals(screen.getString(R.string.purchase_flow_canceled_message), dialogMessage());
        // With no purchase set on BillingStandIn, the flow ends in the cancel dialog and nothing
        // unlocks.
        assertFalse(main.sharedViewModel.subscription.getValue().isActive());
        assertTrue(lockedPage.isLocked());
    }

    @Test
    public void aPurchaseVerifiedByTheServerUnlocksThePuzzleBackOnMain() throws Exception {
        PurchaseFragment screen = openFromLockedPuzzle();
        // The server is set active before the purchase is reported, so verifying it succeeds.
        AppTestSupport.server().setSubscriptionActive(user, true);
        BillingStandIn.setPurchase(new Purchase("{\"purchaseToken\":\"token-1\",\"productId\":\"yearly_sub\"}", ""));
        screen.binding.buttonYear.performClick();
        // A verified purchase closes the purchase screen.
        AppTestSupport.await(() -> screen() == null);

        assertTrue(main.sharedViewModel.subscription.getValue().isActive());
        assertEquals(View.GONE, lockedPage.binding.unlockButton.getVisibility());
        assertFalse(lockedPage.isLocked());
    }

    @Test
    public void restoreWithNothingOwnedAndAVerificationFailingThreeTimes() throws Exception {
        PurchaseFragment screen = openFromLockedPuzzle();
        screen.binding.actionRecover.performClick();
        AppTestSupport.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(screen.getString(R.string.purchase_restore_no_active_sub), ShadowToast.getTextOfLatestToast());

        // Three verifications fail in a row; the test expects retries to use all three up, leaving
        // 0, before the error dialog shows.
        AppTestSupport.server().failingVerifications.set(3);
        BillingStandIn.setPurchase(new Purchase("{\"purchaseToken\":\"token-2\",\"productId\":\"monthly_sub\"}", ""));
        screen.binding.buttonMonth.performClick();
        assertEquals(screen.getString(R.string.purchase_verification_error_title), dialogMessage());
        assertEquals(0, AppTestSupport.server().failingVerifications.get());
        // The error dialog cannot be dismissed by back or an outside touch.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }
}
