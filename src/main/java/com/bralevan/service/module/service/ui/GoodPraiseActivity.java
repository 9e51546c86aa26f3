/*
 * Shows the property rating summary with residents' ratings and their praises, and lets the user
 * submit a praise or criticism with a star count. Two presenters share the screen. The base class
 * presenter loads and submits evaluations, while a praises presenter is built in initViews and
 * registered as a lifecycle observer. initDatas calls both, so it depends on initViews having
 * created praisesPresenter first. A successful submit with result code 0 reloads the evaluation so
 * the new rating appears.
 */
package com.bralevan.service.module.service.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.services.praise.model.PraiseDetailInfo;
import com.bralevan.model.services.praise.model.PraiseDetailListInfo;
import com.bralevan.model.services.propertystar.model.EvaluationInfo;
import com.bralevan.model.services.propertystar.model.RatingInfoItem;
import com.bralevan.presenter.services.praise.contract.PraisesContract;
import com.bralevan.presenter.services.praise.presenter.PraisesPresenter;
import com.bralevan.presenter.services.propertystar.contract.PropertystarContract;
import com.bralevan.presenter.services.propertystar.persenter.PropertystarPresenterImp;
import com.bralevan.service.R;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 五星好评：本周物业星级和住户的评价（可表扬或批评并打星），以及住户的表扬
 */
public class GoodPraiseActivity extends BaseActivity<PropertystarContract.PropertystarIPresenter> implements View.OnClickListener {

    private TextView summaryView;
    private ListView ratingList;
    private ListView praiseList;
    private RatingBar starBar;
    private RadioGroup ratingType;
    /**
     * Built in initViews rather than createPresenter, so it stays null until initViews has run.
     */
    private PraisesContract.PraiseIPresenter praisesPresenter;

    @Override
    protected PropertystarContract.PropertystarIPresenter createPresenter() {
        return new PropertystarPresenterImp(new PropertystarContract.PropertystarView(this) {
            @Override
            public void showEvaluation(EvaluationInfo info) {
                // The summary takes the average level, praise count and criticism count from
                // ratingCollect, in that order of format arguments.
                summaryView.setText(getString(R.string.property_star_summary, info.ratingCollect.avgLevel,
                        info.ratingCollect.praiseNum, info.ratingCollect.criticizeNum));
                List<String> rows = new ArrayList<>();
                if (info.ratingInfoList != null) {
                    for (RatingInfoItem item : info.ratingInfoList) {
                        // ratingType 1 uses the praise wording and any other value uses the
                        // criticism wording, matching the 1 and 2 that onClick sends.
                        rows.add(getString(item.ratingType == 1 ? R.string.property_star_praise : R.string.property_star_criticize,
                                item.userName, item.ratingStarLevel));
                    }
                }
                ratingList.setAdapter(new ArrayAdapter<>(GoodPraiseActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onSubmitResult(IResponse response, boolean success) {
                // There are three outcomes: success with code 0 shows a toast and reloads; success
                // with another code toasts the server's description; a failed request does nothing
                // here.
                if (success && response.getResultCode() == 0) {
                    showToast(R.string.property_star_submitted);
                    mPresenter.loadEvaluation("1");
                } else if (success) {
                    showToast(response.getResultDesc());
                }
            }

            @Override
            public void setErrorState(boolean hasMore) {
                // hasMore is ignored; any error replaces the summary with the no-data text.
                summaryView.setText(R.string.data_null);
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.service_good_praise;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.good_praise_title);
        summaryView = findViewById(R.id.star_summary);
        ratingList = findViewById(R.id.star_list);
        praiseList = findViewById(R.id.praise_list);
        starBar = findViewById(R.id.star_bar);
        ratingType = findViewById(R.id.star_type);
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.star_submit).setOnClickListener(this);
        praisesPresenter = new PraisesPresenter(new PraisesContract.PraisesView(this) {
            @Override
            public void showPraises(PraiseDetailListInfo praiseDetails) {
                List<String> rows = new ArrayList<>();
                for (PraiseDetailInfo praise : praiseDetails.praiseDetailInfos) {
                    rows.add(praise.joinUserName + "：" + praise.quizContent);
                }
                praiseList.setAdapter(new ArrayAdapter<>(GoodPraiseActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void showEmptyPraises() {
                // A null adapter empties the praise list.
                praiseList.setAdapter(null);
            }
        });
        // Registering it lets the praises presenter follow this activity's lifecycle events.
        getLifecycle().addObserver(praisesPresenter);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        mPresenter.loadEvaluation("1");
        praisesPresenter.loadPraises("1");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.star_submit) {
            // The criticize button maps to 2; any other checked button, or none at all, maps to 1.
            int type = ratingType.getCheckedRadioButtonId() == R.id.star_criticize ? 2 : 1;
            // The float rating is truncated, so 3.5 stars is sent as 3.
            mPresenter.submitEvaluation(type, (int) starBar.getRating());
        }
    }
}
