/*
 * Control of the Play Billing stand-in (BillingClient), for tests only: no part of Play Billing.
 * Without a call here the stand-in answers unpaid.
 */
package com.android.billingclient.api;

public final class BillingStandIn {
    /** Returned by the next purchase flows and owned-purchases queries; null answers unpaid. */
    static volatile Purchase purchase;

    private BillingStandIn() {
    }

    /** From now on a purchase flow ends OK with this purchase and the query finds it; null undoes. */
    public static void setPurchase(Purchase purchase) {
        BillingStandIn.purchase = purchase;
    }
}
