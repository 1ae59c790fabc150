/*
 * Stand-in for Play Billing's BillingClientStateListener (com.android.billingclient:billing
 * 4.0.0), which cannot run here: the answer of a connection to Play.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
