// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (com.android.billingclient:billing, needs the Play Store).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
