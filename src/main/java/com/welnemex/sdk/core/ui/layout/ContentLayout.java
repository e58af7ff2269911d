/*
 * Shows a bulletin: the form is built with no fields, then the text of the given type is fetched
 * and put into the message line, and the close button dismisses the dialog.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.ui.dialog.ContentDialog;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

public class ContentLayout extends FormLayout {

    private final int type;

    public ContentLayout(ContentDialog dialog, Activity activity, int type) {
        super(dialog, activity);
        this.type = type;
    }

    @Override
    protected void initView() {
        form(mCtx.getString(R.string.vsdk_bulletin), 0, 0, R.string.vsdk_close);
        // Must come after form(), which sets message; a reply without "content" shows an empty
        // line because optString returns "".
        post(new BaseEntity.Request("content").put("type", type),
                body -> message.setText(new BaseEntity.Response(body).getData().optString("content")));
    }

    @Override
    protected void submit() {
        dialog.dismiss();
    }
}
