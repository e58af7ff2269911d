/*
 * Collects an in-app order's fields into one JSON object, which getProductName and getPrice read
 * back for display.
 */
package com.welnemex.sdk.core.data.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order JdGame.payInApp hands to the order dialog; its text form is the order's JSON.
 */
public class IabOrderInfo {

    private final JSONObject order = new JSONObject();

    public IabOrderInfo(double amount, String currencyCode, String gameName, String serverId, String serverName,
                        String roleId, String roleName, int roleLevel, String goodsId, String goodsName,
                        String goodsDesc, String productId, String productName, String orderId, String extData) {
        // org.json rejects a NaN or infinite amount with JSONException. Since amount is put first,
        // the chain stops there, the error is only printed and the order stays empty. A null value
        // leaves its key out.
        try {
            order.put("amount", amount).put("currency", currencyCode).put("gameName", gameName)
                    .put("serverId", serverId).put("serverName", serverName).put("roleId", roleId)
                    .put("roleName", roleName).put("roleLevel", roleLevel).put("goodsId", goodsId)
                    .put("goodsName", goodsName).put("goodsDesc", goodsDesc).put("productId", productId)
                    .put("productName", productName).put("orderId", orderId).put("extData", extData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getProductName() {
        return order.optString("productName");
    }

    public String getPrice() {
        // For example, amount 4.99 with currency "USD" gives "4.99 USD"; a missing currency leaves
        // a trailing space.
        return order.optString("amount") + " " + order.optString("currency");
    }

    @Override
    public String toString() {
        return order.toString();
    }
}
