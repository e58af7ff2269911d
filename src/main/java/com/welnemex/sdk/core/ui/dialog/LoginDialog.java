/*
 * Drives the login flow inside one dialog by swapping in account, register, third-party, guest,
 * SMS, verify, QR, user and action layouts, each built against this dialog and the host activity.
 * Entry goes through setCallback or showWithCallback, which run initLayout to pick the first
 * screen, or through startWithCallback, which opens the third-party screen directly. Layouts
 * report back through handleLoginResponse, notifyResult, notifyError and notifyCancel, which
 * forward to the stored callback. pendingToken holds a token between a login response and its
 * delivery, and shouldReShow coordinates onHide with onReShow.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;

import com.black.tools.log.BlackLog;
import com.black.tools.runtime.SoftKeyboardUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.config.ApiUrlConfig;
import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.control.BulletinControl;
import com.welnemex.sdk.core.control.DialogControl;
import com.welnemex.sdk.core.control.ExitGameControl;
import com.welnemex.sdk.core.control.FloatBallControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.PermissionControl;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.ui.layout.AccountLayout;
import com.welnemex.sdk.core.ui.layout.ActionLayout;
import com.welnemex.sdk.core.ui.layout.GuestLayout;
import com.welnemex.sdk.core.ui.layout.QrLayout;
import com.welnemex.sdk.core.ui.layout.RegisterLayout;
import com.welnemex.sdk.core.ui.layout.SmsLayout;
import com.welnemex.sdk.core.ui.layout.ThirdPartyLayout;
import com.welnemex.sdk.core.ui.layout.UserLayout;
import com.welnemex.sdk.core.ui.layout.VerifyLayout;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;

/**
 * 登录页
 */

public class LoginDialog extends BaseDialog {
    public static final int MODE_DEFAULT = 0;

    public static final int MODE_ALTERNATE = 1;

    public static LoginDialog create(Activity activity) {
        return new LoginDialog(activity);
    }

    /**
     * The flag must be set before setCallback, because setCallback runs initLayout at once and the
     * flag makes it open the account screen instead of trying auto-login.
     */
    public LoginDialog showWithCallback(ISDK.Callback<String> callback) {
        this.useCallbackFlow = true;
        return setCallback(callback);
    }

    /**
     * Unlike setCallback, this skips initLayout: it builds or reuses the third-party layout and
     * then calls show on it.
     */
    public LoginDialog startWithCallback(ISDK.Callback<String> callback) {
        this.callback = callback;
        showThirdPartyLayout();
        thirdPartyLayout.show();
        return this;
    }

    /**
     * The account, register, third-party, guest and QR layouts are built once and reused, with
     * init run again on each call.
     */
    public void showAccountLayout() {
        if (accountLayout == null) {
            accountLayout = new AccountLayout(this, superActivity);

        }
        accountLayout.init(this);
    }

    public void showRegisterLayout() {
        if (registerLayout == null) {
            registerLayout = new RegisterLayout(this, superActivity);

        }
        registerLayout.init(this);
    }

    public void showThirdPartyLayout() {
        if (thirdPartyLayout == null) {
            thirdPartyLayout = new ThirdPartyLayout(this, superActivity);

        }
        thirdPartyLayout.init(this);
    }

    public void showLoginForm() {
        this.showVerifyLayout(false);
    }

    public void showGuestLayout() {
        if (guestLayout == null) {
            guestLayout = new GuestLayout(this, superActivity);

        }
        guestLayout.init(this);
    }

