/*
 * Shows a full-screen popup of tappable channel buttons and performs the share for the channel
 * tapped. Each constructor stores the content, truncating title and summary, then calls initViews.
 * initViews inflates one of two layouts, adds a button per requested channel via initChannels and
 * addChannelView, wires dismissal and rewrites shareUrl through SegiTokenReplacer. A tap reports
 * the channel to the ShareCallback, lets it rebuild shareUrl for the URL-based channels, then
 * calls the WeChat, QQ, SMS or mini-program helpers of the SharePopup base, preferring a web page
 * over the bitmap. The popup closes after most taps, on cancel, or on a release above pop_layout.
 */
package com.bralevan.common.view.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.config.ShareChanel;
import com.bralevan.base.customer.advert.AdvertDisplayConfig;
import com.bralevan.base.utils.BitmapUtils;
import com.bralevan.base.utils.ToastUtils;
import com.bralevan.common.R;
import com.bralevan.common.utils.SegiTokenReplacer;
import com.bralevan.model.common.UHomeInitializer;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

public class SharePopupWindow extends SharePopup implements View.OnClickListener{

    public static final String EMPTY = "";
    private String title;
    private String summary;
    /**
     * Remote image sent with web-page, QQ and release-type mini-program shares; it stays null in
     * the overloads that do not take it.
     */
    private String imageUrl;
    /** 网页的url地址*/
    private String shareUrl;
    /**
     * Channels to show, added as buttons in array order; null or empty adds no buttons at all.
     */
    private ShareChanel[] shareChannels;
    /**
     * Fallback content: WeChat, PYQ and QQ use it only when shareUrl is null or empty.
     */
    private Bitmap imageBitmap;
    /**
     * Body of the SMS draft; when empty, tapping SMS opens nothing.
     */
    private String smsContent;
    /**
     * miniProgramPath, miniProgramUserName and miniProgramAppId are read only by the mini-program
     * branch of the click handler.
     */
    private String miniProgramPath;
    private String miniProgramUserName;
    private String miniProgramAppId;
    /**
     * Selects which mini-program helper runs; constructors without this parameter leave it at the
     * int default 0.
     */
    private int miniProgramType;
    /**
     * Row that receives the share-target buttons; secondListView receives the six management
     * actions (delete, uninterested, shelves, sellout, edit, report).
     */
    private LinearLayout shareListView;
    /**
     * secondListView and secondView are looked up only for the non-centered layout, so both stay
     * null when centered is true.
     */
    private LinearLayout secondListView;
    private LinearLayout secondView;
    private LinearLayout firstView;
    private View rootView;
    /**
     * May be null; every use is guarded, and then no channel is reported and no URL is rebuilt.
     */
    private ShareCallback callback;
    /**
     * Selects the centered layout; it must hold its final value before initViews runs, since
     * initViews reads it once.
     */
    private boolean centered = false;


    /**
     * 图片分享
     * @param context 上下文对象
     * @param imageBitmap 分享的图片
     * @param shareChannels 分享渠道类型
     * @param callback 分享回调
     */
    public SharePopupWindow(Context context, Bitmap imageBitmap, ShareChanel[] shareChannels,
                            ShareCallback callback) {
        // Image-only share: the text and URL fields stay unset, so the click handler falls back to
        // imageBitmap whenever shareUrl ends up null or empty.
        super(context);
        this.context = context;
        this.imageBitmap = imageBitmap;
        this.shareChannels = shareChannels;
        this.callback = callback;
        initViews();
    }


