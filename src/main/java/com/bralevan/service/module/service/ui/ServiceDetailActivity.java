/*
 * Shows one service work order and lets the user act on it. The order id and organ id come from
 * the launching intent, and three requests go through ServiceOrderProcessorV2: the template-driven
 * detail form, the base-info header and the track timeline. Every response lands in
 * onProcessSuccessResult, which dispatches on the request's action id to fill the header, rebuild
 * the timeline rows with TrackTimelineBuilder, or lay out template views. When the template layout
 * reports back through onLayoutResult, the handling actions are fetched and shown in
 * ActionTypesView. Cancelling or picking an action can open another screen with REQUEST_CODE, and
 * a RESULT_CODE_REFRESH result reloads all three requests.
 */
package com.bralevan.service.module.service.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.bralevan.service.R;
import com.bralevan.service.module.service.api.OrderApiRequest;
import com.bralevan.service.module.service.base.BaseTemplateActivityV2;
import com.bralevan.service.module.service.base.ServicePageNavigator;
import com.bralevan.service.module.service.base.ServiceStyleA;
import com.bralevan.service.module.service.model.MaterielsInfoV2;
import com.bralevan.service.module.service.model.OrderBaseInfoV2;
import com.bralevan.service.module.service.model.PayServicesInfoV2;
import com.bralevan.service.module.service.model.Track;
import com.bralevan.service.module.service.model.WarpOrderActionFromInfoV2;
import com.bralevan.service.module.service.processor.ServiceOrderProcessorV2;
import com.bralevan.service.module.service.timeline.TrackTimelineBuilder;
import com.bralevan.service.module.service.view.ActionTypesView;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.callback.OnLayoutResultListener;
import com.framework.template.base.GroupLinearLayout;
import com.framework.template.model.TemplateViewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, action-type and layout-result listener, so the back, cancel and call
 * views, the ActionTypesView and the template loader all call back into this instance.
 */
public class ServiceDetailActivity extends BaseTemplateActivityV2 implements View.OnClickListener,ActionTypesView.OnActionTypeClickListener,OnLayoutResultListener {

    private Button backButton;
    private TextView titleView;

    private LinearLayout trackListLayout;

    private TrackTimelineBuilder trackAdapter;

    private String orderId;
    private String organId;

    /**
     * Sent with both the cancel screen and the handler screen, so onActivityResult can tell their
     * results apart from any others.
     */
    public final static int REQUEST_CODE=1000;
    /**
     * The only result code that makes onActivityResult reload the order.
     */
    public final static int RESULT_CODE_REFRESH=2000;

    /**
     * Stays null until an ORDER_BASE_INFO response succeeds with data, which is why
     * onActionSelected checks it for null before reading its status code.
     */
    OrderBaseInfoV2 orderInfo=null;

    /**
     * Holds the first track's id from the latest TRACK_LIST response; it is reset to null whenever
     * such a response arrives, so it is null whenever that list came back empty.
     */
    private String trackId=null;

    @Override
    protected boolean isInputValid() {
        // Returns false for every call; this screen submits nothing itself and hands edits to
        // other activities.
        return false;
    }

    @Override
    protected void prepareSubmit() {

    }

    @Override
    protected String getPageTitle() {
        // Returns null; the visible title is set in initDatas from R.string.order_detail_title
        // instead.
        return null;
    }

    @Override
    protected void submitData(JSONArray jsonArray) {

    }

    @Override
    protected void initDatas() {
        super.initDatas();

        // Without an intent the screen closes; with an intent but no extras it stays open and
        // loads nothing.
        if (getIntent()==null) {
            finish();
        } else {
            Bundle intentBundle = getIntent().getExtras();
            if (intentBundle!=null) {
                // The order id is read from extra_data1 and the organ id from extra_data3.
                orderId=intentBundle.getString("extra_data1");
                organId=intentBundle.getString("extra_data3");

                titleView= (TextView)findViewById(R.id.title);
                titleView.setText(R.string.order_detail_title);
                loadAllData();
            }
        }

        // Looked up whether or not extras were present, so the timeline container is set on both
        // paths.
        trackListLayout=(LinearLayout)findViewById(R.id.track_list);
    }

    /**
     * 加载所有数据、
     */
    private void loadAllData() {
        // A null or empty order id sends no request at all, so the screen stays empty.
        if (!TextUtils.isEmpty(orderId)) {

            // refreshData is the one that opens the loading dialog; each of the three responses is
            // handled on its own by action id.
            refreshData();
            requestOrderInfo();
            requestTrackList();
        }
    }


