/*
 * Builds a share panel inside an UploadDialog and sends the chosen content to Facebook, Twitter,
 * WeChat or the system share sheet. Each constructor fixes one content kind (text, link, photo or
 * video) in shareType and stores the fields that kind uses. initView then adds buttons only for
 * platforms whose enum lists that kind and whose API's isClassRun check passes, plus a "more"
 * button that is always added. Each button and its parts carry the string resource id of the label
 * as a text tag. onClick matches that tag to pick the platform and scene, passes on the stored
 * fields and callback, and then dismisses the dialog.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.black.tools.res.BitmapUtils;
import com.black.tools.res.DensityUtils;
import com.black.tools.res.SelectorUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookApi;
import com.welnemex.sdk.core.thirdparty.twitter.TwitterApi;
import com.welnemex.sdk.core.thirdparty.wechat.WechatApi;
import com.welnemex.sdk.core.ui.dialog.UploadDialog;
import com.welnemex.sdk.core.util.NativeShareUtils;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享页面
 */
public class ShareLayout extends BaseLayout {

    /**
     * Host dialog: it receives the inflated layout, is searched for the button row and the scroll
     * view, and is dismissed after any click.
     */
    private UploadDialog dialog;
    // 调用什么接口进入分享的
    private int shareType = -1;
    // 要分享的链接
    private String link = "";

    // <Facebook> <Twitter> 全部
    // 要分享的标题
    private String title = "";

    // <Facebook> <Twitter> <microMsg> 全部
    // 要分享的文本
    private String text = "";

    // <Facebook> <Twitter> <原生分享> 全部
    private String url = "";

    // <microMsg>
    // 要分享的链接的描述
    private String description = "";

    // <Facebook> <Twitter> <microMsg>
    // 要分享的图片
    private File image = null;

    // <Facebook> <原生分享>
    // 要分享的视频
    private File video = null;

    // <Facebook> <Twitter> <microMsg> 全部
    private ISDK.Callback<String> callback = null;

