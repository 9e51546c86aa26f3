/*
 * Shows a dialog of share and item-action buttons built from a caller-supplied channel array, and
 * carries out the share for WeChat chat, WeChat Moments, QQ, SMS and a WeChat mini program. A
 * constructor or the nested Builder fills the content fields. onCreate picks a bottom or centered
 * layout, and initViews turns each supported channel into a TextView tagged with its channel, then
 * rewrites linkUrl with platform parameters. A tap reaches itemClickListener, which reports the
 * channel to the ShareCallback and lets it rebuild the link. It then prefers a link share when
 * linkUrl is non-empty, falls back to the bitmap otherwise, and dismisses. show always opens the
 * dialog pinned to the bottom at full screen width.
 */
package com.bralevan.common.view.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.config.ShareChanel;
import com.bralevan.base.customer.advert.AdvertDisplayConfig;
import com.bralevan.base.utils.BitmapUtils;
import com.bralevan.base.utils.ToastUtils;
import com.bralevan.common.R;
import com.bralevan.common.utils.SegiTokenReplacer;
import com.tencent.connect.share.QQShare;

/**
 * Fields used here but not declared, such as context, wxApi and tencent, come from ShareDialog
 * along with the shareWebpage, shareImage and shareMiniProgram helpers; this class is itself the
 * click listener only for the cancel button.
 */
public class ShareCircleDialog extends ShareDialog implements View.OnClickListener {

    public static final String EMPTY_STRING = "";
    /**
     * Image shared by the WeChat and QQ branches only when linkUrl is null or empty.
     */
    private Bitmap shareBitmap;
    private LinearLayout shareListLayout;
    private LinearLayout firstViewLayout;
    private LinearLayout secondViewLayout;
    private LinearLayout secondListLayout;

