/*
 * Shows the community's service templates in a grid and opens the order form for the one tapped.
 * setupViews picks a title bar layout by form, binds an adapter to the shared templates list and
 * calls loadTemplates. The SERVICE_LIST result refills that same list in place. A red point on the
 * title bar mirrors the "RES_PROPERTY_SERVICE" entry in RedPointSharedPreferences: push events
 * post a delayed message to a WeakHandler, and onMessage re-reads the preference. The push
 * listener and the site code are set in initData and cleared in onDestroy.
 */
package com.bralevan.service.module.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bralevan.base.annotation.TypeTag;
import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.base.utils.WeakHandler;
import com.bralevan.common.base.BaseFragment;
import com.bralevan.common.utils.DialogUtil2;
import com.bralevan.model.base.notice.PushEventListener;
import com.bralevan.model.base.notice.preferences.RedPointSharedPreferences;
import com.bralevan.model.base.notice.utils.PushEventListenerManager;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.owner.AuthUtil;
import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.utils.AppInfoUtils;
import com.bralevan.service.R;
import com.bralevan.service.module.service.api.OrderApiRequest;
import com.bralevan.service.module.service.model.SuperServiceTemplateV2;
import com.bralevan.service.module.service.processor.ServiceOrderProcessorV2;
import com.bralevan.service.module.service.timeline.ServiceGridAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业服务列表
 */
@TypeTag(value = "TAB_PROPERTY")
public class ServiceTemplateHomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        WeakHandler.MessageCallback, PushEventListener {
    /**
     * The only message code; the handler's default branch ignores anything else.
     */
    public final static int MSG_RED_POINT_REFRESH = 0;
    private GridView gridView;
    private ServiceGridAdapter adapter;
    private TextView redPointView;
    //form 0 底部菜单 1剥离
    private int form = 0;
    private TextView titleView;
    private String commonTitle = "";

    /**
     * The same instance is handed to the adapter, so it is refilled with clear and addAll rather
     * than replaced; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<SuperServiceTemplateV2> templates = new ArrayList<>();

    /**
     * Messages are delivered to onMessage.
     */
    private Handler handler = new WeakHandler<>(this);

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_RED_POINT_REFRESH:
                redPointView.setVisibility(RedPointSharedPreferences.getInstance().isHasId("RES_PROPERTY_SERVICE") ?
                        View.VISIBLE : View.INVISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * 加载时是否显示加载框
     */
    protected boolean showLoading = true;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops pending red point refreshes so none runs after the views are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Clears the site code set in initData, and unregisters from push events so no
        // refresh is posted after destroy.
        AppInfoUtils.sNowSite = "";
        PushEventListenerManager.removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appointment_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The site code stays set while this fragment is alive; onDestroy clears it.
        AppInfoUtils.sNowSite = "100700";
        setupViews();
        PushEventListenerManager.addListener(this);
    }


    @Override
    protected void handleArguments(Bundle savedInstanceState) {
        super.handleArguments(savedInstanceState);
        // form and title come from the arguments; without them the defaults stay, form 0 and an
        // empty title.
        if (savedInstanceState != null) {
            form = savedInstanceState.getInt("form", 0);
            commonTitle = savedInstanceState.getString("common_title", "");
        }

    }


