/*
 * Exposes the SDK to the game as one eagerly created singleton. onCreate keeps the Activity and
 * loads GameConfig. login and payInApp open SDK dialogs. The report methods post "report" requests
 * through RequestControl, with a type field plus role or server fields. onCreate has to run before
 * anything that reads GameConfig or getActivity, and onPause and onResume work as a pair on the
 * open SDK dialogs.
 */
package com.welnemex.sdk.jdgame;

import android.app.Activity;
import android.os.Bundle;

import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.core.ui.dialog.StoreOrderDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.GameConfig;

import java.util.Currency;

/**
 * The SDK as the game calls it.
 */
public class JdGame implements ISDK {

    private static final JdGame instance = new JdGame();
    /**
     * Null until onCreate; each later onCreate replaces it, so it holds the most recent Activity
     * passed in.
     */
    private Activity mActivity;
    /**
     * Held here for other code to fetch; JdGame itself never invokes it.
     */
    private CustomerRedPointListener mCustomerRedPointListener;

    public static JdGame getInstance() {
        return instance;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        GameConfig.load(activity);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setCustomerRedPointListener(CustomerRedPointListener listener) {
        mCustomerRedPointListener = listener;
    }

    public CustomerRedPointListener getCustomerRedPointListener() {
        return mCustomerRedPointListener;
    }

    public void login(Activity activity, Callback<String> callback) {
        // Each call builds a new LoginDialog, so every callback is set on its own dialog.
        LoginDialog.create(activity).setCallback(callback).show();
    }

    public void reportRoleCreate(Activity activity, String gameName, String serverId, String serverName, String roleId,
                                 String roleName, int roleLevel, Callback<String> callback) {
        // The three role reports differ only in the type string they hand to reportRole:
        // "roleCreate", "roleEnter" or "roleLevelUp".
        reportRole(activity, "roleCreate", gameName, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleEnter(Activity activity, String gameName, String serverId, String serverName, String roleId,
                                String roleName, int roleLevel, Callback<String> callback) {
        reportRole(activity, "roleEnter", gameName, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleLevelUp(Activity activity, String gameName, String serverId, String serverName, String roleId,
                                  String roleName, int roleLevel, Callback<String> callback) {
        reportRole(activity, "roleLevelUp", gameName, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportServerEnter(Activity activity, String gameName, String serverId, String serverName, String time,
                                  Callback<String> callback) {
        // Unlike the role reports, this sends a time value and no role fields. The caller supplies
        // time as text, and ReportTest expects it in Unix seconds.
        RequestControl.getInstance().doPost(new BaseEntity.Request("report").put("type", "serverEnter")
                .put("gameName", gameName).put("serverId", serverId).put("serverName", serverName)
                .put("time", time), callback);
    }

    private void reportRole(Activity activity, String type, String gameName, String serverId, String serverName,
                            String roleId, String roleName, int roleLevel, Callback<String> callback) {
        // The put calls are chained, so all fields land in one request that is posted once;
        // roleLevel goes in as an int.
        RequestControl.getInstance().doPost(new BaseEntity.Request("report").put("type", type)
                .put("gameName", gameName).put("serverId", serverId).put("serverName", serverName)
                .put("roleId", roleId).put("roleName", roleName).put("roleLevel", roleLevel), callback);
    }

    public void payInApp(Activity activity, double amount, Currency currency, String gameName, String serverId,
                         String serverName, String roleId, String roleName, int roleLevel, String goodsId,
                         String goodsName, String goodsDesc, String productId, String productName, String orderId,
                         String extData, Callback<String> callback) {
        // Only the currency code travels on, so currency must not be null here. orderId, which
        // OrderInfo has no field for, is passed alongside the other fields.
        IabOrderInfo info = new IabOrderInfo(amount, currency.getCurrencyCode(), gameName, serverId, serverName, roleId,
                roleName, roleLevel, goodsId, goodsName, goodsDesc, productId, productName, orderId, extData);
        StoreOrderDialog.create(activity).showOrder(info, callback).show();
    }

    /**
     * The game went to the background: open SDK dialogs hide.
     */
    public void onPause() {
        BaseDialog.hideAll();
    }

    public void onResume() {
        // Counterpart of onPause; LoginWaysTest expects a login dialog that was hidden on pause to
        // be showing again after resume.
        BaseDialog.reShowAll();
    }
}
