/*
 * Reports an "active" event with the app's package name. Success is ignored, and failure is only
 * logged by OnReply.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;

import com.welnemex.sdk.frame.data.entity.BaseEntity;

public class LogReportControl {

    public static void reportActive(Activity activity) {
        RequestControl.getInstance().doPost(new BaseEntity.Request("report").put("type", "active")
                .put("package", activity.getPackageName()), new RequestControl.OnReply() {
            @Override
            public void onSuccess(String s) {
            }
        });
    }
}
