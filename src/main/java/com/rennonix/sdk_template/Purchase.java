/*
 * Turns a JSON purchase request into an OrderInfo and then passes that order's fields to
 * JdGame.payInApp. initSDK must run first because buy uses the stored activity both for the
 * version lookup and as the payment context. Payment results are only printed, and nothing is
 * posted to the stored handler.
 */
package com.rennonix.sdk_template;

import android.app.Activity;
import android.os.Handler;

import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.OrderInfo;
import com.welnemex.sdk.jdgame.JdGame;

import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    /**
     * Eager singleton with a private constructor, so callers share one activity and handler pair.
     */
    private static final Purchase ourInstance = new Purchase();
    Activity m_mainActivity = null;
    Handler m_mainHandler = null;

    /**
     * SDK 实例
     */
    private final JdGame jdGame = JdGame.getInstance();


    public static Purchase getInstance() {
        return ourInstance;
    }

    private Purchase() {

    }

    /**
     * Stores the activity that buy needs.
     */
    public void initSDK(Activity activity, Handler handler){
        m_mainActivity  = activity;
        m_mainHandler = handler;

    }


    /*{
        "channel": "YYH5",
        "dataType": "pay",

        "goodsId": "1",
        "productId": "1",
        "productName": "钻石",
        "price": 0.01,

        "serverId": "s01",
        "serverName": "s01服",
        "roleId": "1",
        "roleName": "原始人",
        "roleLv": "1",

        "extend_info": "1",
    }*/

    public void buy(String param){

        // All ten keys are required, and a missing one throws JSONException, which skips the
        // payment. getString turns numbers into text, so "price": 0.01 is read as "0.01".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(param);
            String goodsId = jsonObject.getString("goodsId");
            String productId = jsonObject.getString("productId");
            String serverId = jsonObject.getString("serverId");
            String serverName = jsonObject.getString("serverName");
            String roleId = jsonObject.getString("roleId");
            String roleName = jsonObject.getString("roleName");
            String roleLv = jsonObject.getString("roleLv");
            String price = jsonObject.getString("price");
            String productName = jsonObject.getString("productName");
            String extend_info = jsonObject.getString("extend_info");

            // With extend_info "1" and versionName "1.2.0", the extra data is "1|1.2.0".
            String data = extend_info + "|" + YYData.getPackageVersionName(m_mainActivity);
            // Every purchase is priced in US dollars, whatever the request says.
            String PRODUCT_CURRENCYCODE_VALUE = "USD";
            String productDescription = productName;
            String productImageUrl= "";
            // The goods description is the product name and the image URL is empty. The order is
            // then read back through its getters for payInApp.
            OrderInfo orderInfo=new OrderInfo(
                    Double.parseDouble(price),
                    Currency.getInstance(PRODUCT_CURRENCYCODE_VALUE),
                    "Immortal Crasher",
                    serverId,
                    serverName,
                    roleId,
                    roleName,
                    Integer.parseInt(roleLv),
                    goodsId,
                    productName,
                    productDescription,
                    productId,
                    productName,
                    productImageUrl,
                    data
            );

            // The order id is the current time in milliseconds, as a string.
            String orderId = ""+System.currentTimeMillis() ;

            // The amount and level are parsed again from the getters' strings. A non-numeric price
            // or level throws NumberFormatException, which the JSONException catch does not
            // handle.
            jdGame.payInApp(m_mainActivity,Double.parseDouble(orderInfo.getAmount()),Currency.getInstance(orderInfo.getCurrencyCode()),
                    orderInfo.getGameName(),
                    orderInfo.getServerId(),
                    orderInfo.getServerName(),
                    orderInfo.getRoleId(),
                    orderInfo.getRoleName(),
                    Integer.parseInt(orderInfo.getRoleLevel()),
                    orderInfo.getGoodsId(),
                    orderInfo.getGoodsName(),
                    orderInfo.getGoodsDesc(),
                    orderInfo.getProductId(),
                    orderInfo.getProductName(),
                    orderId,
                    orderInfo.getExtData(),
                    new JdGame.Callback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            System.out.print(" 支付成功 = " + data);
                        }

                        @Override
                        public void onError(ErrorInfo errorInfo) {
                            System.out.print(" 支付失败 = " + errorInfo.toString());
                        }

                        @Override
                        public void onCancel() {
                            System.out.print(" 支付取消");
                        }
                    }
                    );

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
