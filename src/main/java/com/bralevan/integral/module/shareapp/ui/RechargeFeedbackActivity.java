/*
 * Collects feedback text and sends it through the presenter, and lays out contact entries that the
 * presenter supplies. showServiceQqList reads only the first entry's name, splits it on commas and
 * adds the pieces to qqGroupLayout two per row; an empty list hides that layout. The left title
 * button closes the screen and the right one submits. Empty text is rejected with a tip before any
 * request is made.
 */
package com.bralevan.integral.module.shareapp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.R;
import com.bralevan.presenter.integral.shareapp.contract.RechargeFeedbackContract;
import com.bralevan.presenter.integral.shareapp.presenter.RechargeFeedbackPresenter;
import com.framework.view.dialog.model.IdStringInfo;

import java.util.List;

/**
 * Summary :用户反馈
 */
public class RechargeFeedbackActivity extends BaseActivity implements View.OnClickListener {


    private EditText suggestInput;//反馈内容


    private LinearLayout qqGroupLayout;

    @Override
    protected IBasePresenter createPresenter() {
        return createRechargeFeedbackPresenter();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.shareapp_recharge_feedback_activity;
    }

    protected RechargeFeedbackContract.RechargeFeedbackIPresenter createRechargeFeedbackPresenter() {
        return new RechargeFeedbackPresenter(new RechargeFeedbackContract.RechargeFeedbackView(this) {
            @Override
            public void showServiceQqList(List<IdStringInfo> qqList) {

                // layout_qq is the same view held in qqGroupLayout, so an empty list removes the
                // whole block.
                if (qqList.size()==0) {
                    findViewById(R.id.layout_qq).setVisibility(View.GONE);
                } else {
                    LinearLayout qqView = null;

                    // Only the first entry's name is read; any further entries are ignored.
                    String qqStr = qqList.get(0).name;

                    // Example "a,b,c": i=0 starts a row with a, i=1 adds b and attaches that row,
                    // i=2 starts a row with c, and the odd length then attaches the last row.
                    // String.split drops trailing empty pieces, so "a,b," gives two labels.
                    if (!TextUtils.isEmpty(qqStr) && qqStr.contains(",")) {
                        String strs[] = qqStr.split(",");

                        for (int i = 0; i < strs.length ; i++) {
                            // True for the even indexes 0, 2, 4…, each of which begins a new row.
                            if((i+1)%2 != 0){
                                qqView = new LinearLayout(RechargeFeedbackActivity.this);
                                qqView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                                qqView.addView(createTipView(strs[i]));
                            }else{
                                qqView.addView(createTipView(strs[i]));
                                qqGroupLayout.addView(qqView);
                            }
                        }
                        //奇数个时最后一行只有一个，同样要加入
                        if (strs.length % 2 != 0) {
                            qqGroupLayout.addView(qqView);
                        }
                    } else {
                        // Text with no comma becomes a single row holding the whole string. An
                        // empty string gives one blank label.
                        qqView = new LinearLayout(RechargeFeedbackActivity.this);
                        qqView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        qqView.addView(createTipView(qqStr));
                        qqGroupLayout.addView(qqView);
                    }
                }
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        Button title = (Button) findViewById(R.id.LButton);
        title.setOnClickListener(this);
        title.setText(R.string.suggest_title);
        Button feedback = (Button) findViewById(R.id.RButton);
        feedback.setVisibility(View.VISIBLE);
        feedback.setOnClickListener(this);
        feedback.setText(R.string.submit2);
        feedback.setTextColor(getResources().getColor(R.color.color_theme));
        suggestInput = (EditText) findViewById(R.id.suggest_et);
        suggestInput.setHintTextColor(getResources().getColor(R.color.gray3));

        qqGroupLayout = (LinearLayout) findViewById(R.id.layout_qq);

        TextView recharge_tips = (TextView) findViewById(R.id.recharge_tips);
        recharge_tips.setText("如果您在使用" + getString(R.string.app_name) + "时遇到问题或者有好的建议，欢迎加入我们的用户反馈QQ群：");

        // The loading dialog is created once here; onClick only shows it before each submit.
        createLoadingDialog(true, getResources().getString(R.string.creating));

        recharge_tips.setVisibility(View.GONE);

    }

    /**
     * Weight 1 on each label lets the two labels in a row share the row's spare width.
     */
    private TextView createTipView(String tipStr) {
        TextView tip = new TextView(RechargeFeedbackActivity.this);
        tip.setText(tipStr);
        tip.setTextAppearance(this, R.style.Txt_3_R_26);
        tip.setGravity(Gravity.LEFT);
        tip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return tip;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            this.finish();
        } else if (id == R.id.RButton) {
            // TextUtils.isEmpty rejects only zero-length text, so input made only of spaces is
            // still submitted.
            String feedbackStr = suggestInput.getText().toString();
            if (TextUtils.isEmpty(feedbackStr)) {
                show(R.string.recharge_feedback_tip);
            } else {
                showLoadingDialog();
                ((RechargeFeedbackContract.RechargeFeedbackIPresenter) mPresenter).submitFeedback(feedbackStr);
            }
        }
    }

}