    @Override
    protected void initLayout() {
        // The callback flow always opens the account screen. Otherwise isAutoLogin with 4, the
        // value handleLoginResponse treats as the guest user type, is checked before the general
        // isAutoLogin, so a guest auto-login takes precedence. Both auto-login paths open a user
        // layout with no response yet.
        if (this.useCallbackFlow) {
            this.showAccountLayout();
            return;
        }
        if (LoginControl.isAutoLogin(superActivity, 4)) {
            showAutoLogin(true);
        } else if (LoginControl.isAutoLogin(superActivity)) {
            showAutoLogin(false);
        } else {
            this.showAccountLayout();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does nothing unless the config enables the quit UI. When it
        // is enabled, cancel or return re-shows the dialog, and exit ends the process with
        // System.exit(0).
        if (GameConfig.getLoginOpenQuitUiControl()) {

            // The dialog is hidden rather than dismissed, so show() can bring back the same
            // screen, and that show() reports activity again.
            this.hide();
            ExitGameControl.exitGameDialogPopUp(superActivity, new ISDK.ExitGameCallback() {
                @Override
                public void onCancel() {
                    BlackLog.showLogI("loginDialog -> onCancel");
                    show();
                }

                @Override
                public void onExitGame() {
                    BlackLog.showLogI("loginDialog -> onExitGame");
                    System.exit(0);
                }

                @Override
                public void onReturnGame(boolean b) {
                    BlackLog.showLogI("loginDialog -> onReturnGame");
                    show();
                }
            });

        }

    }

    @Override
    public void onFeedbackBack(boolean isLoginBack) {
        super.onFeedbackBack(isLoginBack);

        // A login-back drops the cached QR layout so the next showQrLayout builds a fresh one. In
        // every case the account screen is shown afterwards.
        if (isLoginBack) {
            qrLayout = null;
        }
        showAccountLayout();
    }

    @Override
    public void onHide() {
        // shouldReShow records whether the dialog was visible. false means it was showing and has
        // been hidden here, so onReShow should restore it. true means it was already hidden and
        // must stay hidden.
        super.onHide();
        if (isShowing()) {
            shouldReShow = false;
            hide();
        } else {
            shouldReShow = true;
        }
    }

    @Override
    public void onReShow() {
        super.onReShow();
        // The dialog is re-shown only after onHide hid a visible dialog. When no account layout
        // was ever built, as on an auto-login start, the user layout is shown again as well. The
        // flag is then reset, so a second onReShow does nothing.
        if (!shouldReShow) {
            show();
            if (accountLayout == null) {
                if (userLayout != null) {
                    userLayout.show();
                }
            }
            shouldReShow = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Window window = getWindow();
        if (window != null) {
            // On finger lift the soft keyboard and system bars are hidden. The event still goes to
            // super, so the return value is the default handling.
            if (MotionEvent.ACTION_UP == ev.getAction()) {
                SoftKeyboardUtils.hideFromDecorView(superActivity, window);
                //隐藏系统导航栏
                DialogControl.hideSystemUi(window);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void show() {
        super.show();
        // Every show reports activity, including re-shows after onReShow or the exit prompt.
        LogReportControl.reportActive(this.superActivity);
    }

    private UserLayout userLayout;
    private AccountLayout accountLayout;
    private RegisterLayout registerLayout;
    /**
     * This is null until setCallback or startWithCallback sets it. While it is null, the notify
     * methods skip the callback and handleLoginResponse goes straight to delivery and dismiss.
     */
    private ISDK.Callback<String> callback;
    private boolean shouldReShow = true;
    private ThirdPartyLayout thirdPartyLayout;
    private GuestLayout guestLayout;
    private QrLayout qrLayout;
    private boolean useCallbackFlow = false;
    /**
     * Holds the token waiting to be delivered. It is filled by handleLoginResponse or the
     * show-with-token methods, read by notifyResult with code 0, and cleared after any delivery
     * made while a callback is set.
     */
    private String pendingToken = "";

    /**
     * Runs initLayout immediately, so each call rebuilds the first screen.
     */
    public LoginDialog setCallback(ISDK.Callback<String> callback) {
        this.callback = callback;
        initLayout();
        return this;
    }

    public LoginDialog navigate(String type, String param, ISDK.Callback<String> callback) {
        this.handleAction(type, param, callback);
        return this;
    }

    public void handleAction(String action, String param, ISDK.Callback<String> callback) {
        // Switching on a null action throws NullPointerException. "import" passes the callback to
        // the layout and "show" passes param, while "register" and any unknown action build the
        // plain layout. Each call creates a new ActionLayout.
        switch (action) {
            case "import":
                new ActionLayout(this, superActivity, callback).init(this);
                break;
            case "show":
                new ActionLayout(this, superActivity, param).init(this);
                break;
            case "register":
            default:
                new ActionLayout(this, superActivity).init(this);
                break;
        }
    }

    public String getPendingToken() {
        return pendingToken;
    }

    public void showGuestWithToken(String token) {
        // An empty or null token keeps whatever pendingToken already holds.
        if (!TextUtils.isEmpty(token)) {
            this.pendingToken = token;
        }
        this.showGuestLayout();
    }

    public void showSmsLayout() {
        // The SMS, verify, user and action layouts are created anew on every call, so none of them
        // keeps state between visits.
        new SmsLayout(this, superActivity).init(this);
    }

    public void showVerifyLayout(boolean isSmsLogin) {
        new VerifyLayout(this, superActivity, isSmsLogin).init(this);
    }

    public void showQrLayout() {
        if (qrLayout == null) {
            qrLayout = new QrLayout(this, superActivity);
        }
        qrLayout.init(this);
    }

    public void showAutoLogin(boolean isGuestAutoLogin) {
        // Auto-login opens the user layout with a null response and the guest flag chosen in
        // initLayout.
        showUserLayout(null, isGuestAutoLogin);
    }

    public void showUserLayout(LoginUserEntity.LoginUserResponse loginUserResponse, boolean isGuestAutoLogin) {
        // The field keeps only the latest user layout, which onReShow may show again.
        userLayout = new UserLayout(this, superActivity, loginUserResponse, isGuestAutoLogin);
        userLayout.init(this);
    }

    public void showThirdPartyWithToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            this.pendingToken = token;
        }
        this.showThirdPartyLayout();
    }

    /**
     * 界面执行完成, 返回登录入口网关结果
     */
    public void handleLoginResponse(LoginUserEntity.LoginUserResponse loginUserResponse) {
        // With a callback set, recognised user types stop at the user layout instead of finishing:
        // guest type 4 when a previous guest id is present, account type 1, and types 2, 3, 5, 6,
        // 7, 9, 11 and 12. Without a callback, or for any other type, the token is delivered
        // through notifyResult with code 1 and the dialog is dismissed. loginUserResponse must be
        // non-null, because getToken is read on every path.
        if (callback != null) {
            // The token is saved so that a later notifyResult with code 0 delivers it.
            pendingToken = loginUserResponse.getToken();
            if (loginUserResponse.getUserType() == 4) {  //判断游客登录
                // The current user id and API URL are passed as the read fallbacks and then
                // written, so the next guest login compares against this one. Example: stored id A
                // and new id B on the same URL open the user layout without the guest flag and
                // show the binding message, while id B after a URL change opens it with the flag.
                String oldUserId = SharedPreferencesControl.getString(superActivity, "GuestUserId", loginUserResponse.getUserId());
                SharedPreferencesControl.putString(superActivity, "GuestUserId", loginUserResponse.getUserId());

                String oldGuestApiUrl = SharedPreferencesControl.getString(superActivity, "GuestApiUrl", ApiUrlConfig.getApiUrl());
                SharedPreferencesControl.putString(superActivity, "GuestApiUrl", ApiUrlConfig.getApiUrl());
                // If the stored guest id is empty, nothing is shown here and control falls through
                // to direct delivery and dismiss.
                if (!TextUtils.isEmpty(oldUserId)) {
                    if (oldUserId.equals(loginUserResponse.getUserId())) { //相同UserId，正常显示
                        showUserLayout(loginUserResponse, true);

                    } else {
                        BlackLog.showLogI("UserId 已更改" + " old = " + oldUserId + " new = " + loginUserResponse.getUserId());
                        if (oldGuestApiUrl.equals(ApiUrlConfig.getApiUrl())) { //相同网关地址 弹窗逻辑
                            showUserLayout(loginUserResponse, false);
                            MessageDialog
                                    .create(superActivity)
                                    .setMessageKey("already_binding_account")
                                    .show();
                        } else {  //更改网关地址，正常显示

                            showUserLayout(loginUserResponse, true);
                        }

                    }
                    return;
                }
            } else {
                if (loginUserResponse.getUserType() == 1) {
                    BlackLog.showLogI("!!mNickname = " + loginUserResponse.getNickName());
                    showUserLayout(loginUserResponse, false);
                    return;
                } else if (loginUserResponse.getUserType() == 2
                        || loginUserResponse.getUserType() == 3
                        || loginUserResponse.getUserType() == 5
                        || loginUserResponse.getUserType() == 9
                        || loginUserResponse.getUserType() == 11
                        || loginUserResponse.getUserType() == 6
                        || loginUserResponse.getUserType() == 12
                        || loginUserResponse.getUserType() == 7
                ) {
                    BlackLog.showLogE("!!Third mNickname = " + loginUserResponse.getNickName());
                    showUserLayout(loginUserResponse, false);
                    return;
                }

            }
        }
        // Code 1 makes notifyResult deliver this token rather than pendingToken.
        this.notifyResult(1, loginUserResponse.getToken());
        dismiss();
    }

    public void notifyError(ErrorInfo errorInfo) {
        if (callback != null) {
            callback.onError(errorInfo);
        }
    }

    public void notifyCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Code 0 delivers pendingToken, or ERR_RESPONSE_NULL if it is empty. Any other code delivers
     * token as given. The notification permission is requested even when no callback is set.
     */
    public void notifyResult(int errorCode, String token) {
        if (callback != null) {
            // Reset to true, so a later onReShow does not pop the dialog up again after a result.
            shouldReShow = true;
            if (errorCode == 0) {
                if (TextUtils.isEmpty(pendingToken)) {
                    callback.onError(SdkError.ERR_RESPONSE_NULL);
                } else {
                    // Only a successful delivery refreshes the float ball, bulletin config and
                    // integral info; the ERR_RESPONSE_NULL branch skips them.
                    callback.onSuccess(pendingToken);
                    FloatBallControl.afterLogin();
                    //获取公告配置信息
                    BulletinControl.getBulletinConfigInfo(superActivity);
                    // 初始化积分界面信息
                    FloatBallControl.initIntegralInfo(superActivity);
                }
            } else {
                callback.onSuccess(token);
                FloatBallControl.afterLogin();
                //获取公告配置信息
                BulletinControl.getBulletinConfigInfo(superActivity);
                // 初始化积分界面信息
                FloatBallControl.initIntegralInfo(superActivity);
            }
            // Cleared after either branch, so a later code-0 call does not deliver the same token
            // again.
            pendingToken = "";
        }


        // Requested on every result with an empty listener, so the outcome of the prompt does not
        // change the login result.
        String rationale = PermissionControl.compositionRationale(superActivity,
                R.string.vsdk_permission_rationale_action_notify,
                PermissionControl.PERM_SDK_POST_NOTIFICATIONS);
        PermissionControl.requestPermissions(superActivity, 7106,
                PermissionControl.PERM_SDK_POST_NOTIFICATIONS,
                rationale, false, new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {

                    }
                }, false);
    }

    /**
     * Outside touches never cancel this dialog, and back handling is left to onBackPressed.
     */
    private LoginDialog(Activity activity) {
        super(activity);
        this.that = this;
        this.setCanceledOnTouchOutside(false);
    }
}
