/*
 * Connects a host activity and its Handler to the JdGame SDK and to Facebook share dialogs, and
 * sends results back to the host as Messages. initSDK must run first: it stores the activity and
 * handler, starts the SDK and builds the shared Facebook callback manager and share dialog that
 * later calls rely on. Login, share and invite results are posted to the main handler with what
 * 10002 and an obj string of the form "<callbackName>#<json>". Role and server events arrive as
 * JSON strings and are mapped to JdGame report calls, while lifecycle and activity results are
 * forwarded.
 */
package com.rennonix.sdk_template;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.jdgame.JdGame;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Login {

    /**
     * Eager singleton; the private constructor leaves getInstance as the only way to reach it, so
     * every caller shares the fields below.
     */
    private static final Login ourInstance = new Login();
    /**
     * One callback manager serves both the share dialog and every invite dialog. It stays null
     * until initSDK, and onActivityResult must forward to it or no Facebook callback fires.
     */
    CallbackManager m_callbackManager;
    ShareDialog m_shareDialog;
    /**
     * SDK初始化标识
     */
    private boolean isInitSuccess = false;
    /**
     * 切换帐号是否触发登录接口login
     */
    private boolean isCallLogin = false;
    /**
     * Holds the first non-empty param passed to login; later calls leave it unchanged.
     */
    private String m_loginParam = "";
    Activity m_mainActivity = null;
    Handler m_mainHandler = null;
    private boolean isLogined = false;

    private Bundle m_savedInstanceState;


    /**
     * SDK 实例
     */
    private final JdGame jdGame = JdGame.getInstance();


    public static Login getInstance() {
        return ourInstance;
    }

    private Login() {
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }


    };


    /**
     * SDK初始化
     *
     * @param activity
     * @param handler
     */
    public void initSDK(Activity activity, Handler handler, Bundle savedInstanceState) {
        // The activity and handler are stored before anything else because every later callback
        // reads them. isInitSuccess turns true here, and that flag is what lets login and
        // logoutNative start an SDK login.
        m_mainActivity = activity;
        m_mainHandler = handler;
        m_savedInstanceState = savedInstanceState;
        isInitSuccess = true;
        jdGame.onCreate(activity, savedInstanceState);
        m_callbackManager = CallbackManager.Factory.create();
        m_shareDialog = new ShareDialog(activity);
        // Only a successful share reaches JS. A cancel is dropped and an error is only printed, so
        // in those cases the host gets no message.
        m_shareDialog.registerCallback(m_callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                sdkShareCallBack(result);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }
        });
        // Returns true without updating any view.
        jdGame.setCustomerRedPointListener(new ISDK.CustomerRedPointListener() {
            @Override
            public boolean updateView(int type, int state) {

                return true;
            }
        });
    }


    /**
     * 登录
     *
     * @param param
     */
    public void login(String param) {
        System.out.print("String login");
        // Example: login("a") then login("b") leaves m_loginParam as "a".
        if (m_loginParam.equals("")) {
            m_loginParam = param;
        }
        // Before initSDK the call returns here with isCallLogin left true and no login started.
        // After initSDK the flag is cleared and the SDK login runs at once.
        isCallLogin = true;//切换帐号触发login
        if (isInitSuccess == false) {
            return;
        }
        if (isInitSuccess) {
            isCallLogin = false;
            loginSDK();
        }
    }

    public void loginSDK() {

        // Only onSuccess reports back, by handing the token to sdkLoginCallBack through the
        // singleton. Errors and cancels are printed and the host hears nothing.
        jdGame.login(m_mainActivity, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String token) {
                System.out.print("login88 token received");
                Login.getInstance().sdkLoginCallBack(token);
            }

            @Override
            public void onError(final ErrorInfo errorInfo) {
                System.out.print("login88 errorInfo :" + errorInfo.getMsg());

            }

            @Override
            public void onCancel() {

                System.out.print("login88 onCancel");
            }


        });
    }


    /**
     * 登录成功回调
     *
     * @param val 登录返回参数
     */
    public void sdkLoginCallBack(String val) {
        //回调js
        Message jsMessage = new Message();
        // Share and invite callbacks use the same what code, so the receiver tells them apart by
        // the prefix before '#'.
        jsMessage.what = 10002;

        JSONObject jsonObject = new JSONObject();
        try {
            // The token is saved in YYData before the JSON is built, so it is also available to
            // any later reader of YYData. A failing put is caught, which leaves the object missing
            // the keys that came after it.
            YYData.m_token = val;
            jsonObject.put("channel", YYData.m_channel);
            jsonObject.put("token", YYData.m_token);
            jsonObject.put("apiHost", YYData.apiHost);
            // Both keys get the versionName. For example, versionName "1.2.0" gives code_version
            // "1.2.0" and versionCode "1.2.0".
            jsonObject.put("code_version", YYData.getPackageVersionName(m_mainActivity));
            jsonObject.put("versionCode", YYData.getPackageVersionName(m_mainActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the default channel and token "abc", obj starts
        // "loginNativeCallBack#{"channel":"jzsjtest","token":"abc",...".
        jsMessage.obj = "loginNativeCallBack#" + jsonObject.toString();

        // The Message is delivered on the thread of the handler given to initSDK, whichever thread
        // the SDK callback ran on.
        m_mainHandler.sendMessage(jsMessage);
    }





    /**
     * 用户注销
     *
     * @param param
     */
    public void logoutNative(String param) {
        // Logout starts a fresh SDK login rather than a separate logout call, and only after
        // initSDK.
        System.out.print("logoutNative");
        if (isInitSuccess) {
            isCallLogin = false;
            loginSDK();
        }

    }

    /**
     * 设置用户信息
     *
     * @param param 用户信息
     */
    public void upDataNative(String param) {
        // Type -1 tells commonUp to take the event kind from the JSON dataType field.
        commonUp(-1, param);
    }

    /**
     * 角色创建
     *
     * @param param 角色信息
     */
    public void roleCreateUp(String param) {
        commonUp(2, param);
    }

    /**
     * 用户上报
     *
     * @param type  类型 -1按dataType 2创建 3进入游戏 4升级
     * @param param 角色信息
     */
    public void commonUp(int type, String param) {

        JSONObject jsonObject = new JSONObject();
        try {
            // getString throws JSONException when a key is missing. The catch at the end then ends
            // the call with nothing reported. All five role keys are required, even for
            // serverEnter.
            jsonObject = new JSONObject(param);
            final String roleId = jsonObject.getString("roleId");
            final String serverId = jsonObject.getString("serverId");
            final String serverName = jsonObject.getString("serverName");
            final String roleName = jsonObject.getString("roleName");
            final String roleLv = jsonObject.getString("roleLevel");
            // dataType maps as follows: "create"/"1" to 2, "enter"/"2" to 3, "levelup"/"3" to 4.
            // Any other value returns without reporting. For example, dataType "enter" becomes
            // type 3 and leads to reportRoleEnter.
            if (type == -1) {

                String dataType = jsonObject.getString("dataType");
                if (dataType.equals("create") || dataType.equals("1")) {
                    type = 2;
                } else if (dataType.equals("enter") || dataType.equals("2")) {
                    type = 3;
                } else if (dataType.equals("levelup") || dataType.equals("3")) {
                    // serverEnter is reported on its own and then returns, so none of the role
                    // reports below run for it. Its timestamp is epoch seconds as a string:
                    // 12345678 ms becomes "12345".
                    type = 4;
                } else if (dataType.equals("serverEnter") || dataType.equals("4")) {
                    //服务器信息
                    jdGame.reportServerEnter(m_mainActivity,
                            "Immortal Crasher",
                            serverId,
                            serverName,
                            String.valueOf(System.currentTimeMillis() / 1000),
                            new JdGame.Callback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                }

                                @Override
                                public void onError(ErrorInfo errorInfo) {
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                    return;
                } else {
                    return;
                }
            }

            // Integer.parseInt throws NumberFormatException for a level such as "1.5". That is not
            // a JSONException, so the catch below does not stop it. The results of all three
            // report calls are ignored.
            if (4 == type) {
                //用户升级
                jdGame.reportRoleLevelUp(m_mainActivity, "Immortal Crasher", serverId, serverName, roleId, roleName, Integer.parseInt(roleLv), new JdGame.Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

            } else if (3 == type) {
                //角色选择，进入游戏
                jdGame.reportRoleEnter(m_mainActivity, "Immortal Crasher", serverId, serverName, roleId, roleName, Integer.parseInt(roleLv), new JdGame.Callback<String>() {
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else if (2 == type) {
                //角色创建
                jdGame.reportRoleCreate(m_mainActivity, "Immortal Crasher", serverId, serverName, roleId, roleName, Integer.parseInt(roleLv), new JdGame.Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     *  打开浏览器
     *
     * @param url
     */
    public void openUrl(final String url) {
        // An implicit VIEW intent. startActivity throws ActivityNotFoundException when no
        // installed app handles the URI.
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction("android.intent.action.VIEW");
        m_mainActivity.startActivity(intent);
    }



    public void shareLinkContent(String link){

        // Reuses the dialog from initSDK, so its result goes to sdkShareCallBack, and only on
        // success.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .build();
        m_shareDialog.show(content);
    }

    private void sdkShareCallBack(Sharer.Result result){
        Message jsMessage = new Message();
        jsMessage.what = 10002;
        JSONObject jsonObject = new JSONObject();
        try {
            // ret is the constant 1, since this is reached only from a successful share.
            jsonObject.put("ret", 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gives the obj string "fbShareNativeCallBack#{"ret":1}".
        jsMessage.obj = "fbShareNativeCallBack#" + jsonObject.toString();
        m_mainHandler.sendMessage(jsMessage);
    }


    public void inviteFriend(String params)
    {
        if(params.equals("")){
            showDialogTip("传入参数有误");
            return;
        }

        String[] arr = params.split("\\|");
        if(arr.length < 2)
        {
            showDialogTip("传入的参数少于两个");
            return;
        }

        String title = arr[0];
        String imgUrl = arr[1];
        // The invite reports 1 when sent, 0 when cancelled and -1 when it fails.
        ShareDialog inviteDialog = new ShareDialog(m_mainActivity);
        // Each call creates a new dialog but registers it on the shared callback manager, which is
        // why onActivityResult reaches it.
        inviteDialog.registerCallback(m_callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                sdkInviteCallBack(1);
            }

            @Override
            public void onCancel() {
                sdkInviteCallBack(0);
            }

            @Override
            public void onError(FacebookException e) {
                sdkInviteCallBack(-1);
            }
        });
        // The second field becomes the shared link and the first becomes the quote.
        inviteDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(imgUrl)).setQuote(title).build());
    }


    /**
     * Both buttons have null listeners, so either one only closes the dialog.
     */
    private void showDialogTip(String msg) {
        new AlertDialog.Builder(m_mainActivity)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("是", null)
                .setNegativeButton("否", null)
                .show();
    }


    private void sdkInviteCallBack(int ret)
    {
        Message jsMessage = new Message();
        jsMessage.what = 10002;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ret", ret);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, a cancelled invite sends "fbInviteNativeCallBack#{"ret":0}".
        jsMessage.obj = "fbInviteNativeCallBack#" + jsonObject.toString();
        m_mainHandler.sendMessage(jsMessage);
    }



    public void inviteLine(String data) {

        try {
            Uri lineUrl = Uri.parse("line://msg/text/" + URLEncoder.encode(data, "UTF-8"));

            Intent intent = new Intent(Intent.ACTION_VIEW, lineUrl);
            m_mainActivity.startActivity(intent);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    //跳出会员中心
    public void skipMemberCenter(String param) {

    }

    //跳出客服中心
    public void skipServiceCenter(String param) {
    }

    /**
     * Forwards the activity pause to the SDK.
     */
    public void onPause() {
        jdGame.onPause();
    }

    /**
     * Forwards the activity resume to the SDK.
     */
    public void onResume() {
        jdGame.onResume();
    }


    /**
     * Lets Facebook dialogs receive their results. This throws if called before initSDK, while the
     * manager is still null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        m_callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void roleEnter(String param) {

    }

    public void roleLevelUp(String param) {

    }

    enum UpType {
        create,
        role,
        level
    }

    public void onDestroy() {

    }

    /**
     * Returns true for every key, so a caller that returns this from Activity.onKeyDown marks each
     * key event as consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }


    //SDK付费操作
    public void paySDK(JSONObject jsonObject) {

    }

}
