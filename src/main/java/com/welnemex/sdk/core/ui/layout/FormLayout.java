/*
 * Builds every screen in the same way: a subclass's initView calls form() to inflate the shared
 * layout and look up its views, then addButton for extra actions. All clicks reach onClick, which
 * runs submit() for the main button or the Runnable stored on any other. post() sends requests
 * with a loading view and shows failures in the message line; login() adds saving the reply and
 * handing it to the LoginDialog.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.function.Consumer;

/**
 * The plain form the SDK's small screens share (vsdk_layout_form): a title, up to two fields, a
 * message line, a main button and a column of other buttons.
 */
public abstract class FormLayout extends BaseLayout {

    /**
     * The dialog this form draws into; form() replaces its whole content view each time it runs.
     */
    protected final BaseDialog dialog;
    /**
     * Null until form() runs, and looked up again on every form() call.
     */
    protected EditText first, second;
    protected ImageView image;
    protected TextView message;
    /**
     * Kept so onClick can tell the main button from the added ones by identity.
     */
    private Button submit;
    private LinearLayout buttons;

    public FormLayout(BaseDialog dialog, Activity activity) {
        super(activity);
        this.dialog = dialog;
    }

    /**
     * A hint of 0 leaves that field out. The second field hides what is typed unless it takes a
     * code.
     */
    protected void form(CharSequence title, int firstHint, int secondHint, int submitText) {
        dialog.setContentView(R.layout.vsdk_layout_form);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        first = field(R.id.et_first, firstHint);
        second = field(R.id.et_second, secondHint);
        // Any hint other than the code hint, including 0 for a field left out, makes the second
        // field a hidden-text password field.
        second.setInputType(secondHint == R.string.vsdk_hint_code ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        image = dialog.findViewById(R.id.iv_qr);
        message = dialog.findViewById(R.id.tv_message);
        submit = dialog.findViewById(R.id.bt_submit);
        submit.setText(submitText);
        // The extra buttons share this listener; onClick tells them apart.
        submit.setOnClickListener(this);
        buttons = dialog.findViewById(R.id.ll_buttons);
    }

    private EditText field(int id, int hint) {
        EditText field = dialog.findViewById(id);
        // With a hint of 0 the visibility is left at the layout's default.
        if (hint != 0) {
            field.setHint(hint);
            field.setVisibility(View.VISIBLE);
        }
        return field;
    }

    /**
     * Must follow form(), which sets buttons; the action is stored as the button's tag and run by
     * onClick.
     */
    protected void addButton(int text, Runnable action) {
        Button button = new Button(mCtx);
        button.setText(text);
        button.setTag(action);
        button.setOnClickListener(this);
        buttons.addView(button);
    }

    protected static String text(EditText field) {
        // Trims both ends, so "  ab " is sent as "ab" and a field of only spaces as "".
        return field.getText().toString().trim();
    }

    protected abstract void submit();

    @Override
    public void onClick(View v) {
        if (v == submit) {
            submit();
        } else {
            ((Runnable) v.getTag()).run();
        }
    }

    /**
     * Posts with the loading view; a reply that is not a success shows its message in the form.
     */
    protected void post(BaseEntity.Request request, final Consumer<String> onSuccess) {
        RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String body) {
                BaseEntity.Response response = new BaseEntity.Response(body);
                if (response.isSuccess()) {
                    onSuccess.accept(body);
                } else {
                    // A reply that is not state 0 never reaches onSuccess, so the caller's
                    // consumer only sees successful bodies.
                    message.setText(response.getErrorMsg());
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                message.setText(errorInfo.getMsg());
            }

            @Override
            public void onCancel() {
                // The hook is empty below, so cancelling the loading view just leaves the form as
                // it is.
                onLoadingDialogCancel();
            }
        });
    }

    protected void login(BaseEntity.Request request) {
        // The login is saved before the dialog handles the response, so anything the dialog starts
        // next can read it.
        post(request, body -> {
            LoginControl.saveLogin(mCtx, body);
            loginDialog().handleLoginResponse(new LoginUserEntity.LoginUserResponse(body));
        });
    }

    protected LoginDialog loginDialog() {
        // Throws ClassCastException when the form belongs to any other dialog, so only forms built
        // with a LoginDialog may call it.
        return (LoginDialog) dialog;
    }

    /**
     * These BaseLayout hooks do nothing here; a form's work runs through onClick and post.
     */
    @Override
    protected void initPresenter() {
    }

    @Override
    protected void onLoadingDialogCancel() {
    }

    @Override
    public void onPresentSuccess(int event, BaseEntity.Response response) {
    }

    @Override
    public void onPresentError(int event, ErrorInfo errorInfo) {
    }

    @Override
    protected void saveState() {
    }

    @Override
    protected void restoreState() {
    }
}
