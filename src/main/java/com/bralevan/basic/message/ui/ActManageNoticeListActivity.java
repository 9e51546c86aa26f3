package com.bralevan.basic.message.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevan.base.config.TxAdvertConfig;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.base.utils.NativeAdLoader;
import com.bralevan.basic.R;
import com.bralevan.basic.message.adapter.ActNoticeAdapter;
import com.bralevan.common.base.BaseActivity;
import com.bralevan.common.utils.JumpHelper;
import com.bralevan.model.basic.message.model.MessageInfo;
import com.bralevan.presenter.basic.message.ActMessageManageContract;
import com.bralevan.presenter.basic.message.ActMessageManagePresenter;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class ActManageNoticeListActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private ActNoticeAdapter adapter;

    private NativeUnifiedADData nativeAd;

    @Override
    protected IBasePresenter createPresenter(){
        return createPresenterApi();
    }

    protected ActMessageManageContract.ActMessageManagePresenterApi createPresenterApi() {
        return new ActMessageManagePresenter(new ActMessageManageContract.ActMessageManageView(this) {
            @Override
            public void showMessageList(){
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showEmptyView() {
                recyclerView.setVisibility(View.GONE);
                findViewById(R.id.refresh_empty).setVisibility(View.VISIBLE);
            }

            @Override
            public void showAd(){
                loadNativeAd();
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.act_act_manage_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Button button = findViewById(R.id.LButton);
        button.setOnClickListener(this);
        if("ACTIVITYTAG".equals(((ActMessageManageContract.ActMessageManagePresenterApi)mPresenter).getTagType())) {
            button.setText(getResources().getString(R.string.activity_title));
        } else if("SELECTIONRECOMMENDATIONTAG".equals(((ActMessageManageContract.ActMessageManagePresenterApi)mPresenter).getTagType())){
            button.setText(getResources().getString(R.string.pgc_recommend_title));
        }
        recyclerView = findViewById(R.id.content_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ActNoticeAdapter(this, ((ActMessageManageContract.ActMessageManagePresenterApi)mPresenter).getMessages());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initDatas() {
        ((ActMessageManageContract.ActMessageManagePresenterApi)mPresenter).loadMessages();
        ((ActMessageManageContract.ActMessageManagePresenterApi)mPresenter).loadAdConfig();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.LButton){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            JumpHelper.jumpByMessageType(ActManageNoticeListActivity.this, (MessageInfo) ActManageNoticeListActivity.this.adapter.getItem(position));
        }
    };

    private void loadNativeAd() {
        if(nativeAd == null) {
            final NativeAdLoader adLoader = new NativeAdLoader();
            adLoader.loadAd(this, "ACTIVITYTAG".equals(((ActMessageManageContract.ActMessageManagePresenterApi) mPresenter).getTagType()) ? TxAdvertConfig.AD_ID_MESSAGE_ACT : TxAdvertConfig.AD_ID_MESSAGE_RECOMMENDATION, 1, new NativeAdLoader.AdLoadListener() {
                @Override
                public void onAdLoaded(List<NativeUnifiedADData> dataList) {
                    if (dataList != null && dataList.size() > 0) {
                        nativeAd = dataList.get(0);
                        adapter.setAdData(nativeAd);
                    }
                }

                @Override
                public void onAdFailed(AdError error) {
                }
            });
        }
    }
}