    /**
     * Photo share. Fields this constructor does not set keep their defaults: link, title and
     * description stay "" and video stays null.
     */
    public ShareLayout(UploadDialog dialog, Activity activity, File file, String text, String url, ISDK.Callback<String> callback) {
        super(activity);
        this.dialog = dialog;
        this.shareType = ShareType.PHOTO;
        this.image = file;
        this.text = text;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Link share: this also sets link, title and description, so every content field except video
     * is filled.
     */
    public ShareLayout(UploadDialog dialog, Activity activity, String link, File image, String title, String text, String url, String description, ISDK.Callback<String> callback) {
        super(activity);
        this.dialog = dialog;
        this.shareType = ShareType.LINK;
        this.link = link;
        this.image = image;
        this.title = title;
        this.text = text;
        this.url = url;
        this.description = description;
        this.callback = callback;
    }

    /**
     * Text share: only text, url and callback are set, and title stays "", so the native text
     * share receives an empty title.
     */
    public ShareLayout(UploadDialog dialog, Activity activity, String text, String url, ISDK.Callback<String> callback) {
        super(activity);
        this.dialog = dialog;
        this.shareType = ShareType.TEXT;
        this.text = text;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Video share: image here is the cover, which is converted to a bitmap for the Facebook video
     * share; link and description stay "".
     */
    public ShareLayout(UploadDialog dialog, Activity activity, File video, File image, String title, String text, String url, ISDK.Callback<String> callback) {
        super(activity);
        this.dialog = dialog;
        this.shareType = ShareType.VIDEO;
        this.video = video;
        this.image = image;
        this.title = title;
        this.text = text;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Content kinds stored in shareType. The platform enums below reuse these same numbers as
     * their codes, which is how initView matches them.
     */
    private interface ShareType{
        int TEXT = 0;
        int LINK = 1;
        int PHOTO = 2;
        int VIDEO = 3;
    }

    /**
     * Kinds that WeChat buttons are offered for. With no VIDEO entry, a video share never shows
     * WeChat buttons, so the VIDEO case in shareWechat is not reached from this panel.
     */
    private enum WechatShareType{
        TEXT(0),
        LINK(1),
        PHOTO(2)
        ;

        private int code = -1;
        WechatShareType(int code){
            this.code = code;
        }
    }

    /**
     * Kinds that Twitter is offered for: text, link and photo, but not video.
     */
    private enum  TwitterShareType{
        TEXT(0),
        LINK(1),
        PHOTO(2)
        ;
        private int code = -1;
        TwitterShareType(int code){ this.code = code; }
    }

    /**
     * Kinds that Facebook is offered for: link, photo and video, but not plain text, so a text
     * share shows no Facebook buttons.
     */
    private enum FacebookShareType{
        LINK(1),
        PHOTO(2),
        VIDEO(3)
        ;
        private int code = -1;
        FacebookShareType(int code){ this.code = code;}
    }
    @Override
    protected void initPresenter() {

    }

    /**
     * scene comes from onClick: 0 for the session button, 1 for timeline and 2 for favorite. Each
     * case calls the matching WechatApi method with the stored fields and the callback.
     */
    private void shareWechat(int scene){
        switch (shareType) {
            case ShareType.TEXT:
                WechatApi.getInstance().shareText(mGameAct, scene, text, callback);
                break;
            case ShareType.LINK:
                WechatApi.getInstance().shareWebpage(mGameAct, scene, link, description, title, text, image, callback);
                break;
            case ShareType.PHOTO:
                WechatApi.getInstance().shareImage(mGameAct, scene, image, callback);
                break;
            case ShareType.VIDEO:
                // do nothing
                break;
            default:
                // This is reached only if shareType is not one of the four codes; it reports the
                // unsupported-type error to the callback.
                callback.onError(SdkError.ERR_WX_SHARE_TYPE_UNSUPPORT);
                break;
        }
    }

    private void shareTwitter(){
        switch (shareType) {
            case ShareType.TEXT:
                // Text tweets carry no image, and url always goes in a one-element array.
                TwitterApi.getInstance().composeTweets(mGameAct, text, null, new String[]{url}, false, callback);
                break;
            case ShareType.LINK:
                // Only the non-empty parts are joined, with title and link each followed by a
                // newline. For example, title "Hi", link "L" and text "T" give "Hi\nL\nT", and
                // with an empty title the result is "L\nT".
                String tw_text = "";
                if (!TextUtils.isEmpty(title)){
                    tw_text += title + "\n";
                }
                if (!TextUtils.isEmpty(link)){
                    tw_text += link + "\n";
                }
                if (!TextUtils.isEmpty(text)){
                    tw_text += text;
                }
                TwitterApi.getInstance().composeTweets(mGameAct, tw_text, null, new String[]{url}, false, callback);
                break;
            case ShareType.PHOTO:
                TwitterApi.getInstance().composeTweets(mGameAct, text, image, new String[]{url}, false, callback);
                break;
            default:
                callback.onError(SdkError.ERR_TW_SHARE_TYPE_UNSUPPORT);
                break;
        }
    }

    /**
     * custom comes from onClick: 0 for the posts button and 1 for the Messenger button.
     */
    private void shareFacebook(int custom){
        switch (shareType) {
            case ShareType.LINK:
                FacebookApi.getInstance().shareLink(mGameAct, custom, link, url, callback);
                break;
            case ShareType.PHOTO:
                // sharePhoto takes a list, so the single stored image is wrapped in a one-item
                // list.
                List<File> list = new ArrayList<>();
                list.add(image);
                FacebookApi.getInstance().sharePhoto(mGameAct, custom, list, url, callback);
                break;
            case ShareType.VIDEO:
                // The image file is decoded with BitmapUtils.fileToBitmap and passed as a bitmap
                // alongside the video file.
                FacebookApi.getInstance().shareVideo(mGameAct, custom, title, text, BitmapUtils.fileToBitmap(image), video, url, callback);
                break;
            default:
                callback.onError(SdkError.ERR_FB_SHARE_TYPE_UNSUPPORT);
                break;
        }
    }

    private void shareNative(){
        // The same localized string is passed first to every native share call below.
        String native_share_text = mGameAct.getString(R.string.vsdk_gam_share_now);
        switch (shareType) {
            case ShareType.TEXT:
                NativeShareUtils.shareText(mGameAct, native_share_text, title, text, url, callback);
                break;
            case ShareType.LINK:
                NativeShareUtils.shareLink(mGameAct, native_share_text, title, text, link, url, callback);
                break;
            case ShareType.PHOTO:
                // Photo and video cases pass only the file and the callback; text, title and url
                // are not sent.
                NativeShareUtils.sharePhoto(mGameAct, native_share_text, image, callback);
                break;
            case ShareType.VIDEO:
                NativeShareUtils.shareVideo(mGameAct, native_share_text, video, callback);
                break;
            default:
                callback.onError(SdkError.ERR_SHARE_TYPE_UNSUPPORT);
                break;
        }
    }

    @Override
    protected void initView() {
        // The root view gets this as its click listener, so a tap outside any button reaches the
        // final else in onClick, which reports cancel before the dialog closes.
        View layout = LayoutInflater.from(mCtx).inflate(R.layout.vsdk_layout_share, null, true);
        layout.setOnClickListener(this);
        dialog.setContentView(layout);

        LinearLayout linearLayout = dialog.findViewById(R.id.layout_share_ll);
        // One params object is shared by every button: 60 dp wide, content height and a 6 dp
        // margin on each side, converted to pixels for the current density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(mCtx, 60), ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dip2px(mCtx, 6);
        params.setMargins(margin, margin, margin, margin);

        // 解析Facebook
        for (FacebookShareType shareType : FacebookShareType.values()) {
            // The loop variable shadows the field, so this.shareType is needed here to compare the
            // enum code with the stored content kind. On a match, the platform is skipped by break
            // if isClassRun returns false for the stack frame at index 2; otherwise its buttons
            // are added and the loop ends.
            if (shareType.code == this.shareType){
                if (!FacebookApi.getInstance().isClassRun(Thread.currentThread().getStackTrace()[2])){
                    break;
                }
                linearLayout.addView(
                        createIconButton(
                                R.drawable.vsdk_login_facebook,
                                R.drawable.vsdk_login_facebook_pressed,
                                R.string.vsdk_share_type_facebook_posts
                        ),
                        params
                );
                linearLayout.addView(
                        createIconButton(
                                R.drawable.vsdk_icon_messenger,
                                R.drawable.vsdk_icon_messenger_pressed,
                                R.string.vsdk_share_type_messenger_friends
                        ),
                        params
                );
                break;
            }
        }

        // 解析twitter
        for (TwitterShareType shareType : TwitterShareType.values()) {
            // Same match and isClassRun check as for Facebook; Twitter adds a single tweets
            // button.
            if (shareType.code == this.shareType){
                if (!TwitterApi.getInstance().isClassRun(Thread.currentThread().getStackTrace()[2])){
                    break;
                }
                linearLayout.addView(
                        createIconButton(
                                R.drawable.vsdk_login_twitter,
                                R.drawable.vsdk_login_twitter_pressed,
                                R.string.vsdk_share_type_twitter_tweets
                        ),
                        params
                );
                break;
            }
        }

        // 解析Wechat
        for (WechatShareType shareType : WechatShareType.values()) {
            // Same check again; WeChat adds three buttons whose order matches scenes 0, 1 and 2 in
            // onClick.
            if (shareType.code == this.shareType){
                if (!WechatApi.getInstance().isClassRun(Thread.currentThread().getStackTrace()[2])){
                    break;
                }
                linearLayout.addView(
                        createIconButton(
                                R.drawable.vsdk_login_wechat,
                                R.drawable.vsdk_login_wechat_pressed,
                                R.string.vsdk_share_type_wechat_session
                        ),
                        params
                );
                linearLayout.addView(
                        createIconButton(
                                R.drawable.vsdk_icon_timeline,
                                R.drawable.vsdk_icon_timeline_pressed,
                                R.string.vsdk_share_type_wechat_timeline
                        ),
                        params
                );
                linearLayout.addView(
                        createIconButton(
                                R.drawable.vsdk_icon_favorite,
                                R.drawable.vsdk_icon_favorite_pressed,
                                R.string.vsdk_share_type_wechat_favorite
                        ),
                        params
                );
                break;
            }
        }

        // 解析原生调用
        linearLayout.addView(
                createIconButton(
                        R.drawable.vsdk_icon_more,
                        R.drawable.vsdk_icon_more_pressed,
                        R.string.vsdk_share_type_more
                ),
                params
        );

        restoreState();
    }

    @Override
    protected void onLoadingDialogCancel() {
        // 不存在耗时加载操作，不做处理
    }

    @Override
    public void onPresentSuccess(int event, BaseEntity.Response resp) {
        // 不存在Presenter，不做处理
    }

    @Override
    public void onPresentError(int event, ErrorInfo errorInfo) {
        // 不存在Presenter，不做处理
    }

    @Override
    public void onClick(View v) {
        // The tag is compared as a string because createIconButton stores the resource id plus ""
        // on each part. A view with no tag, such as the root layout, matches none and falls
        // through to cancel.
        if ((R.string.vsdk_share_type_facebook_posts + "").equals(v.getTag())){
            shareFacebook(0);
        }else if ((R.string.vsdk_share_type_messenger_friends + "").equals(v.getTag())){
            shareFacebook(1);
        } else if ((R.string.vsdk_share_type_twitter_tweets + "").equals(v.getTag())){
            shareTwitter();
        } else if ((R.string.vsdk_share_type_wechat_session + "").equals(v.getTag())){
            shareWechat(0);
        } else if ((R.string.vsdk_share_type_wechat_timeline + "").equals(v.getTag())){
            shareWechat(1);
        } else if ((R.string.vsdk_share_type_wechat_favorite + "").equals(v.getTag())){
            shareWechat(2);
        } else if ((R.string.vsdk_share_type_more + "").equals(v.getTag())){
            shareNative();
        } else {
            // Cancel is reported only when a callback was given.
            if (null != callback){
                callback.onCancel();
            }
        }
        // This runs after every branch, so the panel closes whether a share started or the tap
        // cancelled.
        dialog.dismiss();
    }

    /**
     * Inflates one icon button and tags the root, the image and the text with text_id as a string,
     * giving each this as its click listener, so a tap on any part gives onClick the same tag. The
     * image background is a selector of the normal and pressed drawables, and the image also
     * forwards touches to this layout.
     */
    private View createIconButton(int icon_id, int selector_id, int text_id){
        View v = LayoutInflater.from(this.mCtx).inflate(R.layout.vsdk_view_iconbutton, null, true);
        v.setOnClickListener(this);
        v.setTag(text_id + "");

        ImageView iconButton = v.findViewById(R.id.view_iconbutton_iv);
        iconButton.setBackground(SelectorUtils.getDrawableSelector(this.mCtx, icon_id, selector_id));
        iconButton.setOnTouchListener(this);
        iconButton.setOnClickListener(this);
        iconButton.setTag(text_id + "");

        TextView textView = v.findViewById(R.id.view_iconbutton_tv);
        textView.setText(text_id);
        textView.setTag(text_id + "");

        return v;
    }

    public void playEntranceAnimation(){
        HorizontalScrollView scrollView = dialog.findViewById(R.id.layout_share_scroll_view);
        // Slides the scroll view from 200 pixels below its place up into position over 600 ms; the
        // overshoot interpolator carries it slightly past before it settles.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        animation.setDuration(600);
        animation.setInterpolator(new OvershootInterpolator());
        scrollView.startAnimation(animation);
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }
}
