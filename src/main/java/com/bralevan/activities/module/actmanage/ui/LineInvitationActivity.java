/*
 * Shows the invitation for an offline event the user has signed up for. initViews binds the views
 * and sets up a loading dialog. initDatas then reads the event id from the intent and asks the
 * presenter to fetch the invitation. When the presenter calls showInvitation on the view built in
 * createLineInvitPresenter, the activity reads the fetched info back from the presenter, and
 * bindInfo fills the page. The left title button closes the page.
 */
package com.bralevan.activities.module.actmanage.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.activities.R;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.DateFormatter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.activities.actmanage.model.LineInvitationInfo;
import com.bralevan.presenter.activities.actmanage.contract.LineInvitContract;
import com.bralevan.presenter.activities.actmanage.presenter.LineInvitPresenter;
import com.framework.lib.image.ImageLoader;

/**
 * 线下活动邀请函详情
 */
public class LineInvitationActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Event id taken from the "extra_data1" extra; if it is null or empty, no request is sent.
     */
    private String offlineId;

    private ImageView backgroundView;
    private TextView contentView;
    private LinearLayout codeContainer;
    private TextView tipView;
    private TextView timeView;
    private TextView siteView;
    private TextView countView;

    @Override
    protected IBasePresenter createPresenter() {
        return createLineInvitPresenter();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.actmanage_line_invitation;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backgroundView = (ImageView) findViewById(R.id.line_invitation_bg);
        contentView = (TextView) findViewById(R.id.line_invitation_content);
        codeContainer = (LinearLayout) findViewById(R.id.line_invitation_code);
        tipView = (TextView) findViewById(R.id.line_invitation_tip);
        timeView = (TextView) findViewById(R.id.line_invitation_time);
        siteView = (TextView) findViewById(R.id.line_invitation_site);
        countView = (TextView) findViewById(R.id.line_invitation_count);

        Button btnLeft = (Button) findViewById(R.id.LButton);
        btnLeft.setText(R.string.line_invitation_title);
        btnLeft.setOnClickListener(this);

        createLoadingDialog(true,R.string.loading);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        loadInvitation();
    }

    /**
     * 加载参与的活动
     */
    private void loadInvitation(){
        if(getIntent() != null){
            offlineId = getIntent().getStringExtra("extra_data1");
            // With no id the page keeps its layout defaults, because bindInfo is only reached
            // through the presenter callback.
            if(!TextUtils.isEmpty(offlineId)){
                ((LineInvitContract.LineInvitIPresenter)mPresenter).sendInvitation(offlineId);
            }
        }
    }

    /**
     * 展示条目数据
     */
    private void bindInfo(LineInvitationInfo info){
        // The server sends a relative background path, which is appended to a fixed image host
        // prefix before loading.
        ImageLoader.load(this,backgroundView,"https://pic.media-host.example"+ info.bckPic, R.drawable.pic_bg);

        // Html.fromHtml turns the <br> into a line break, so the greeting and the quoted event
        // name show on separate lines.
        contentView.setText(Html.fromHtml("尊敬的"+info.nickName+ ",恭喜你成功报名参加<br>“"+ info.offlineName+"”"));

        if(!TextUtils.isEmpty(info.inviteCode)){
            // One invite string can hold several codes separated by commas, and each gets its own
            // white TextView. For example, "A1,B2" gives two views, while "A1," gives one, since
            // split drops trailing empty strings.
            String[] codeArr = info.inviteCode.split(",");
            for(String s : codeArr){
                TextView codeView = new TextView(this);
                codeView.setText(s);
                codeView.setTextColor(getResources().getColor(R.color.white));
                codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x72));
                codeContainer.addView(codeView);
            }
        }else {
            // With no invite code the whole code area is hidden rather than left empty.
            codeContainer.setVisibility(View.GONE);
        }

        // A preCount of zero hides the count line instead of showing a zero.
        if(info.preCount != 0){
            countView.setText(getString(R.string.invitation_count,String.valueOf(info.preCount)));
        }else {
            countView.setVisibility(View.GONE);
        }

        // When a gift name is present, a second line naming the gift is added below the sign-in
        // instruction.
        if(!TextUtils.isEmpty(info.giftName)){
            tipView.setText(Html.fromHtml("请在签到处出示此页面签到<br>成功签到后可获得" + info.giftName));
        }else {
            tipView.setText("请在签到处出示此页面签到");
        }

        // offlineTime is in seconds; multiplying by 1000 gives the milliseconds DateFormatter
        // expects, e.g. 1600000000 becomes 1600000000000.
        Long timeL = Long.valueOf( String.valueOf(info.offlineTime)) * 1000L;
        // The pattern gives an unpadded month and day with a 24-hour time, such as 2020年9月3日
        // 08:05.
        String time = DateFormatter.format(timeL,"yyyy年M月d日 HH:mm");
        timeView.setText(getString(R.string.line_invitation_time,time));

        // String.valueOf turns a null address into the text "null" instead of throwing.
        siteView.setText(getString(R.string.line_invitation_site,String.valueOf(info.offlineAddr)));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.LButton){
            finish();
        }
    }

    /**
     * The presenter gets an anonymous view whose showInvitation callback renders the page. The
     * presenter must hold the fetched info before it calls that callback.
     */
    protected LineInvitContract.LineInvitIPresenter createLineInvitPresenter(){
        return new LineInvitPresenter(new LineInvitContract.LineInvitView(this){
            @Override
            public void showInvitation() {
                super.showInvitation();

                // The data is not passed as a callback argument; it is read back through the
                // activity's presenter field at callback time.
                bindInfo(((LineInvitContract.LineInvitIPresenter)LineInvitationActivity.this.mPresenter).getInvitationInfo());
            }
        });
    }
}
