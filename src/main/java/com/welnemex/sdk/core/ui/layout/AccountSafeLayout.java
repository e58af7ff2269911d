/*
 * Fills an AccountSafeDialog with the account security panel: it shows the user ID and account
 * type, labels the phone and mail buttons as bind or change, and decides whether the bind reward
 * text is shown. Each decision reads the SdkUserInfo singleton and the static fields of BindState
 * at the moment it runs, so the panel reflects whatever those hold when initView, restoreState or
 * a click happens. Clicks either hand navigation to the dialog's own screens or, for the reward
 * text, open a reward dialog or post a reward claim through RequestControl. initView must run
 * before restoreState, because restoreState uses the buttons that initView looks up.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.FloatBallControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.AuthAccountEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.state.BindState;
import com.welnemex.sdk.core.ui.dialog.AccountSafeDialog;
import com.welnemex.sdk.core.ui.dialog.BindingDialog;
import com.welnemex.sdk.core.util.ToastUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

public class AccountSafeLayout extends BaseLayout {

    /**
     * Host dialog: it supplies the content view, the view lookups, and the password, bind and
     * change-bind screens opened from clicks.
     */
    private final AccountSafeDialog dialog;
    private ImageView closeIcon;
    private Button modifyButton, bindMailButton, bindPhoneButton;
    private TextView rewardText;
    private boolean rewardPending;

    public AccountSafeLayout(AccountSafeDialog dialog, Activity activity) {
        super(activity);
        this.dialog = dialog;
    }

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
    protected void initView() {
        // The content must be set before the findViewById calls below, because they search the
        // dialog's content.
        this.dialog.setContentView(R.layout.vsdk_layout_ac_safe);
        this.closeIcon = this.dialog.findViewById(R.id.iv_close);
        this.modifyButton = this.dialog.findViewById(R.id.bt_modify);
        this.bindPhoneButton = this.dialog.findViewById(R.id.bt_band);
        this.bindMailButton = this.dialog.findViewById(R.id.bt_band_email);
        this.rewardText = this.dialog.findViewById(R.id.layout_user_account_safe_reward_tv);

        this.closeIcon.setOnClickListener(this);
        this.modifyButton.setOnClickListener(this);
        this.bindPhoneButton.setOnClickListener(this);
        this.bindMailButton.setOnClickListener(this);
        this.rewardText.setOnClickListener(this);

        // 初始化界面
        restoreState();

        // 显示UID
        TextView uid = this.dialog.findViewById(R.id.layout_user_account_safe_default_uid_tv);
        uid.setText(SdkUserInfo.getInstance().getUserId());

        // 显示账号类型
        TextView deviceOrEmail = this.dialog.findViewById(R.id.layout_user_account_safe_usertype_tv);
        String utypeName = SdkUserInfo.getInstance().getUserTypeName();
        deviceOrEmail.setText(utypeName);
        // An account type named "account", in any letter case, is shown as "Email"; any other name
        // is shown as returned.
        if (utypeName.equalsIgnoreCase("account")) {
            deviceOrEmail.setText("Email");
        }
    }

    @Override
    public void onClick(View v) {
        // Bound phone and mail are read on every click, so a binding made in another screen
        // changes the branch taken on the next click.
        String phone = SdkUserInfo.getInstance().getBindPhone();
        String mail = SdkUserInfo.getInstance().getBindMail();
        if (v == this.closeIcon) {
            this.dialog.dismiss();
            FloatBallControl.showFloatBallMenu();
        } else if (v == this.modifyButton) {
            // Changing the password needs at least one bound contact; with neither bound, only a
            // tip is shown.
            if (TextUtils.isEmpty(mail) && TextUtils.isEmpty(phone)) {
                CustomLog.Toast(mCtx, R.string.vsdk_change_pass_unbind_tip, true);
            } else {
                this.dialog.showChangePassword();
            }
        } else if (v == this.bindPhoneButton) {
            // An empty phone opens the bind flow and a bound one opens the change flow; the mail
            // branch below follows the same rule.
            if (TextUtils.isEmpty(phone)) {
                this.dialog.showBind("bind_phone");
            } else {
                this.dialog.showChangeBind("change_bind_phone");
            }
        } else if (v == this.bindMailButton) {
            if (TextUtils.isEmpty(mail)) {
                this.dialog.showBind("bind_mail");
            } else {
                this.dialog.showChangeBind("change_bind_mail");
            }
        } else if (v == this.rewardText) {
            // The checks run in order: stored phone reward content, stored mail reward content, an
            // unclaimed phone state, then an unclaimed mail state. For example, with no phone
            // content and mail content present, the mail reward dialog opens even if the phone
            // state is 0. When none match, the click does nothing.
            if (!TextUtils.isEmpty(BindState.bindPhoneReward)) showBindDialog("bind_phone", true);
            else if (!TextUtils.isEmpty(BindState.bindMailReward)) showBindDialog("bind_mail", true);
            else if (BindState.bindPhoneRewardState == 0) requestBindReward("bind_phone");
            else if (BindState.bindMailRewardState == 0) requestBindReward("bind_mail");
        }
    }

    @Override
    protected void saveState() {
        // do nothing
    }

    @Override
    protected void restoreState() {
        String phone = SdkUserInfo.getInstance().getBindPhone();
        String mail = SdkUserInfo.getInstance().getBindMail();
        // An unbound contact keeps its bind button visible with the default label; a bound one
        // gets the change label.
        if (TextUtils.isEmpty(phone)) {
            this.bindPhoneButton.setVisibility(View.VISIBLE);
        } else {
            this.bindPhoneButton.setText(R.string.vsdk_ac_safe_btn_change);
        }

        if (TextUtils.isEmpty(mail)) {
            this.bindMailButton.setVisibility(View.VISIBLE);
        } else {
            this.bindMailButton.setText(R.string.vsdk_ac_safe_btn_change);
        }

        updateRewardVisibility();
    }

    /**
     * 根据领取状态提示已领取或发起领取奖励请求
     */
    private void requestBindReward(String type) {
        // An unknown type keeps -1, which skips both the received toast and the log but still
        // sends the request.
        int state = -1;
        switch (type) {
            case "bind_phone": state = BindState.bindPhoneRewardState; break;
            case "bind_mail": state = BindState.bindMailRewardState; break;
        }

        // State 2 stops here with the already-received toast and state 0 is logged; every other
        // state goes straight on to the request.
        if (state == 2) {
            CustomLog.Toast(mGameAct, R.string.vsdk_bind_gift_received);
            return;
        }
        else if (state == 0)
            BlackLog.showLogD(("bind_phone".equals(type) ? "doRewardReceive called -> event:" : "doRewardReceive called-> event:") + type + " state:" + state);

        AuthAccountEntity.BindRewardReceiveRequest info = new AuthAccountEntity.BindRewardReceiveRequest(mCtx, type);
        RequestControl.getInstance().doPostAndLoadingView(mGameAct, info, new ISDK.Callback<String>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (null != errorInfo) CustomLog.Toast(mCtx, errorInfo.toString());
            }

            @Override
            public void onSuccess(String body) {
                // The body is parsed as a BindGiftStateResponse. Success opens the reward dialog
                // for the same type, state 2006 shows the receive tip, and any other failure shows
                // the error text followed by the server message.
                BaseEntity.Response response = new AuthAccountEntity.BindGiftStateResponse(body);
                if (response.isSuccess()) {
                    onBindRewardReceived(type);
                } else {
                    if (response.getState() == 2006) {
                        ToastUtil.maskShowNormal(mGameAct, mGameAct.getString(R.string.vsdk_bind_reward_receive_tip), 40);
                    } else CustomLog.Toast(mCtx, mCtx.getString(R.string.vsdk_error) + response.getErrorMsg());
                }
            }
        });
    }

    private void onBindRewardReceived(String type) {
        showBindDialog(type, true);
    }

    /**
     * Sets the reward text from the first rule that applies: hidden when neither contact is bound,
     * shown for user type 12, shown when either reward content is stored, shown when both states
     * are 0, hidden when either state is 2. If no rule applies, visibility is left as it was; for
     * example, phone state 1 and mail state 0 with no content change nothing.
     */
    private void updateRewardVisibility() {
        // 绑定领取奖励
        if (TextUtils.isEmpty(SdkUserInfo.getInstance().getBindPhone()) && TextUtils.isEmpty(SdkUserInfo.getInstance().getBindMail())) {
            rewardText.setVisibility(View.GONE);
            return;
        }

        if (SdkUserInfo.getInstance().getUserType() == 12) {
            rewardText.setVisibility(View.VISIBLE);
            return;
        }

        if (!TextUtils.isEmpty(BindState.bindPhoneReward) || !TextUtils.isEmpty(BindState.bindMailReward)) {
            rewardText.setVisibility(View.VISIBLE);
            return;
        }

        if (BindState.bindPhoneRewardState == 0 && BindState.bindMailRewardState == 0) {
            rewardText.setVisibility(View.VISIBLE);
        } else if (BindState.bindPhoneRewardState == 2 || BindState.bindMailRewardState == 2) {
            rewardText.setVisibility(View.GONE);
        }
    }

    /**
     * When the dialog reports a reward as available, this shows the stored content for the type in
     * a BindingDialog, or an error toast if that content is empty; otherwise it shows the
     * already-received toast. The toasts appear only when canBind is true, which both shown
     * callers pass.
     */
    private void showBindDialog(String type, boolean canBind) {
        if (AccountSafeDialog.isBindRewardAvailable(mCtx)) {
            String value = "";
            switch (type) {
                case "bind_phone": value = BindState.bindPhoneReward; break;
                case "bind_mail": value = BindState.bindMailReward; break;
            }
            if (TextUtils.isEmpty(value)) {
                if (canBind) {
                    CustomLog.Toast(mGameAct, R.string.vsdk_error);
                }
            } else {
                BindingDialog.create(mGameAct).setContent(value).show();
            }
        } else if (canBind) CustomLog.Toast(mGameAct, R.string.vsdk_bind_gift_received);
    }

}
