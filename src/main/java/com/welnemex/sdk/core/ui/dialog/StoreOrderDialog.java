/*
 * Shows a purchase order screen in a dialog and chooses between two order layouts by how the app
 * was installed. showOrder stores the caller's callback, which the back-key listener set up in the
 * constructor uses to report cancel. onHide and onReShow share autoShow, so the dialog reappears
 * only if it was visible when hidden. initLayout builds nothing, so content appears only through
 * showOrder.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.black.tools.data.ApkUtils;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.ui.layout.IabOrderLayout;
import com.welnemex.sdk.core.ui.layout.OrderLayout;
import com.welnemex.sdk.frame.ISDK;

public class StoreOrderDialog extends BaseDialog {

    /**
     * Set by showOrder. Before that it is null, and a back press reports nothing.
     */
    ISDK.Callback<String> callback;

    public static StoreOrderDialog create(Activity activity) {
        return new StoreOrderDialog(activity);
    }

    /**
     * false means onHide hid a visible dialog and onReShow should show it again. true means there
     * is nothing to restore.
     */
    public boolean autoShow = true;

    @Override
    public void onHide() {
        super.onHide();
        if (isShowing()) {
            hide();
            autoShow = false;
        } else {
            autoShow = true;
        }
    }

    @Override
    public void onReShow() {
        super.onReShow();
        if (autoShow == false) {
            this.show();
            autoShow = true;
        }
    }

    // ================ Interface ======================

    public StoreOrderDialog showOrder(IabOrderInfo info, ISDK.Callback<String> callback) {
        // An installer name starting with com.amazon, or an app label containing SDKDemo, selects
        // IabOrderLayout. Every other case, including an empty installer name, uses OrderLayout.
        if (isInstalledFromStore(superActivity) || isSdkDemoApp(superActivity)) {
            this.showIabOrderLayout(info, callback);
        } else {
            this.showOrderLayout(info, callback);
        }
        return this;
    }

    private void showOrderLayout(IabOrderInfo info, ISDK.Callback<String> callback) {
        this.callback = callback;
        new OrderLayout(this, superActivity, info, callback)
                .init(this);
    }

    private void showIabOrderLayout(IabOrderInfo info, ISDK.Callback<String> callback) {
        this.callback = callback;
        new IabOrderLayout(this, superActivity, info, callback)
                .init(this);
    }

    /**
     * Empty on purpose here, because the layouts need the order info and callback that only
     * showOrder supplies.
     */
    @Override
    protected void initLayout() {
    }


    private StoreOrderDialog(Activity activity) {
        super(activity);
        this.that = this;
        this.setCanceledOnTouchOutside(false);
        //在dialog中捕获back事件
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first key-down of a back press (repeat count 0) reports cancel. Returning
                // false lets the dialog's own back handling run afterwards.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
                return false;
            }
        });
    }

    public static boolean isSdkDemoApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        int labelRes = applicationContext.getApplicationInfo().labelRes;
        // A labelRes of zero or less means the label is not a string resource, so the app is not
        // treated as the demo. Otherwise the label is read through the passed context.
        if (labelRes <= 0) {
            return false;
        }
        String label_string = context.getString(labelRes);
        BlackLog.showLogD("isSdkDebugFromApplicationLab -> label_string = " + label_string);
        return !TextUtils.isEmpty(label_string) && label_string.contains("SDKDemo");
    }

    public boolean isInstalledFromStore(Context context) {

        // Only an installer package starting with com.amazon yields true. An empty name,
        // com.android.vending and every other name return false.
        String installerPackageName = ApkUtils.getInstallerPackageName(context);
        BlackLog.showLogD("installerPackageName -> " + installerPackageName);
        if (TextUtils.isEmpty(installerPackageName)) {
            return false;
        }
        if (installerPackageName.startsWith("com.amazon")) {
            return true;
        }
        // 如果是 com.android.vending 那么可能是 google 市场
        if ("com.android.vending".equals(installerPackageName)) {
            return false;
        }
        return false;
    }

}
