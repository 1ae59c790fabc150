/*
 * Stand-in for Play Billing's SkuDetailsResponseListener (com.android.billingclient:billing 4.0.0), which
 * cannot run here: the answer of a product details query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
