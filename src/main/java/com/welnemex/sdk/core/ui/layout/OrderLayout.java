/*
 * Shows a product with its price and pays for it on the main button through Billing.pay, on the
 * channel that channel() returns. The dialog is dismissed, then the callback gets the receipt, or
 * an error when there is none.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.ui.dialog.StoreOrderDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import stub.billing.Billing;

public class OrderLayout extends FormLayout {

    private final IabOrderInfo info;
    private final ISDK.Callback<String> callback;

    public OrderLayout(StoreOrderDialog dialog, Activity activity, IabOrderInfo info, ISDK.Callback<String> callback) {
        super(dialog, activity);
        this.info = info;
        this.callback = callback;
    }

    /**
     * Overridden by IabOrderLayout to switch channel.
     */
    protected String channel() {
        return Billing.CHANNEL_SDK;
    }

    @Override
    protected void initView() {
        form(info.getProductName(), 0, 0, R.string.vsdk_pay);
        // No fields are shown; the price takes the message line.
        message.setText(info.getPrice());
    }

    @Override
    protected void submit() {
        // Billing.pay is called in line and its return value used at once, so submit waits for it
        // before dismissing.
        String receipt = Billing.pay(channel(), info.toString());
        dialog.dismiss();
        // A null receipt is reported through onError with the unpaid string as its message;
        // onCancel is never called here.
        if (receipt == null) {
            callback.onError(new ErrorInfo(3001, mCtx.getString(R.string.vsdk_pay_unpaid)));
        } else {
            callback.onSuccess(receipt);
        }
    }
}