    private String shareTitle;
    private String shareSummary;
    private String shareImageUrl;
    private String miniProgramUserName;
    private int miniProgramPath;
    /**
     * Order of this array sets the order of the buttons; a channel listed twice yields two
     * buttons.
     */
    private ShareChanel[] shareChannels;
    private ShareCallback shareListener;
    /**
     * Zero means no mini program share is made: the mini program branch returns without sharing.
     */
    private int miniProgramType;
    /**
     * Chooses the centered layout and equal-weight buttons; in this style the second action row is
     * never looked up.
     */
    private boolean centerStyle = false;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the ShareChanel stored by addShareItem, so every button handled here
            // carries one.
            ShareChanel shareChanel = (ShareChanel) v.getTag();
            // The callback hears every tap first, including delete, edit, report and the other
            // action channels, which have no branch below and only reach dismiss.
            if (shareListener != null) {
                shareListener.onChannelSelected(shareChanel);
            }
            if (shareChanel == ShareChanel.SHARE_CHANEL_WEICHAT) {
                if (TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
                    ToastUtils.showToast(R.string.wx_id_null);
                    return;
                }
                if (shareListener != null) {
                    // linkUrl is overwritten with the callback's result, so a later tap on a
                    // dialog left open starts from the rebuilt value.
                    linkUrl = shareListener.buildUrl(linkUrl, ShareChanel.SHARE_CHANEL_WEICHAT);
                }
                if (wxApi.isWXAppInstalled()) {
                    // A link beats the bitmap; with neither, the return leaves the dialog open.
                    if (linkUrl != null && !TextUtils.isEmpty(linkUrl)) {
                        // 0 is passed here and 1 in the Moments branch; the other arguments are
                        // the same.
                        shareWebpage(0, linkUrl, shareTitle, shareSummary, shareImageUrl);
                    } else if (shareBitmap != null) {
                        shareImage(0, shareBitmap);
                    } else {
                        return;
                    }
                } else {
                    // No early return here, so the dialog still dismisses after the toast.
                    ToastUtils.showToast(R.string.wxapp_not_installed);
                }
            } else if (shareChanel == ShareChanel.SHARE_CHANEL_PYQ) {
                if (TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
                    ToastUtils.showToast(R.string.wx_id_null);
                    return;
                }

                if (shareListener != null) {
                    linkUrl = shareListener.buildUrl(linkUrl, ShareChanel.SHARE_CHANEL_PYQ);
                }
                if (wxApi.isWXAppInstalled()) {
                    // minimum WeChat API level that supports sharing to Moments
                    if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
                        if (linkUrl != null && !TextUtils.isEmpty(linkUrl)) {
                            shareWebpage(1, linkUrl, shareTitle, shareSummary, shareImageUrl);
                        } else if (shareBitmap != null) {
                            shareImage(1, shareBitmap);
                        } else {
                            return;
                        }
                    } else {
                        // Falls through to dismiss after the toast, like the not-installed case.
                        ToastUtils.showToast("您的微信版本不支持分享到朋友圈");
                    }
                } else {
                    ToastUtils.showToast(R.string.wxapp_not_installed);
                }
            } else if (shareChanel == ShareChanel.SHARE_CHANEL_QQ) {
                if (shareListener != null) {
                    linkUrl = shareListener.buildUrl(linkUrl, ShareChanel.SHARE_CHANEL_QQ);
                }
                // Link share fills title, summary, target and remote image URL; image share
                // instead needs a local file path, so the bitmap is written to disk first.
                final Bundle bundle = new Bundle();
                if (linkUrl != null && !TextUtils.isEmpty(linkUrl)) {
                    bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                    bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
                    bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareSummary);
                    bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, linkUrl);
                    bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImageUrl);
                } else {
                    if (shareBitmap == null) {
                        return;
                    }
                    // 本地发送
                    String filePath = BitmapUtils.saveBitmapAsPng(shareBitmap);
                    // An empty path means the PNG could not be saved; returning keeps the dialog
                    // open and sends nothing.
                    if (TextUtils.isEmpty(filePath)) {
                        return;
                    }
                    bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                    bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, filePath);
                }
                bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, context.getResources().getString(R.string.app_name));
                // The cast requires the dialog to be built with an Activity context whenever the
                // QQ channel is shown, or a ClassCastException is thrown here.
                tencent.shareToQQ((Activity) context, bundle, new ShareListener());
            } else if (shareChanel == ShareChanel.SHARE_CHANEL_SMS) {
                // With a null or empty smsBody nothing is sent and the dialog just dismisses;
                // Builder always passes null for it.
                if (!TextUtils.isEmpty(smsBody)) {
                    try {
                        Uri smsToUri = Uri.parse("smsto:");
                        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        intent.putExtra("sms_body",smsBody);
                        getContext().startActivity( intent );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if(shareChanel == ShareChanel.SHARE_MINI_PROGRAM){
                if (TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
                    ToastUtils.showToast(R.string.wx_id_null);
                    return;
                }
                if (shareListener != null) {
                    linkUrl = shareListener.buildUrl(linkUrl, ShareChanel.SHARE_CHANEL_WEICHAT);
                }
                if (wxApi.isWXAppInstalled()) {
                    if (linkUrl != null && !TextUtils.isEmpty(linkUrl)) {
                        // Needs both a non-empty link and a non-zero type; otherwise it returns
                        // and the dialog stays open.
                        if(miniProgramType != 0){
                            shareMiniProgram(miniProgramUserName,miniProgramPath,linkUrl,shareTitle,shareSummary,miniProgramType);
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    ToastUtils.showToast(R.string.wxapp_not_installed);
                }
            }
            // Reached by every channel that did not return early, including those with no branch
            // above.
            dismiss();
        }
    };
    private String linkUrl;
    private String smsBody;

    /**
     * Bitmap-only form: no title, summary or link are set, so WeChat and QQ fall back to image
     * sharing unless the callback's buildUrl returns a link.
     */
    public ShareCircleDialog(Context context, Bitmap shareBitmap, ShareChanel[] shareChannels, ShareCallback shareListener) {
        super(context, R.style.ShareCircleDialog);
        this.context = context;
        this.shareBitmap = shareBitmap;
        this.shareChannels = shareChannels;
        this.shareListener = shareListener;
    }

    /**
     * Mini program form: no callback is set, so buildUrl and onChannelSelected are never called
     * for this dialog.
     */
    public ShareCircleDialog(Context context, String userName,int pagePath, String linkUrl, String shareTitle, String summary, int miniProgramType,ShareChanel[] shareChannels) {
        super(context, R.style.ShareCircleDialog);
        this.context = context;
        this.miniProgramUserName = userName;
        this.miniProgramPath = pagePath;
        this.linkUrl = linkUrl;
        this.shareTitle = shareTitle;
        this.shareSummary = summary;
        this.miniProgramType = miniProgramType;
        this.shareChannels = shareChannels;
    }

    public ShareCircleDialog(Context context,String shareTitle,String shareSummary,String shareImageUrl,String linkUrl,String smsBody, ShareChanel[] shareChannels, ShareCallback shareListener) {
        super(context, R.style.ShareCircleDialog);
        this.context = context;
        // Title and summary are cut to their first 100 chars, e.g. a 130-char title keeps chars 0
        // to 99 and a 100-char one is unchanged; both must be non-null or length() throws.
        this.shareTitle = shareTitle.length() > 100 ? shareTitle.substring(0, 100) : shareTitle;
        this.shareSummary = shareSummary.length() > 100 ? shareSummary.substring(0, 100) : shareSummary;
        this.shareImageUrl = shareImageUrl;
        this.linkUrl = linkUrl;
        this.smsBody = smsBody;
        this.shareChannels = shareChannels;
        this.shareListener = shareListener;
    }

    /**
     * Same as the previous constructor, plus the layout style choice.
     */
    public ShareCircleDialog(Context context,String shareTitle,String shareSummary,String shareImageUrl,String linkUrl,String smsBody, ShareChanel[] shareChannels, boolean centerStyle,ShareCallback shareListener) {
        super(context, R.style.ShareCircleDialog);
        this.context = context;
        this.shareTitle = shareTitle.length() > 100 ? shareTitle.substring(0, 100) : shareTitle;
        this.shareSummary = shareSummary.length() > 100 ? shareSummary.substring(0, 100) : shareSummary;
        this.shareImageUrl = shareImageUrl;
        this.linkUrl = linkUrl;
        this.smsBody = smsBody;
        this.shareChannels = shareChannels;
        this.shareListener = shareListener;
        this.centerStyle = centerStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById below searches it.
        setContentView(centerStyle ? R.layout.share_popupwindow_center_v2 : R.layout.share_popupwindow_v2);
        initViews();
    }

    private void initViews() {
        // In the centered style both second-row views stay null, so action channels get no icon in
        // addShareItems and are dropped.
        if (!centerStyle) {
            secondViewLayout = (LinearLayout) findViewById(R.id.share_second_view);
            secondListLayout = (LinearLayout) findViewById(R.id.share_second_list);
        }
        shareListLayout = (LinearLayout) findViewById(R.id.share_list);
        firstViewLayout = (LinearLayout) findViewById(R.id.share_first_view);
        addShareItems();
        findViewById(R.id.cancel).setOnClickListener(this);
        // Runs once in onCreate, before any tap can happen, so every share branch sees the amended
        // URL.
        this.linkUrl = SegiTokenReplacer.appendPlatformParamsWithScheme(this.linkUrl);
    }

    private void addShareItems() {
        // A null or empty channel array leaves the dialog with only its cancel button.
        if (shareChannels != null && shareChannels.length > 0) {
            shareListLayout = (LinearLayout) findViewById(R.id.share_list);
            for (int i = 0; i < shareChannels.length; i++) {
                ShareItem item = new ShareItem();
                item.channel = shareChannels[i];
                if (item.channel == ShareChanel.SHARE_CHANEL_QQ) {
                    // QQ is left out entirely when the config switch is off.
                    boolean qqShareEnabled = AdvertDisplayConfig.isQqShareEnabled();
                    if (!qqShareEnabled) {
                        continue;
                    }
                    // Icon and label are set only when the target row exists; otherwise the icon
                    // stays null and the check after the chain skips the channel.
                    if (this.firstViewLayout != null) {
                        this.firstViewLayout.setVisibility(View.VISIBLE);
                        item.icon = getContext().getResources().getDrawable(R.drawable.icon_share_qq);
                        item.label = getContext().getResources().getString(R.string.share_to_qq);
                    }
                } else if (item.channel == ShareChanel.SHARE_CHANEL_WEICHAT) {
                    if (this.firstViewLayout != null) {
                        this.firstViewLayout.setVisibility(View.VISIBLE);
                        item.icon = getContext().getResources().getDrawable(R.drawable.icon_share_wechat);
                        item.label = getContext().getResources().getString(R.string.share_to_wx);
                    }
                } else if (item.channel == ShareChanel.SHARE_CHANEL_PYQ) {
                    if (this.firstViewLayout != null) {
                        this.firstViewLayout.setVisibility(View.VISIBLE);
                        item.icon = getContext().getResources().getDrawable(R.drawable.icon_share_pengyouquan);
                        item.label = getContext().getResources().getString(R.string.share_to_pyq);
                    }
                } else if (item.channel == ShareChanel.SHARE_CHANEL_SMS) {
                    if (this.firstViewLayout != null) {
                        this.firstViewLayout.setVisibility(View.VISIBLE);
                        item.icon = getContext().getResources().getDrawable(R.drawable.icon_share_message);
                        item.label = getContext().getResources().getString(R.string.share_to_sms);
                    }
                } else if (item.channel == ShareChanel.SHARE_CHANEL_UGC) {
                    if (this.firstViewLayout != null) {
                        this.firstViewLayout.setVisibility(View.VISIBLE);
                        item.icon = getContext().getResources().getDrawable(R.drawable.icon_share_linliquan);
                        item.label = getContext().getResources().getString(R.string.ugc_list_title);
                    }

                } else if (item.channel == ShareChanel.SHARE_CHANEL_DELETE) {
                    if (this.secondViewLayout != null) {
                        this.secondViewLayout.setVisibility(View.VISIBLE);
                        item.icon = getContext().getResources().getDrawable(R.drawable.icon_share_del);
                        item.label = getContext().getResources().getString(R.string.delete);
                    }
                } else if (item.channel == ShareChanel.SHARE_CHANEL_UNINTERESTED) {
                    if (this.secondViewLayout != null) {
                        this.secondViewLayout.setVisibility(View.VISIBLE);
                        item.icon = getContext().getResources().getDrawable(R.drawable.icon_share_nointerest);
                        item.label = getContext().getResources().getString(R.string.ugc_list_uninterested);
                    }

                } else if (item.channel == ShareChanel.SHARE_CHANEL_SHELVES) {
                    if (this.secondListLayout != null) {
                        this.secondViewLayout.setVisibility(View.VISIBLE);
                        item.icon = getContext().getResources().getDrawable(R.drawable.icon_share_again);
                        item.label = getContext().getResources().getString(R.string.share_to_shelves);
                    }
                } else if (item.channel == ShareChanel.SHARE_CHANEL_SELLOUT) {
                    if (this.secondListLayout != null) {
                        this.secondViewLayout.setVisibility(View.VISIBLE);
                        item.icon = getContext().getResources().getDrawable(R.drawable.icon_share_sellout);
                        item.label = getContext().getResources().getString(R.string.share_to_sellout);
                    }
                } else if (item.channel == ShareChanel.SHARE_CHANEL_EDIT) {
                    if (this.secondListLayout != null) {
                        this.secondViewLayout.setVisibility(View.VISIBLE);
                        item.icon = getContext().getResources().getDrawable(R.drawable.icon_share_edit);
                        item.label = getContext().getResources().getString(R.string.edit);
                    }
                } else if (item.channel == ShareChanel.SHARE_CHANEL_REPORT) {
                    if (this.secondListLayout != null) {
                        this.secondViewLayout.setVisibility(View.VISIBLE);
                        item.icon = getContext().getResources().getDrawable(R.drawable.icon_share_report);
                        item.label = getContext().getResources().getString(R.string.ugc_report);
                    }
                } else if (item.channel == ShareChanel.SHARE_MINI_PROGRAM) {
                    if (this.firstViewLayout != null) {
                        this.firstViewLayout.setVisibility(View.VISIBLE);
                        item.icon = getContext().getResources().getDrawable(R.drawable.icon_share_wechat);
                        item.label = getContext().getResources().getString(R.string.share_to_wx);
                    }
                }

                // Channels with no matching branch, or whose row is missing, have no icon and get
                // no button.
                if (item.icon == null) {
                    continue;
                }
                addShareItem(item);
            }
        }
    }

    private void addShareItem(ShareItem item) {
        TextView tv = new TextView(context);
        // Horizontal padding used only in the bottom style, applied to both sides of each button.
        int pmLeft = context.getResources().getDimensionPixelSize(R.dimen.x44);
        LinearLayout.LayoutParams lp;
        if (centerStyle) {
            // Weight 1 makes every button share the row width equally in the centered style.
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.f);
        } else {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setPadding(pmLeft, 0, pmLeft, 0);
        }
        tv.setLayoutParams(lp);
        tv.setText(item.label);
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
        // minimum width and height first.
        item.icon.setBounds(0, 0, item.icon.getMinimumWidth(), item.icon.getMinimumHeight());
        tv.setTextAppearance(context, R.style.Txt_1_R_20);

        tv.setCompoundDrawables(null, item.icon, null, null);
        tv.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.x16));
        tv.setOnClickListener(itemClickListener);
        // The tag is what itemClickListener reads back to decide the channel.
        tv.setTag(item.channel);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        // Action channels go to the second row and sharing channels to the first; if the row is
        // null the button is silently not added.
        if (item.channel == ShareChanel.SHARE_CHANEL_DELETE || item.channel == ShareChanel.SHARE_CHANEL_UNINTERESTED
                || item.channel == ShareChanel.SHARE_CHANEL_SHELVES || item.channel == ShareChanel.SHARE_CHANEL_SELLOUT
                || item.channel == ShareChanel.SHARE_CHANEL_EDIT || item.channel == ShareChanel.SHARE_CHANEL_REPORT) {
            if (secondListLayout != null) {
                secondListLayout.addView(tv);
            }
        } else {
            if (shareListLayout != null) {
                shareListLayout.addView(tv);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is wired to this listener; share buttons use itemClickListener.
        if (v.getId() == R.id.cancel) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Overrides the base show so callers always get the bottom-pinned placement.
        showDialog(true);
    }

    public void showDialog(boolean isPopBottom) {
        // The dialog is shown first and then repositioned; outside taps cancel it in either
        // placement.
        super.show();
        if (isPopBottom) {
            adjustWindowPosition();
        }

        setCanceledOnTouchOutside(true);
    }

    public void adjustWindowPosition() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Stretches the window to the full display width so the bottom sheet spans the screen.
        lp.width = mWindow.getWindowManager().getDefaultDisplay().getWidth();
        lp.gravity = Gravity.BOTTOM;
        if (lp.gravity == Gravity.BOTTOM) {
            // y is the offset from the bottom edge under bottom gravity, so zero keeps the window
            // flush with it.
            lp.y = 0;
        }
        mWindow.setAttributes(lp);
    }

    private void setTouchDismissListener() {
        View dialogView = getWindow().getDecorView();
        dialogView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int lineTop = findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < lineTop) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Collects share content and builds through the eight-argument constructor with a null
     * smsBody, so SMS never sends from a built dialog; title and summary must be set, or that
     * constructor throws on length().
     */
    public static class Builder {

        public static final String EMPTY_STRING = "";
        private Context context;
        private ShareChanel[] shareChannels;
        private ShareCallback shareListener;
        private String shareTitle;
        private String shareSummary;
        private String linkUrl;
        private String shareImageUrl;
        private String miniProgramUserName;
        private String miniProgramPath;
        private int miniProgramType;
        private int miniProgramFlag;
        private Bitmap shareBitmap;
        private boolean dismissOnTouch = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public Builder setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
            return this;
        }

        public Builder setShareSummary(String shareSummary) {
            this.shareSummary = shareSummary;
            return this;
        }

        public Builder setShareImageUrl(String shareImageUrl) {
            this.shareImageUrl = shareImageUrl;
            return this;
        }

        public Builder setMiniProgramUserName(String miniProgramUserName) {
            this.miniProgramUserName = miniProgramUserName;
            return this;
        }

        public Builder setMiniProgramPath(String miniProgramPath) {
            this.miniProgramPath = miniProgramPath;
            return this;
        }

        public Builder setShareBitmap(Bitmap shareBitmap) {
            this.shareBitmap = shareBitmap;
            return this;
        }


        public Builder setMiniProgramType(int miniProgramType) {
            this.miniProgramType = miniProgramType;
            return this;
        }

        public Builder setMiniProgramFlag(int miniProgramFlag) {
            this.miniProgramFlag = miniProgramFlag;
            return this;
        }

        public Builder setShareChannels(ShareChanel[] shareChannels) {
            this.shareChannels = shareChannels;
            return this;
        }

        public Builder setShareListener(ShareCallback shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        public ShareCircleDialog build() {
            ShareCircleDialog dialog = new ShareCircleDialog(context,shareTitle,shareSummary,shareImageUrl,linkUrl,null,shareChannels,shareListener);
            // Set directly on the new dialog rather than through a constructor; this works because
            // onCreate has not run yet and the bitmap is read only on tap.
            dialog.shareBitmap = shareBitmap;
            return dialog;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            return this;
        }
    }
}