    /**
     * 构造函数,带有内容分享信息,网页分享
     * @param context 上下文对象
     * @param title 标题
     * @param summary 摘要
     * @param shareUrl 网页的分享地址
     * @param smsContent 短信分享的文字内容
     * @param miniProgramPath 小程序地址
     * @param miniProgramType 小程序类型
     * @param miniProgramUserName 小程序原始id
     * @param miniProgramAppId 小程序appid
     * @param shareChannels 分享渠道类型
     */
    public SharePopupWindow(Context context, String title, String summary,
                            String shareUrl,
                            String smsContent, String miniProgramPath,int miniProgramType, String miniProgramUserName , String miniProgramAppId,
                            ShareChanel[] shareChannels,
                            ShareCallback callback) {
        super(context);
        this.context = context;
        // title and summary must be non-null, or length() throws; longer values keep only their
        // first 100 characters, e.g. a 130-character title becomes characters 0 to 99.
        this.title = title.length() > 100 ? title.substring(0, 100) : title;
        this.summary = summary.length() > 100 ? summary.substring(0, 100) : summary;
        this.shareUrl = shareUrl;
        this.smsContent = smsContent;
        this.miniProgramPath = miniProgramPath;
        // This overload takes a mini-program type but no imageUrl, so imageUrl stays null for
        // web-page and QQ shares.
        this.miniProgramType = miniProgramType;
        this.miniProgramUserName = miniProgramUserName;
        this.miniProgramAppId = miniProgramAppId;
        this.shareChannels = shareChannels;
        this.callback = callback;
        initViews();
    }

    /**
     * 构造函数,带有内容分享信息,网页分享
     * @param context 上下文对象
     * @param title 标题
     * @param summary 摘要
     * @param imageUrl 图片Url
     * @param shareUrl 网页的分享地址
     * @param smsContent 短信分享的文字内容
     * @param miniProgramPath 小程序地址
     * @param miniProgramUserName 小程序原始id
     * @param miniProgramAppId 小程序appid
     * @param shareChannels 分享渠道类型
     */
    public SharePopupWindow(Context context, String title, String summary, String imageUrl,
                            String shareUrl,
                            String smsContent, String miniProgramPath, String miniProgramUserName , String miniProgramAppId,
                            ShareChanel[] shareChannels,
                            ShareCallback callback) {
        super(context);
        this.context = context;
        this.title = title.length() > 100 ? title.substring(0, 100) : title;
        this.summary = summary.length() > 100 ? summary.substring(0, 100) : summary;
        this.shareUrl = shareUrl;
        this.smsContent = smsContent;
        this.miniProgramPath = miniProgramPath;
        // This overload sets imageUrl but not miniProgramType, leaving the type at 0.
        this.imageUrl = imageUrl;
        this.miniProgramUserName = miniProgramUserName;
        this.miniProgramAppId = miniProgramAppId;
        this.shareChannels = shareChannels;
        this.callback = callback;
        initViews();
    }

    /**
     * @param context 上下文对象
     * @param title 标题
     * @param summary 摘要
     * @param imageUrl 图片Url
     * @param shareUrl 网页的分享地址
     * @param smsContent 短信分享的文字内容
     * @param shareChannels 分享渠道类型
     * @param callback 分享结果回调
     */
    public SharePopupWindow(Context context, String title, String summary, String imageUrl,
                            String shareUrl,
                            String smsContent,
                            ShareChanel[] shareChannels,
                            ShareCallback callback) {
        super(context);
        this.context = context;
        this.title = title.length() > 100 ? title.substring(0, 100) : title;
        this.summary = summary.length() > 100 ? summary.substring(0, 100) : summary;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        this.smsContent = smsContent;
        this.shareChannels = shareChannels;
        this.callback = callback;
        initViews();
    }

    /**
     * @param context 上下文对象
     * @param title 标题
     * @param summary 摘要
     * @param imageUrl 图片Url
     * @param shareUrl 网页的分享地址
     * @param smsContent 短信分享的文字内容
     * @param shareChannels 分享渠道类型
     * @param centered 是否居中显示
     * @param callback 分享结果回调
     */
    public SharePopupWindow(Context context, String title, String summary, String imageUrl,
                            String shareUrl,
                            String smsContent,
                            ShareChanel[] shareChannels, boolean centered,
                            ShareCallback callback) {
        super(context);
        this.context = context;
        this.title = title.length() > 100 ? title.substring(0, 100) : title;
        this.summary = summary.length() > 100 ? summary.substring(0, 100) : summary;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        this.smsContent = smsContent;
        this.shareChannels = shareChannels;
        this.callback = callback;
        // Assigned before initViews because initViews picks the layout and addChannelView picks
        // button sizing from it.
        this.centered = centered;
        initViews();
    }

