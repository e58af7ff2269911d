/*
 * Hosts a share and upload screen. Each showUpload overload builds a new ShareLayout for this
 * dialog with the caller's callback and replaces the previous one. show replays the layout's
 * entrance animation and makes the dialog cancelable by back and outside touch, and onHide
 * dismisses the dialog when it is showing.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;

import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.ui.layout.ShareLayout;
import com.welnemex.sdk.frame.ISDK;

import java.io.File;

/**
 * 上传分享
 */
public class UploadDialog extends BaseDialog {

    public static UploadDialog create(Activity activity) {
        return new UploadDialog(activity);
    }

    @Override
    public void onHide() {
        super.onHide();
        // The dialog is dismissed rather than hidden, and no flag is kept, so onReShow has nothing
        // to restore.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Before any showUpload the layout is null and no animation runs.
        if (null != uploadLayout) {
            uploadLayout.playEntranceAnimation();
        }
        // The cancel settings are applied on every show, after super.show(), rather than in the
        // constructor.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public UploadDialog showUpload(Activity activity, String title, String content, ISDK.Callback<String> callback) {
        // Each overload replaces the field, so only the most recent layout gets the entrance
        // animation.
        uploadLayout = new ShareLayout(this, activity, title, content, callback);
        uploadLayout.init(this);
        return this;
    }

    public UploadDialog showUpload(Activity activity, String userId, File file, String title, String content,
                                   String levelCloudUrl, String subChannelId, String videoStatus, ISDK.Callback<String> callback) {
        uploadLayout = new ShareLayout(this, activity, userId, file, title, content, levelCloudUrl, subChannelId, callback);
        uploadLayout.init(this);
        return this;
    }

    public UploadDialog showUpload(Activity activity, File file, String userId, String title, String content, ISDK.Callback<String> callback) {
        uploadLayout = new ShareLayout(this, activity, file, title, content, callback);
        uploadLayout.init(this);
        return this;
    }

    public UploadDialog showUpload(Activity activity, File modifiedFile, File file, String userId, String title, String subChannelId, ISDK.Callback<String> callback) {
        uploadLayout = new ShareLayout(this, activity, modifiedFile, file, userId, title, subChannelId, callback);
        uploadLayout.init(this);
        return this;
    }

    private ShareLayout uploadLayout = null;

    /**
     * Empty because content is built only by showUpload, which needs the caller's arguments.
     */
    @Override
    protected void initLayout() {

    }

    /**
     * The constructor leaves the cancel settings to show().
     */
    private UploadDialog(Activity activity) {
        super(activity);
        this.that = this;
    }
}