    @Override
    protected int bindLayoutId() {
        // Returns 0; the layout comes from getLayoutId, which gives R.layout.appointment.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appointment;
    }


    @Override
    protected void setupContent() {
        // contentLayout is not declared in this class; it is inherited from the base activity.
        contentLayout = (GroupLinearLayout)findViewById(R.id.contain);
        backButton=(Button)findViewById(R.id.LButton);
        backButton.setOnClickListener(this);
    }

    /**
     * R.id.call is also wired to this listener. Tapping it opens the dialer with the number
     * stored in its tag.
     */
    @Override
    public void onClick(View v){
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.cancel) {
            // The cancel screen receives organId as extra_data2, while this screen reads it from
            // extra_data3.
            Intent intent = new Intent(this, ServiceCancelOrderActivity.class);
            intent.putExtra("extra_data1", orderId);
            intent.putExtra("extra_data2", organId);
            // Started for a result, so a RESULT_CODE_REFRESH reply reloads the order.
            startActivityForResult(intent, REQUEST_CODE);
        } else if (id == R.id.call) {
            // The tag holds contactTel, set when the base info arrives; the dialer opens with the
            // number filled in and does not place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag())));
        }
    }



    @Override
    protected void refreshData() {
        // The dialog is created here only and is dismissed by whichever response reaches
        // onProcessSuccessResult first.
        createLoadingDialog(true,getResources().getString(R.string.loading));
        showLoadingDialog();

        Map<String, String> map = new HashMap<String, String>();
        // The same two ids go to ORDER_BASE_INFO and TRACK_LIST, in maps of their own.
        map.put("organId", organId);
        map.put("serviceOrderId", orderId);

        processNetAction(ServiceOrderProcessorV2.getInstance(), OrderApiRequest.ORDER_DETAIL, map);
    }

    /***
     * 工单基本信息
     */
    private void requestOrderInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("organId", organId);
        map.put("serviceOrderId", orderId);
        processNetAction(ServiceOrderProcessorV2.getInstance(), OrderApiRequest.ORDER_BASE_INFO, map);
    }


    /***
     * 追踪列表
     */
    private void requestTrackList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("serviceOrderId", orderId);
        map.put("organId", organId);
        processNetAction(ServiceOrderProcessorV2.getInstance(), OrderApiRequest.TRACK_LIST, map);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // Dismissed for every action id, ahead of the dispatch below.
        dismissLoadingDialog();
        if (request.getActionId()==OrderApiRequest.ORDER_BASE_INFO) {
            // A result code of 0 means success; any other code shows the server's description
            // instead.
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    orderInfo=(OrderBaseInfoV2) response.getResultData();

                    ((TextView)findViewById(R.id.order_type)).setText(orderInfo.templateInstName);
                    ((TextView)findViewById(R.id.order_id)).setText(orderInfo.serviceOrderId);


                    // The status badge is shown only when a status name exists, and its style
                    // depends on resultCode.
                    if (!TextUtils.isEmpty(orderInfo.resultCodeName)) {
                        TextView status = (TextView) findViewById(R.id.status);
                        status.setVisibility(View.VISIBLE);
                        status.setText(orderInfo.resultCodeName);
                        // 结束、取消、关闭状态使用灰色样式
                        if("NODE_DS_OVER".equals(orderInfo.resultCode)
                            ||"NODE_DS_CANCEL".equals(orderInfo.resultCode)
                            || "NODE_DS_CLOSE".equals(orderInfo.resultCode)){
                            status.setBackgroundResource(R.drawable.shape_rectangle_4px_transparent_with_gray5_line);
                            status.setTextColor(getResources().getColor(R.color.gray3));
                        }else{
                            status.setBackgroundResource(R.drawable.shape_order_orderstatus_bg_normal);
                            status.setTextColor(getResources().getColor(R.color.order_orderstatus_normal));
                        }

                    } else {
                        findViewById(R.id.status).setVisibility(View.GONE);
                    }

                    // An urgentLevel of 1 or more shows the urgent marker; 0 or less hides it.
                    findViewById(R.id.urgent).setVisibility(orderInfo.urgentLevel>0 ? View.VISIBLE : View.GONE);



                    if (!TextUtils.isEmpty(orderInfo.houseInfo)) {
                        // The address row is only ever made visible here; with an empty houseInfo
                        // its visibility stays as the layout set it.
                        findViewById(R.id.addr_layout).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.order_creator_addr)).setText(orderInfo.houseInfo);
                    }

                    ((TextView)findViewById(R.id.order_create_time)).setText(orderInfo.createDate);
                    ((TextView)findViewById(R.id.order_organ_name)).setText(orderInfo.organName);

                    //工单联系人
                    TextView creator= (TextView)findViewById(R.id.order_creator_name);
                    // The channel text is appended to orderInfo.contactName in place; for example,
                    // a contact "X" on channel "Y" is shown as "X (Y)".
                    String orderEntryStr=orderInfo.getChanelStr();
                    if (!TextUtils.isEmpty(orderEntryStr)) {
                        orderInfo.contactName+=" ("+orderEntryStr+")";
                    }
                    creator.setText(orderInfo.contactName);

                    //工单联系电话
                    if(!TextUtils.isEmpty(orderInfo.contactTel) && !"0".equals(orderInfo.contactTel)) {
                        // The call icon appears only for a non-empty number other than "0", and
                        // onClick dials the number stored in its tag.
                        ImageView call=(ImageView)findViewById(R.id.call);
                        call.setVisibility(View.VISIBLE);
                        call.setTag(orderInfo.contactTel);
                        call.setOnClickListener(this);
                    }

                    Button cancel=(Button)findViewById(R.id.cancel);
                    // Visible only when canCancel is exactly "1"; any other value, or an empty
                    // one, hides the button.
                    cancel.setVisibility(!TextUtils.isEmpty(orderInfo.canCancel) && "1".equals(orderInfo.canCancel)?View.VISIBLE:View.GONE);
                    cancel.setOnClickListener(this);
                }
            } else {
                show(response.getResultDesc());
           }
        } else if (request.getActionId()==OrderApiRequest.TRACK_LIST) {
            // The TRACK_LIST branch reads only the result data, not the result code.
            if (!TextUtils.isEmpty(trackId)) {
                dismissLoadingDialog();
            }
            trackId = null;
            if (response.getResultData()!=null) {
                ArrayList<Track> list=(ArrayList<Track> ) response.getResultData();
                // An empty list returns early, so the timeline rows and layouts from any earlier
                // load stay as they were.
                if (list==null || list.size()<=0) {
                    return;
                }

                findViewById(R.id.order_detail_layout).setVisibility(View.VISIBLE);
                // The track id is taken from the first entry's trackInfoNew; the add-record area
                // is shown only when that id is non-empty.
                trackId = list.get(0).trackInfoNew.trackId;

               if (!TextUtils.isEmpty(trackId)) {
                   findViewById(R.id.add_record_layout).setVisibility(View.VISIBLE);
               }

                //如果工单状态是终止，就不能再追加处理动作，否则可以
                if (list.get(0).trackType.equals("NODE_DS_OVER")) {
                    // When the first track's type is NODE_DS_OVER, the add-record area is hidden
                    // whatever the trackId was.
                    findViewById(R.id.add_record_layout).setVisibility(View.GONE);
                } else {
                    //动作轨迹中没有我要加急动作时，显示我要加急按钮
                    boolean isShow=true;
                    // Any ACTION_URGENT entry anywhere in the list hides the urgent button; only
                    // when none is found does isShow show it.
                    for (Track t : list) {
                        if (t.trackType.equals("ACTION_URGENT")) {
                            isShow=false;
                            findViewById(R.id.add_urgent).setVisibility(View.GONE);
                        }
                    }

                    if (isShow) {
                        findViewById(R.id.add_urgent).setVisibility(View.VISIBLE);
                    }
                }

                // The builder is given the total count, and each row is built from its item and
                // index.
                trackAdapter = new TrackTimelineBuilder(this, list.size());
                trackAdapter.setListener(trackItemListener);

                // Old rows are removed first, so a reload replaces the timeline instead of
                // appending to it.
                trackListLayout.removeAllViews();

                for (int a=0; a<list.size(); a++) {
                    View v=trackAdapter.createItemView(list.get(a),a);
                    trackListLayout.addView(v);
                }

                trackListLayout.requestLayout();
            }
        }


        // A second dispatch, gated on the result code; ORDER_BASE_INFO and TRACK_LIST responses
        // also reach this point but match neither branch.
        if (response.getResultCode() == 0) {
            if (request.getActionId()==OrderApiRequest.ORDER_DETAIL) {
                if (response.getResultData() != null) {
                    ArrayList<TemplateViewInfo> preInfo = (ArrayList<TemplateViewInfo>) response.getResultData();
                    // Passing this as the layout listener means onLayoutResult, and with it the
                    // ACTION_FORMS request, follows once the template views are laid out.
                    loadTemplateViews(preInfo, new ServiceStyleA(this, new ServicePageNavigator()), this);
                }
            } else if (request.getActionId() == OrderApiRequest.ACTION_FORMS) {
                  ArrayList<WarpOrderActionFromInfoV2> list=(ArrayList<WarpOrderActionFromInfoV2>) response.getResultData();

                  ActionTypesView formList=(ActionTypesView)findViewById(R.id.handler_order_view);

                // A null or empty form list hides the action view, so no handling actions are
                // offered.
                if (list==null || list.size()<=0) {
                    formList.setVisibility(View.GONE);
                } else {
                    formList.setVisibility(View.VISIBLE);
                    formList.setData(this, list);
                }
            }
        } else {

            if (request.getActionId()==OrderApiRequest.ORDER_DETAIL) {
                // An empty description falls back to R.string.submit_fail.
                show(TextUtils.isEmpty(response.getResultDesc()) ? getString(R.string.submit_fail) : response.getResultDesc());
            }

            if (request.getActionId()==OrderApiRequest.ACTION_FORMS) {
                show(TextUtils.isEmpty(response.getResultDesc()) ? "获取处理动作表单失败" : response.getResultDesc());
            }
        }

    }

    @Override
    public void onLayoutResult(boolean success, TemplateViewInfo data) {
        // The success flag and data are ignored; the actions are requested after every layout
        // result.
        requestHandlerActions();
    }


    /**
     * 查表单列表接口
     */
    private void requestHandlerActions() {
        //查表单列表接口
        try {
            JSONObject object = new JSONObject();
            // custId comes from the stored user info, and unlike the other requests these
            // parameters are sent as a JSON string rather than a map.
            UserInfo info= UserInfoPreferences.getInstance().getUserInfo();
            object.put("organId",organId);
            object.put("serviceOrderId",orderId);
            object.put("custId", info.custId);
            processNetAction(ServiceOrderProcessorV2.getInstance(), OrderApiRequest.ACTION_FORMS, object.toString());
        } catch (JSONException e) {
            // When building the JSON fails, the error is only logged and no request is sent.
            e.printStackTrace();
        }
    }



    /**
     * Handles taps inside timeline rows; each callback opens a viewer screen for that row's data.
     */
    TrackTimelineBuilder.TrackActionListener trackItemListener=new TrackTimelineBuilder.TrackActionListener() {
        @Override
        public void onPayServicesAction(ArrayList<PayServicesInfoV2> payItems) {
            Intent intent=new Intent(ServiceDetailActivity.this,PayServicesListActivity.class);
            intent.putExtra("extra_data1",payItems);
            startActivity(intent);
        }

        @Override
        public void onMaterielsAction(String totalPrice, String totalQuantity, ArrayList<MaterielsInfoV2> items) {
            Intent intent=new Intent(ServiceDetailActivity.this,UseMaterielActivity.class);
            // Only the item list is passed on; totalPrice and totalQuantity are not forwarded.
            intent.putExtra("extra_data1",items);
            startActivity(intent);
        }

        @Override
        public void onTextAction(String text) {
        }

        @Override
        public void onPhotoAction(JSONArray imgId) {
            Intent intent=new Intent("com.bralevan.smartestate.action.IMAGE_LIST_VIEWER");
            ArrayList<String> list=new ArrayList<String>();
            // Each entry of the JSON array is converted with optString into the path list handed
            // to the image viewer.
            for (int a=0; a<imgId.length(); a++) {
                list.add(imgId.optString(a));
            }

            intent.putExtra("image_list_path",list);
            intent.putExtra("extra_entry_code","image_b");
            startActivity(intent);
        }
    };

    @Override
    public void onActionSelected(WarpOrderActionFromInfoV2 actionInfo) {
        // An order in status NODE_DS_PAID_NEW goes to the fee detail screen, whose extras match
        // what ServiceFeeItemDetailActivity reads. It is started without a result, so returning
        // from it does not reload this screen.
        if(orderInfo != null && "NODE_DS_PAID_NEW".equals(orderInfo.resultCode)){
            Intent intent = new Intent(this, ServiceFeeItemDetailActivity.class);
            intent.putExtra("extra_data1", orderId);
            intent.putExtra("extra_data2", organId);
            intent.putExtra("extra_data3", orderInfo.trackId);
            startActivity(intent);
        }else{
            // Any other status opens the handler screen with the chosen action, started for a
            // result so a refresh can follow.
            Intent intent=new Intent(this,HandlerServiceOrderActivity.class);
            intent.putExtra("extra_data1",actionInfo);
            //orderId
            intent.putExtra("extra_data2", orderId);
            intent.putExtra("extra_data3", organId);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Covers both the cancel and handler screens, since both are started with REQUEST_CODE.
        if (requestCode==REQUEST_CODE && resultCode==RESULT_CODE_REFRESH) {
            loadAllData();
        }
    }
}
