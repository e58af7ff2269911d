/*
 * Shows a ContentLayout, built with the type fixed at construction, in a dialog that ignores back
 * presses and outside touches. create builds the dialog, and showContent runs initLayout to build
 * the layout.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;

import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.ui.layout.ContentLayout;

public class ContentDialog extends BaseDialog {


    /**
     * The type given here is kept for the life of the dialog and reused by every later showContent
     * call.
     */
    public static ContentDialog create(Activity activity, int type) {
        return new ContentDialog(activity, type);
    }

    public ContentDialog showContent() {
        this.initLayout();
        return this;
    }

    @Override
    protected void initLayout() {
        this.showContentLayout();
    }

    @Override
    public void onHide() {
        super.onHide();
    }


    public void showContentLayout() {
        // Each call builds a new layout rather than reusing one.
        new ContentLayout(this, superActivity, type)
                .init(this);
    }

    /**
     * 点击返回键，触发
     */
    @Override
    public void onBackPressed() {

    }


    //    ==============内部使用
    private int type;

    private ContentDialog(Activity activity, int type) {
        super(activity);
        this.that = this;
        this.type = type;
        this.setCanceledOnTouchOutside(false);
    }
}
