/*
 * Base for SDK screens placed in a BaseDialog. init binds the dialog, then builds the presenter
 * and then the views, in that order, so initView can already use the presenter. Presenter results
 * arrive through onPresentSuccess and onPresentError with an event code. Subclasses supply
 * saveState, restoreState and the click handling.
 */
package com.welnemex.sdk.core.base;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

public abstract class BaseLayout implements View.OnClickListener, View.OnTouchListener {

    protected Context mCtx;
    protected Activity mGameAct;
    private BaseDialog mDialog;

    public BaseLayout(Activity activity) {
        // mCtx and mGameAct are the same activity, one typed as Context.
        this.mCtx = activity;
        this.mGameAct = activity;
    }

    public void init(BaseDialog dialog) {
        this.mDialog = dialog;
        initPresenter();
        initView();
    }

    public void show() {
        // Does nothing until init has supplied a dialog.
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so views still get their normal click
        // handling.
        return false;
    }

    protected abstract void initPresenter();

    protected abstract void initView();

    protected abstract void onLoadingDialogCancel();

    public abstract void onPresentSuccess(int event, BaseEntity.Response response);

    public abstract void onPresentError(int event, ErrorInfo errorInfo);

    protected abstract void saveState();

    protected abstract void restoreState();

    @Override
    public abstract void onClick(View v);
}
