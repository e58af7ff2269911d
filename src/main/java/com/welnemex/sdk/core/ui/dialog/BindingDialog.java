/*
 * A MessageDialog with the bind-reward title; setContent sets the message and returns this dialog
 * so calls can be chained.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.welnemex.sdk.R;

public class BindingDialog extends MessageDialog {

    public static BindingDialog create(Activity activity) {
        return new BindingDialog(activity);
    }

    private BindingDialog(Activity activity) {
        // MessageDialog's constructor has already inflated vsdk_layout_form, so the title view
        // exists when the next line sets it.
        super(activity);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.vsdk_bind_reward_title);
    }

    public BindingDialog setContent(String content) {
        setMessage(content);
        return this;
    }
}
