/*
 * Stand-in for Play Billing's PurchasesResponseListener (com.android.billingclient:billing 4.0.0), which
 * cannot run here: the answer of an owned-purchases query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
