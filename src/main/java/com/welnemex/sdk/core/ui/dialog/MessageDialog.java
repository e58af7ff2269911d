/*
 * A one-button message box built on the shared form layout: the constructor inflates it, the OK
 * button dismisses, and setMessage or setMessageKey fill the message line, each returning the
 * dialog for chaining.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseDialog;

public class MessageDialog extends BaseDialog {

    public static MessageDialog create(Activity activity) {
        return new MessageDialog(activity);
    }

    /**
     * Protected so that subclasses such as BindingDialog can add to the layout after it is built.
     */
    protected MessageDialog(Activity activity) {
        super(activity);
        this.that = this;
        initLayout();
    }

    @Override
    protected void initLayout() {
        // Only the submit button and the message line are touched; the other views of the form
        // layout keep their layout defaults.
        setContentView(R.layout.vsdk_layout_form);
        Button ok = findViewById(R.id.bt_submit);
        ok.setText(R.string.vsdk_ok);
        ok.setOnClickListener(v -> dismiss());
    }

    public MessageDialog setMessage(CharSequence text) {
        ((TextView) findViewById(R.id.tv_message)).setText(text);
        return this;
    }

    public MessageDialog setMessageKey(String name) {
        // An unknown name gives identifier 0, and getString(0) throws, so the name must match a
        // string resource.
        return setMessage(getContext().getString(getContext().getResources()
                .getIdentifier(name, "string", getContext().getPackageName())));
    }
}
