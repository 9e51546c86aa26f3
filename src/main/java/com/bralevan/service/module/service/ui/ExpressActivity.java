/*
 * Shows deliveries either as a list or as the detail of one item, depending on the launching
 * intent. With no id in extra_data1, initDatas asks for an id list. showIdList then loads the
 * receive list for those ids, or the stored list when ids are null, and showReceiveList reloads
 * the stored list, so only showExpressList ever fills the screen. With an id, the intent action
 * picks the send or receive detail, and showDetail swaps the list for a text view. The adapter
 * rows and the click handler both read the expresses field, so they must keep the same order.
 */
package com.bralevan.service.module.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.common.model.IdListResultInfo;
import com.bralevan.model.services.express.model.ExpressInfo;
import com.bralevan.presenter.services.express.contract.ExpressContract;
import com.bralevan.presenter.services.express.presenter.ExpressPresenter;
import com.bralevan.service.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递：到货列表；带快递ID（extra_data1）时显示该件到货或寄件的详情
 */
public class ExpressActivity extends BaseActivity<ExpressContract.ExpressIPresenter>
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Any other action, including none, is treated as receive; calling equals on the constant
     * avoids a null check on getAction.
     */
    private static final String ACTION_SEND = "com.bralevan.smartestate.action.EXPRESS_SEND";

    private ListView listView;
    private TextView detailView;
    private TextView emptyView;
    /**
     * Holds the items in the same order as the rows given to the adapter, so a clicked position
     * indexes it directly; it is cleared and refilled on every list result.
     */
    private final List<ExpressInfo> expresses = new ArrayList<>();

    @Override
    protected ExpressContract.ExpressIPresenter createPresenter() {
        return new ExpressPresenter(new ExpressContract.ExpressView(this) {
            @Override
            public void showState(int state) {
                // Every reported state shows the empty view, whatever its value.
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void showIdList(IdListResultInfo idListResultInfo) {
                if (idListResultInfo.ids != null) {
                    mPresenter.loadReceiveList(idListResultInfo.ids);
                } else {
                    mPresenter.loadDbList();
                }
            }

            @Override
            public void showReceiveList(Object o) {
                // The result argument is ignored; the screen is always filled from the stored list
                // through the showExpressList callback.
                mPresenter.loadDbList();
            }

            @Override
            public void showExpressList(List<ExpressInfo> list) {
                expresses.clear();
                // A null list leaves expresses empty, which shows the empty view below.
                if (list != null) {
                    expresses.addAll(list);
                }
                List<String> rows = new ArrayList<>();
                for (ExpressInfo info : expresses) {
                    // Each row reads company, two spaces and status, then the issue time on a
                    // second line.
                    rows.add(info.expressCompany + "  " + info.status + "\n" + info.issueTime);
                }
                listView.setAdapter(new ArrayAdapter<>(ExpressActivity.this, android.R.layout.simple_list_item_1, rows));
                emptyView.setVisibility(expresses.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void showReceiveDetail(ExpressInfo info) {
                showDetail(getString(R.string.express_receive_detail, info.expressCompany, info.expressNumber,
                        info.status, info.imei, info.boxNumber, info.receiver, info.issueTime));
            }

            @Override
            public void showSendDetail(ExpressInfo info) {
                showDetail(getString(R.string.express_send_detail, info.expressCompany, info.status,
                        info.sender, info.receiver, info.address, info.issueTime));
            }
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.service_express;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listView = findViewById(R.id.express_list);
        detailView = findViewById(R.id.express_detail);
        emptyView = findViewById(R.id.express_empty);
        listView.setOnItemClickListener(this);
        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // 0 is the default when the extra is missing and means no single item was asked for.
        int expressId = getIntent().getIntExtra("extra_data1", 0);
        boolean send = ACTION_SEND.equals(getIntent().getAction());
        ((TextView) findViewById(R.id.title)).setText(send ? R.string.express_send_title : R.string.express_receive_title);
        // Id 0 loads the list even under the send action, though the title still shows the send
        // wording.
        if (expressId == 0) {
            mPresenter.loadIdList();
        } else if (send) {
            mPresenter.loadSendDetail(expressId);
        } else {
            mPresenter.loadReceiveDetail(expressId);
        }
    }

    private void showDetail(String text) {
        listView.setVisibility(View.GONE);
        detailView.setVisibility(View.VISIBLE);
        detailView.setText(text);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's id goes out under the same extra key that initDatas reads.
        startActivity(new Intent("com.bralevan.smartestate.action.EXPRESS_RECEIVE")
                .putExtra("extra_data1", expresses.get(position).id));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
