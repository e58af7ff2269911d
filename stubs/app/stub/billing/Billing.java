// Stand-in for payment: the store's in-app billing and the SDK's own payment service, which can't be had here.
// It answers unpaid; only a test's own call to setPaidForTest makes it pay.
package stub.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class Billing {

    public static final String CHANNEL_STORE = "store";
    public static final String CHANNEL_SDK = "sdk";
    private static boolean paid;

    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * The receipt, the order's JSON with the channel that paid it, or null when unpaid.
     */
    public static String pay(String channel, String order) {
        if (!paid) {
            return null;
        }
        try {
            return new JSONObject(order).put("channel", channel).put("paid", true).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
