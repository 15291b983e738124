// Stand-in for Play Billing's BillingClient (billing service, not rebuilt): connected from the start.
package com.android.billingclient.api;

public class BillingClient {
    private boolean ready = true;

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }
}
