/*
 * Shows the invite screen. The presenter loads a ShareEntryInfo, and the anonymous view callback
 * either shows or hides the whole scroll area, or hands the entry to showShareInfo. showShareInfo
 * fills in the invite count, the banner, up to three rule rows and whether the QR entry is
 * visible. Every click reads the entry the presenter has cached. The QR button opens ShareDialog
 * on the invite URL. The invite button builds one SharePopupWindow, whose buildUrl callback tags
 * the URL with a channel code, stores that code in shareChannel and saves a share record before
 * the link goes out.
 */
package com.bralevan.integral.module.shareapp.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.config.ShareChanel;
import com.bralevan.base.customer.advert.AdvertDisplayConfig;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.SegiTokenReplacer;
import com.bralevan.common.view.share.ShareCallback;
import com.bralevan.common.view.share.SharePopupWindow;
import com.bralevan.R;
import com.bralevan.integral.module.shareapp.dialog.ShareDialog;
import com.bralevan.model.base.preferences.ShareRecordPreferences;
import com.bralevan.model.common.enums.IntegralBussEnums;
import com.bralevan.model.common.enums.IntegralModuleCodeEnums;
import com.bralevan.model.common.model.SubmitShareAppRecordInfo;
import com.bralevan.model.integral.shareapp.model.ShareEntryInfo;
import com.bralevan.presenter.integral.shareapp.contract.ShareAppContract;
import com.bralevan.presenter.integral.shareapp.presenter.ShareAppPresenter;
import com.bralevan.presenter.social.callback.IntegralGrant;
import com.framework.lib.image.ImageLoader;

import java.util.ArrayList;

public class ShareAppMainAcitivity extends BaseActivity implements View.OnClickListener {