    /**
     * Builds the views for the current form. Form 0 uses the fragment title bar padded by the
     * status bar height and gives its left button no click action. Any other form uses the plain
     * title bar, whose left button finishes the activity. Both paths then set up the red point,
     * the "my appointment" button, the title and the grid, and start loading.
     */
    private void setupViews() {
        Button itemView;

        if (form == 0) {
            findView(R.id.service_list_fragment_title).setVisibility(View.VISIBLE);
            findView(R.id.service_list_title).setVisibility(View.GONE);
            // The top padding equals the status bar height.
            findView(R.id.service_list_fragment_title).setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
            itemView = findView(R.id.service_list_fragment_title).findViewById(R.id.RButton);
            Button LButton = (Button) findView(R.id.service_list_fragment_title).findViewById(R.id.LButton);
            LButton.getPaint().setFakeBoldText(true);
            redPointView = findView(R.id.service_list_fragment_title).findViewById(R.id.common_num);
        } else {
            findView(R.id.service_list_fragment_title).setVisibility(View.GONE);
            findView(R.id.service_list_title).setVisibility(View.VISIBLE);
            itemView = findView(R.id.service_list_title).findViewById(R.id.RButton);
            Button LButton = (Button) findView(R.id.service_list_title).findViewById(R.id.LButton);
            LButton.setOnClickListener(this);
            redPointView = findView(R.id.service_list_title).findViewById(R.id.common_num);
        }




        // The red point is sized to the x16 dimension in both width and height.
        redPointView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.x16);
        redPointView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.x16);
        redPointView.setVisibility(RedPointSharedPreferences.getInstance().isHasId("RES_PROPERTY_SERVICE") ?
                View.VISIBLE : View.INVISIBLE);


        itemView.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(this);
        itemView.setText(R.string.myappointment);

        titleView = (TextView) findView(R.id.title);
        // An empty title falls back to the property_service string.
        titleView.setText(TextUtils.isEmpty(commonTitle) ? getResources().getString(R.string.property_service) : commonTitle);

        gridView = (GridView) findView(R.id.moduleGrid);
        gridView.setOnItemClickListener(this);

        // The adapter reads the shared templates list that onProcessSuccessResult refills.
        adapter = new ServiceGridAdapter(UHomeInitializer.getContext(), this.templates);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        loadTemplates();
    }


    @Override
    protected void loadData() {
        // The templates are loaded by setupViews when the views are built.
    }

    /**
     * Shows the loading dialog when showLoading is true, then requests SERVICE_LIST for the user's
     * community; the result arrives in onProcessSuccessResult. A JSONException is only logged.
     */
    protected void loadTemplates() {
        try {
            if (showLoading) {
                showLoadingRes(true, R.string.loading);
                showLoadingDialog();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("communityId", UserInfoPreferences.getInstance().getUserInfo().communityId);
            sendRequest(ServiceOrderProcessorV2.getInstance(), OrderApiRequest.SERVICE_LIST, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Users who still need authorisation only see the tips dialog. Otherwise the red point
        // entry is cleared first, so the next refresh keeps it hidden, then the history page
        // opens.
        if (id == R.id.RButton) {
            if (AuthUtil.isNeedAuth()) {
                showPurviewTips();
            } else {
                RedPointSharedPreferences.getInstance().removeMenuSettingsId("RES_PROPERTY_SERVICE");
                startActivity(new Intent(getContext(), MyServiceHistoryActivity.class));
                findView(R.id.common_num).setVisibility(View.GONE);
            }
        } else if (id == R.id.LButton) {
            getActivity().finish();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond the current list are ignored.
        if ((this.templates != null) && (this.templates.size() > position)) {
            if (AuthUtil.isNeedAuth()) {
                showPurviewTips();
            } else {
                SuperServiceTemplateV2 template = (SuperServiceTemplateV2) this.templates.get(position);
                // Templates with categoryId "9" do nothing when tapped.
                if (template.categoryId.equals("9"))
                ;
                else {
                    // A null business type list shows a "feature not available" toast. A non-null
                    // list, even an empty one, opens the submit form, which then shows no business
                    // type.
                    if (template.busiTypeV2List != null) {
                        Intent intent = new Intent(getContext(), ServiceSubmitActivity.class);
                        intent.putExtra("extra_data1", template);
                        // The template is passed under "extra_data1", the key
                        // ServiceSubmitActivity reads.
                        startActivityForResult(intent, 100);
                    } else {
                        showToast("不存在该功能");
                    }
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        dismissLoadingDialog();
        int resultCode = response.getResultCode();
        if (resultCode == 0) {
            if (request.getActionId() == OrderApiRequest.SERVICE_LIST) {
                // Cleared and refilled in place so the adapter keeps seeing the same list; a null
                // result leaves it empty.
                this.templates.clear();
                if (response.getResultData() != null) {
                    this.templates.addAll((ArrayList) response.getResultData());
                }
                // An empty list shows the no-data view and keeps the grid hidden.
                if ((this.templates == null) || (this.templates.size() <= 0)) {
                    showNoDataView(0);
                    return;
                }
                findView(R.id.refresh_empty).setVisibility(View.GONE);
                findView(R.id.moduleGrid).setVisibility(View.VISIBLE);
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
            }
        } else {
            // A non-zero result code for any action shows the no-data view and the server's
            // description as a toast.
            showNoDataView(1);
            showToast(response.getResultDesc());
        }

    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        // Only a failed SERVICE_LIST request switches to the no-data view.
        if (request.getActionId() == OrderApiRequest.SERVICE_LIST) {
            showNoDataView(1);
        }

    }

    /**
     * The tag is ignored; both callers get the same empty view.
     */
    private void showNoDataView(int tag) {
        findView(R.id.refresh_empty).setVisibility(View.VISIBLE);
        findView(R.id.moduleGrid).setVisibility(View.GONE);
        showEmptyImageAndText(0, R.string.data_null);

    }


    @Override
    public void onRaised(String key, Object data) {
        // Each push event schedules a refresh 300 ms later, and onRemove does the same.
        handler.sendEmptyMessageDelayed(MSG_RED_POINT_REFRESH, 300);
    }

    @Override
    public void onRemove() {
        handler.sendEmptyMessageDelayed(MSG_RED_POINT_REFRESH, 300);
    }

    private void showPurviewTips() {
        DialogUtil2.showConfirm(getContext(), R.string.purview_tips, R.string.cancel, R.string.call_manager);
    }
}
