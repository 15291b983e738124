// Stand-in for the store's in-app billing sample helper (Purchase): one bought item.
package app.billing;

public class Purchase {
    public final String orderId;
    public final String sku;
    public final String developerPayload;
    public final String token;
    public final String purchaseData;
    public final String signature;

    /**
     * Takes each field as given; the sample's Purchase parses them from its JSON.
     */
    public Purchase(String orderId, String sku, String developerPayload, String token, String purchaseData, String signature) {
        this.orderId = orderId;
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.token = token;
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "Purchase: " + purchaseData;
    }
}
