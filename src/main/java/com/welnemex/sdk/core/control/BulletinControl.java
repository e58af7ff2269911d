/*
 * Fetches the bulletin from the gateway and, on a successful reply, shows a ContentDialog chosen
 * by the reply's type. A failed request is only logged, through OnReply.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;

import com.welnemex.sdk.core.ui.dialog.ContentDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

public class BulletinControl {

    public static void getBulletinConfigInfo(final Activity activity) {
        RequestControl.getInstance().doPost(new BaseEntity.Request("bulletin"), new RequestControl.OnReply() {
            @Override
            public void onSuccess(String body) {
                BaseEntity.Response response = new BaseEntity.Response(body);
                if (response.isSuccess()) {
                    // A reply without "type" reads as 0.
                    ContentDialog.create(activity, response.getData().optInt("type")).showContent().show();
                }
            }
        });
    }
}
