/*
 * Keeps a static list of shown SDK dialogs so that hideAll and reShowAll can reach each one. show
 * adds a dialog to the list and dismiss removes it. The hooks onHide, onReShow and onFeedbackBack
 * do nothing here, and subclasses fill them in along with initLayout.
 */
package com.welnemex.sdk.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * An SDK dialog over the game. The open ones are kept so that JdGame can hide them when the game
 * pauses and show them again when it resumes.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Holds each shown dialog until its dismiss, so a dialog that is only hidden stays in the
     * list.
     */
    private static final List<BaseDialog> openDialogs = new ArrayList<>();

    protected Activity superActivity;
    protected BaseDialog that;

    public BaseDialog(Activity activity) {
        super(activity);
        this.superActivity = activity;
        // requestWindowFeature has to run before the dialog's content is set, which is why it sits
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract void initLayout();

    public void onHide() {
    }

    public void onReShow() {
    }

    public void onFeedbackBack(boolean isLoginBack) {
    }

    @Override
    public void show() {
        super.show();
        // The contains check stops a dialog that is shown twice from being listed twice and so
        // getting each hook twice.
        if (!openDialogs.contains(this)) {
            openDialogs.add(this);
        }
    }

    @Override
    public void dismiss() {
        openDialogs.remove(this);
        super.dismiss();
    }

    public static void hideAll() {
        // The loop walks a copy, so a hook may dismiss its dialog, and with it remove that dialog
        // from the list, without breaking the loop.
        for (BaseDialog dialog : new ArrayList<>(openDialogs)) {
            dialog.onHide();
        }
    }

    public static void reShowAll() {
        for (BaseDialog dialog : new ArrayList<>(openDialogs)) {
            dialog.onReShow();
        }
    }
}