    /**
     * When more than three rules arrive, readMoreView holds the full rule list as its tag, and the
     * read_more click passes that tag on to RulesActivity.
     */
    private TextView readMoreView ,inviteNumView;//查看更多
    private ImageView bannerView;
    private LinearLayout ruleLayout;
    private ShareDialog qrDialog;
    private SharePopupWindow shareDialog;
    /**
     * Holds the last channel code picked in the share popup. buildUrl writes it and copies it into
     * the saved share record, and it stays empty until a channel is picked.
     */
    public String shareChannel = "";

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.shareapp_main_activity;
    }

    /**
     * Creates the presenter with an anonymous view. setShareEnabled shows or hides the whole
     * invitation scroll area, and showShareEntry passes the entry to showShareInfo.
     */
    protected ShareAppContract.ShareAppIPresenter newPresenter() {
        return new ShareAppPresenter(new ShareAppContract.ShareAppView(this) {
            @Override
            public void setShareEnabled(boolean enable) {
                if(enable){
                    findViewById(R.id.invitation_layout_scroll).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.invitation_layout_scroll).setVisibility(View.GONE);
                }

            }

            @Override
            public void showShareEntry(ShareEntryInfo info) {
                showShareInfo(info);
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        Button bttnLeft = (Button) findViewById(R.id.LButton);
        bttnLeft.setText(TextUtils.isEmpty(mMenuTitle) ?
                getResources().getString(R.string.my_invite) : mMenuTitle);
        bttnLeft.setOnClickListener(this);
        findViewById(R.id.scan_invite).setOnClickListener(this);
        TextView inviteDeTtextView = (TextView) findViewById(R.id.invite_detail);
        inviteDeTtextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//添加下划线
        inviteDeTtextView.setOnClickListener(this);
        findViewById(R.id.invite_neighbors).setOnClickListener(this);
        inviteNumView = (TextView) findViewById(R.id.invite_num);


        readMoreView = (TextView) findViewById(R.id.read_more);
        readMoreView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//添加下划线
        readMoreView.setOnClickListener(this);
        bannerView = (ImageView) findViewById(R.id.invitation_banner);
        ruleLayout = (LinearLayout) findViewById(R.id.invite_rule);
        // The loading dialog is up while the presenter fetches the share entry that initDatas asks
        // for.
        createLoadingDialog(true, getResources().getString(R.string.loading));
        showLoadingDialog();
    }

    @Override
    protected void initDatas() {
        // After the base setup, asks the presenter for the share entry; the answer comes back
        // through showShareEntry or setShareEnabled.
        super.initDatas();
        ((ShareAppContract.ShareAppIPresenter) mPresenter).reloadShareEntry();
    }


    @Override
    public void onClick(View v) {
        // One Intent is built up front, and only the invite_detail and read_more branches use it.
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.scan_invite) {//我的二维码
            // The QR code needs a cached entry with a non-empty inviteurl; without one, a failure
            // toast is shown instead.
            if (((ShareAppContract.ShareAppIPresenter) mPresenter).getShareEntry() != null && !TextUtils.isEmpty(((ShareAppContract.ShareAppIPresenter) mPresenter).getShareEntry().inviteurl) ) {
                // SegiTokenReplacer adds the platform params first, and showQrDialog then adds its
                // own channel suffix.
                String sharUrl = SegiTokenReplacer.appendPlatformParams(((ShareAppContract.ShareAppIPresenter) mPresenter).getShareEntry().inviteurl);
                showQrDialog(sharUrl);
            } else {
                show("二维码生成失败");
            }

        } else if (id == R.id.invite_detail) {
            intent.setClass(this, ShareAppDetailActivity.class);
            startActivity(intent);
        } else if (id == R.id.invite_neighbors) {
            // The popup is built once, from the entry cached at the first tap, and later taps
            // reuse it. If the entry is still null, nothing is built and the tap does nothing, so
            // the next tap tries again.
            if (shareDialog == null) {
                final ShareEntryInfo entryInfo = ((ShareAppContract.ShareAppIPresenter) mPresenter).getShareEntry();
                if (entryInfo != null) {
                    shareDialog = new SharePopupWindow(this, 
                            entryInfo.sharetitle,
                            entryInfo.sharecontent,
                            entryInfo.shareicon,
                            entryInfo.inviteurl,
                            "",
                            new ShareChanel[]{
                                    ShareChanel.SHARE_CHANEL_WEICHAT,
                                    ShareChanel.SHARE_CHANEL_PYQ,
                                    ShareChanel.SHARE_CHANEL_QQ
                            },
                            new ShareCallback() {
                                @Override
                                public void onChannelSelected(ShareChanel chanel) {

                                    // Every channel pick asks IntegralGrant to grant the SHARE
                                    // business integral under the INVITENEIGHBOR module code.
                                    IntegralGrant.grantIntegralWithKey(ShareAppMainAcitivity.this, IntegralBussEnums.SHARE.value(), IntegralModuleCodeEnums.INVITENEIGHBOR.value());
                                }

                                @Override
                                public String buildUrl(String url, ShareChanel chanel) {
                                    // Example: for SHARE_CHANEL_PYQ, a url of "x?a=1" comes back
                                    // as "x?a=1&channel=20" and shareChannel becomes "20". Any
                                    // other channel leaves url as it is and shareChannel at its
                                    // previous value.
                                    if (chanel == ShareChanel.SHARE_CHANEL_WEICHAT) {
                                        url = url + "&channel=10";
                                        shareChannel = "10";
                                    } else if (chanel == ShareChanel.SHARE_CHANEL_PYQ) {
                                        url = url + "&channel=20";
                                        shareChannel = "20";
                                    } else if (chanel == ShareChanel.SHARE_CHANEL_QQ) {
                                        url = url + "&channel=30";
                                        shareChannel = "30";
                                    }

                                    // A record is saved to ShareRecordPreferences each time a URL
                                    // is built; it pairs the channel code with the entry's
                                    // shareCode and paperId.
                                    SubmitShareAppRecordInfo info = new SubmitShareAppRecordInfo();
                                    info.shareChannel = shareChannel;
                                    info.shareCode = entryInfo.shareCode;
                                    info.paperId = entryInfo.paperId;

                                    ShareRecordPreferences.getInstance().saveShareAppRecordInfo(info);

                                    return url;
                                }
                            });
                }
            }

            if (shareDialog != null) {
                // Skips showing when the popup is already visible or the activity is finishing,
                // since showing a popup window on a finishing activity can fail.
                if (!shareDialog.isShowing() && !isFinishing()) {
                    shareDialog.showAtLocation((View) findViewById(R.id.invitation_layout), Gravity.BOTTOM, 0, 0);
                }
            }

        } else if (id == R.id.read_more) {
            intent.setClass(this, RulesActivity.class);
            // The tag is only set when there are more than three rules, which is also the only
            // case that makes read_more visible; it is cast back to a parcelable list for the
            // extra.
            intent.putParcelableArrayListExtra("rule", (ArrayList<? extends Parcelable>) readMoreView.getTag());
            startActivity(intent);
        }
    }


    private void showQrDialog(String link) {
        // Adds "&channel=50" to the link. After show, setCancelable(false) means the back key will
        // not close the dialog.
        qrDialog = new ShareDialog(this, link+"&channel=50");
        qrDialog.show();
        qrDialog.setCancelable(false);
    }

    /**
     * 显示分享信息
     */
    private void showShareInfo(ShareEntryInfo info) {
        // A null entry leaves every view as it was.
        if (info == null) {
            return;
        }

        // The QR button is shown only when the entry has an invite URL and AdvertDisplayConfig
        // enables scan invite.
        if(!TextUtils.isEmpty(info.inviteurl) && AdvertDisplayConfig.isScanInviteEnabled() ){
            findViewById(R.id.scan_invite).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.scan_invite).setVisibility(View.GONE);
        }
        // Pads the count with a space on each side, so a total of 7 shows as " 7 ".
        inviteNumView.setText(" "+String.valueOf(info.total)+" ");

        ImageLoader.displayImage(this, bannerView, info.bannerUrl, R.drawable.img_invite_default_banner, R.drawable.img_invite_default_banner);

        if (info.rules == null || info.rules.size() == 0) {
            return;
        }

        // At most three rules are shown inline. With 5 rules, read_more becomes visible, its tag
        // holds all 5, and rows 0 to 2 are added. With 2 rules, size becomes 2 and read_more is
        // left alone.
        int size = 3;

        if (info.rules.size() > 3) {
            readMoreView.setVisibility(View.VISIBLE);
            readMoreView.setTag(info.rules);
        } else {
            size = info.rules.size();
        }

        // Rows are appended to ruleLayout without clearing its existing children.
        for (int i = 0; i < size; i++) {
            addRuleView(info, i);
        }

    }

    /**
     * Builds one TextView for rule i, with a pixel text size from dimen x26 and a bottom padding
     * of x30 to space the rows apart.
     */
    private void addRuleView(ShareEntryInfo info, int i) {
        TextView textView = new TextView(ShareAppMainAcitivity.this);
        textView.setText(info.rules.get(i));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.x26));
        textView.setTextColor(getResources().getColor(R.color.invitation_text));
        textView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.x30));
        ruleLayout.addView(textView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the QR dialog if it is still showing at destroy time, so its window is not
        // left attached to a destroyed activity.
        if (qrDialog != null && qrDialog.isShowing()) {
            qrDialog.dismiss();
        }
    }

}
