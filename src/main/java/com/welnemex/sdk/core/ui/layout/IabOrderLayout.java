/*
 * An OrderLayout that pays through Billing.CHANNEL_STORE instead of Billing.CHANNEL_SDK;
 * everything else is inherited.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;

import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.ui.dialog.StoreOrderDialog;
import com.welnemex.sdk.frame.ISDK;

import stub.billing.Billing;

public class IabOrderLayout extends OrderLayout {

    public IabOrderLayout(StoreOrderDialog dialog, Activity activity, IabOrderInfo info, ISDK.Callback<String> callback) {
        super(dialog, activity, info, callback);
    }

    @Override
    protected String channel() {
        return Billing.CHANNEL_STORE;
    }
}