    /**
     * Inflates the layout, adds the channel buttons and configures the window; each constructor
     * calls it once, after all content fields are set.
     */
    private void initViews() {
        // The centered layout has no second row, so secondView and secondListView remain null and
        // the management actions are never shown there.
        if(centered){
            rootView = LayoutInflater.from(context).inflate(R.layout.share_popupwindow_center, null);
        }else{
            rootView = LayoutInflater.from(context).inflate(R.layout.share_popupwindow, null);
            secondView = (LinearLayout) rootView.findViewById(R.id.share_second_view);
            secondListView = (LinearLayout) rootView.findViewById(R.id.share_second_list);
        }
        shareListView = (LinearLayout) rootView.findViewById(R.id.share_list);
        firstView = (LinearLayout) rootView.findViewById(R.id.share_first_view);

        // Runs after the view lookups because initChannels decides visibility and icons from which
        // of those views are non-null.
        initChannels();

        //取消按钮
        rootView.findViewById(R.id.cancel).setOnClickListener(this);

        // 设置弹出窗体的View
        this.setContentView(rootView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // rootView添加OnTouchListener事件，点击弹出区域上方时关闭
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Read on every touch rather than once, since pop_layout has no position until it
                // has been laid out.
                int height = rootView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();

                // Only a release counts; e.g. with pop_layout's top at 600 px, a release at y=400
                // dismisses and one at y=700 does not.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                            dismiss();
                    }
                }
                // Returning true keeps rootView receiving the rest of each gesture after the down
                // event, which the ACTION_UP check relies on.
                return true;
            }
        });
        // Runs after the buttons are built, so shareUrl already holds the rewritten value before
        // any tap; the click handler may rebuild it again through the callback.
        shareUrl = SegiTokenReplacer.appendPlatformParamsWithScheme(shareUrl);

    }

    /**
     * Turns each requested channel into a ShareItem and hands it to addChannelView; a channel gets
     * an icon only when its target row exists, and items without one are dropped there.
     */
    private void initChannels() {
        // Null or empty channels add no buttons and leave both rows at their layout visibility.
        if(shareChannels==null||shareChannels.length<=0){
            return;
        }

        shareListView = (LinearLayout) rootView.findViewById(R.id.share_list);
        // Duplicates in the array produce duplicate buttons; unrecognised channels get no icon and
        // therefore no button.
        for (int i = 0; i < shareChannels.length; i++) {
            ShareItem item = new ShareItem();
            item.channel = shareChannels[i];

            if(item.channel == ShareChanel.SHARE_CHANEL_QQ){
                // The QQ entry is skipped entirely while AdvertDisplayConfig.isQqShareEnabled() is false.
                if (!AdvertDisplayConfig.isQqShareEnabled()) {
                    continue;
                }
                // The row is shown and the icon set together, so a channel whose row is missing is
                // skipped instead of left without a place.
                if(firstView!=null){
                    firstView.setVisibility(View.VISIBLE);
                    item.icon = rootView.getContext().getResources().getDrawable(R.drawable.icon_share_qq);
                    item.label = rootView.getContext().getResources().getString(R.string.share_to_qq);
                }
            }else if(item.channel == ShareChanel.SHARE_CHANEL_WEICHAT){
                if(firstView!=null){
                    firstView.setVisibility(View.VISIBLE);
                    item.icon = rootView.getContext().getResources().getDrawable(R.drawable.icon_share_wechat);
                    item.label = rootView.getContext().getResources().getString(R.string.share_to_wx);
                }
            }else if(item.channel == ShareChanel.SHARE_CHANEL_PYQ){
                if(firstView!=null){
                    firstView.setVisibility(View.VISIBLE);
                    item.icon = rootView.getContext().getResources().getDrawable(R.drawable.icon_share_pengyouquan);
                    item.label = rootView.getContext().getResources().getString(R.string.share_to_pyq);
                }
            }else if(item.channel == ShareChanel.SHARE_CHANEL_SMS){
                if(firstView!=null){
                    firstView.setVisibility(View.VISIBLE);
                    item.icon = rootView.getContext().getResources().getDrawable(R.drawable.icon_share_message);
                    item.label = rootView.getContext().getResources().getString(R.string.share_to_sms);
                }
            }else if(item.channel == ShareChanel.SHARE_CHANEL_UGC){
                if(firstView!=null){
                    firstView.setVisibility(View.VISIBLE);
                    item.icon = rootView.getContext().getResources().getDrawable(R.drawable.icon_share_linliquan);
                    item.label = rootView.getContext().getResources().getString(R.string.ugc_list_title);
                }
            }else if(item.channel == ShareChanel.SHARE_CHANEL_DELETE){
                // Management actions depend on the second row, which is null in the centered
                // layout, so this and the following actions never appear there.
                if(secondView!=null){
                    secondView.setVisibility(View.VISIBLE);
                    item.icon = rootView.getContext().getResources().getDrawable(R.drawable.icon_share_del);
                    item.label = rootView.getContext().getResources().getString(R.string.delete);
                }
            }else if(item.channel == ShareChanel.SHARE_CHANEL_UNINTERESTED){
                if(secondView!=null){
                    secondView.setVisibility(View.VISIBLE);
                    item.icon = rootView.getContext().getResources().getDrawable(R.drawable.icon_share_nointerest);
                    item.label = rootView.getContext().getResources().getString(R.string.ugc_list_uninterested);
                }
            }else if(item.channel == ShareChanel.SHARE_CHANEL_SHELVES){
                if(secondListView!=null){
                    secondView.setVisibility(View.VISIBLE);
                    item.icon = rootView.getContext().getResources().getDrawable(R.drawable.icon_share_again);
                    item.label = rootView.getContext().getResources().getString(R.string.share_to_shelves);
                }
            }else if(item.channel == ShareChanel.SHARE_CHANEL_SELLOUT){
                if(secondListView!=null){
                    secondView.setVisibility(View.VISIBLE);
                    item.icon = rootView.getContext().getResources().getDrawable(R.drawable.icon_share_sellout);
                    item.label = rootView.getContext().getResources().getString(R.string.share_to_sellout);
                }
            }else if(item.channel == ShareChanel.SHARE_CHANEL_EDIT){
                if(secondListView!=null){
                    secondView.setVisibility(View.VISIBLE);
                    item.icon = rootView.getContext().getResources().getDrawable(R.drawable.icon_share_edit);
                    item.label = rootView.getContext().getResources().getString(R.string.edit);
                }
            }else if(item.channel == ShareChanel.SHARE_CHANEL_REPORT){
                if(secondListView!=null){
                    secondView.setVisibility(View.VISIBLE);
                    item.icon = rootView.getContext().getResources().getDrawable(R.drawable.icon_share_report);
                    item.label = rootView.getContext().getResources().getString(R.string.ugc_report);
                }
            }else if(item.channel == ShareChanel.SHARE_MINI_PROGRAM){
                // The mini-program entry reuses the WeChat icon and label, so it looks the same as
                // a plain WeChat button.
                if(firstView!=null){
                    firstView.setVisibility(View.VISIBLE);
                    item.icon = rootView.getContext().getResources().getDrawable(R.drawable.icon_share_wechat);
                    item.label = rootView.getContext().getResources().getString(R.string.share_to_wx);
                }
            }

            // Called for every channel not skipped above; addChannelView decides whether a view is
            // actually created.
            addChannelView(item);
        }
    }

    /**
     * Builds a TextView with the icon above the label, tags it with its channel for the click
     * listener, and adds it to the row matching the channel.
     */
    private void addChannelView(ShareItem item) {
        // No icon means the channel was unrecognised or its row is absent, so no button is made.
        if (item.icon == null) {
            return;
        }
        TextView view = new TextView(context);
        int dim = context.getResources().getDimensionPixelSize(R.dimen.x44);
        LinearLayout.LayoutParams params;
        // Centered buttons get weight 1 so they share the row width equally; otherwise each wraps
        // its content with x44 padding on both sides.
        if(centered){
            params  = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                     1);
        }else{
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setPadding(dim, 0, dim, 0);
        }

        view.setLayoutParams(params);
        view.setText(item.label);
        // setCompoundDrawables uses the drawable's current bounds, so they are set to its minimum
        // size first; without this the icon would have empty bounds and not be drawn.
        item.icon.setBounds(0, 0, item.icon.getMinimumWidth(),
                item.icon.getMinimumHeight());
        view.setTextAppearance(context, R.style.Txt_1_R_22);
        view.setCompoundDrawables(null, item.icon, null, null);
        view.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.x16));
        view.setOnClickListener(channelClickListener);
        // The tag is the only link from the view back to its channel; channelClickListener reads
        // it.
        view.setTag(item.channel);
        view.setGravity(Gravity.CENTER_HORIZONTAL);

        // These six actions go to the second list and every other channel to the main list; a null
        // target list drops the view.
        if (item.channel == ShareChanel.SHARE_CHANEL_DELETE ||
                item.channel == ShareChanel.SHARE_CHANEL_UNINTERESTED ||
                item.channel == ShareChanel.SHARE_CHANEL_SHELVES ||
                item.channel == ShareChanel.SHARE_CHANEL_SELLOUT ||
                item.channel == ShareChanel.SHARE_CHANEL_EDIT ||
                item.channel == ShareChanel.SHARE_CHANEL_REPORT
        ) {
            if(secondListView!=null){
                secondListView.addView(view);
            }
        } else {
            if(shareListView!=null){
                shareListView.addView(view);
            }
        }
    }

    /**
     * Dispatches a tapped channel button; the callback always hears the choice first, even for
     * management actions, which have no branch here and only notify and dismiss.
     */
    private View.OnClickListener channelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cast holds because addChannelView tags every button with a ShareChanel.
            ShareChanel platform = (ShareChanel) v.getTag();
            if(callback != null){
                callback.onChannelSelected(platform);
            }
            if (platform == ShareChanel.SHARE_CHANEL_WEICHAT) {
                if(TextUtils.isEmpty("YOUR_WX_APP_ID")){
                    ToastUtils.show(R.string.wx_id_null);
                    return;
                }
                if(callback != null){
                    // The callback's result replaces shareUrl itself, so any later tap starts from
                    // the already rebuilt URL rather than the initial one.
                    shareUrl = callback.buildUrl(shareUrl,
                            ShareChanel.SHARE_CHANEL_WEICHAT);
                }
                if (wxApi.isWXAppInstalled()) {
                    // A non-empty URL wins and the bitmap is used only without one; with neither,
                    // the method returns before dismiss(), leaving the popup open.
                    if ((shareUrl != null) && !TextUtils.isEmpty(shareUrl)) {
                        // WeChat passes 0 and PYQ passes 1 as the first argument to the same
                        // shareWebpage and shareImage helpers.
                        shareWebpage(0, shareUrl, title, summary, imageUrl);
                    } else if ((imageBitmap != null)) {
                        shareImage(0, imageBitmap);
                    } else {
                        return;
                    }
                } else {
                    ToastUtils.show(R.string.wxapp_not_installed);
                }

            } else if (platform == ShareChanel.SHARE_CHANEL_PYQ) {
                if(TextUtils.isEmpty("YOUR_WX_APP_ID")){
                    ToastUtils.show(R.string.wx_id_null);
                    return;
                }
                if(callback != null){
                    shareUrl = callback.buildUrl(shareUrl,
                            ShareChanel.SHARE_CHANEL_PYQ);
                }
                if (wxApi.isWXAppInstalled()) {
                    // PYQ also requires the installed WeChat to report a supported API value of at
                    // least this fixed threshold; below it only a toast is shown.
                    if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
                        if ((shareUrl != null) && !TextUtils.isEmpty(shareUrl)) {
                            shareWebpage(1, shareUrl, title, summary, imageUrl);
                        } else if ((imageBitmap != null)) {
                            shareImage(1, imageBitmap);
                        } else {
                            return;
                        }
                    } else {
                        ToastUtils.show("您的微信版本不支持分享到朋友圈");
                    }
                } else {
                    ToastUtils.show(R.string.wxapp_not_installed);
                }
            } else if (platform == ShareChanel.SHARE_CHANEL_QQ) {
                if(callback != null){
                    shareUrl = callback.buildUrl(shareUrl,
                            ShareChanel.SHARE_CHANEL_QQ);
                }
                // Builds the Bundle for tencent.shareToQQ: a default-type share with title,
                // summary, target and image URLs when shareUrl is set, otherwise a local-image
                // share.
                Bundle params = new Bundle();
                if ((shareUrl != null) && !TextUtils.isEmpty(shareUrl)) {
                    params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE,
                            com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                    params.putString("title", title);
                    params.putString("summary", summary);
                    params.putString("targetUrl", shareUrl);
                    params.putString("imageUrl", imageUrl);
                } else if ((imageBitmap != null)) {
                    // The bitmap is saved as PNG and the returned path becomes the local image
                    // URL; an empty path returns before dismiss(), leaving the popup open.
                    String  localPath = BitmapUtils.saveBitmapAsPng(imageBitmap);
                    if (TextUtils.isEmpty(localPath)) {
                        return;
                    }
                    params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE,
                            com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                    params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
                            localPath);
                } else {
                    return;
                }
                params.putString("appName", UHomeInitializer.getContext().getResources().getString(R.string.app_name));
                // rootView's context must be an Activity here, or the cast throws
                // ClassCastException.
                tencent.shareToQQ((Activity) rootView.getContext(), params, listener);
            } else if (platform == ShareChanel.SHARE_CHANEL_SMS) {

                // An empty smsContent skips the intent but still reaches dismiss().
                if (!TextUtils.isEmpty(smsContent)) {
                    try {
                        // ACTION_SENDTO with an smsto: URI that carries no number lets the user
                        // choose the recipient in the messaging app.
                        Uri smsToUri = Uri.parse("smsto:");
                        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        intent.putExtra("sms_body", smsContent);
                        rootView.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if (platform == ShareChanel.SHARE_MINI_PROGRAM) {//分享到小程序
                if(TextUtils.isEmpty("YOUR_WX_APP_ID")){
                    ToastUtils.show(R.string.wx_id_null);
                    return;
                }

                // The URL is built as for SHARE_CHANEL_WEICHAT, so the callback's buildUrl cannot
                // tell a mini-program share from a plain WeChat one.
                if(callback != null){
                    shareUrl = callback.buildUrl(shareUrl,
                            ShareChanel.SHARE_CHANEL_WEICHAT);
                }
                if (wxApi.isWXAppInstalled()) {
                    // Any type other than MINIPTOGRAM_TYPE_RELEASE goes to
                    // shareMiniProgramResource with that type; the release type uses
                    // shareMiniProgramUrl, which also receives imageUrl.
                    if(miniProgramType != WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE){
                        shareMiniProgramResource(shareUrl, miniProgramUserName, miniProgramAppId, miniProgramPath, title, summary, miniProgramType);
                    } else{
                        shareMiniProgramUrl(shareUrl, miniProgramUserName, miniProgramAppId, miniProgramPath, title, summary, imageUrl);
                    }
                } else {
                    ToastUtils.show(R.string.wxapp_not_installed);
                }
            }
            // Reached after every branch that did not return early, including channels with no
            // branch and the not-installed toasts.
            dismiss();
        }

    };

    /**
     * Handles only the cancel button, registered with this in initViews; channel buttons use
     * channelClickListener instead.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismiss();
        }
    }

}
