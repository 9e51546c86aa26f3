/*
 * Shows a single-choice list of handler items in a popup and passes the tapped item to the
 * receiver as an AttrValueC. Before initWindow() runs, the constructor keeps a shallow copy of the
 * items, the earlier chosen value and the otherData flag. loadData makes sure the chosen value is
 * in the list, sorts by type and hands the chosen id to the adapter. When the flag is set, a tap
 * first runs a server check through classes looked up by name, and the popup closes only on an
 * accepted pick. Otherwise the pick is sent and the popup closes at once.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.simple.RequestBuilder;
import com.framework.lib.net.simple.SimpleCallback;
import com.framework.template.R;
import com.framework.template.adapter.HandlerRadioAdapter;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataB;
import com.framework.template.model.value.AttrValueC;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 描述：执行者,单选框 类
 */
public class HandlerRadioWindow extends BaseListViewPopupWindow<InitDataB> {

    /**
     * Read from info.otherData as a Boolean, with null meaning false. When true, taps go through
     * selectItemWithScoreCheck instead of being accepted directly.
     */
    private boolean multiSelect;
    /**
     * The receiver cast to View.OnClickListener. A receiver that lacks that interface makes the
     * constructor throw ClassCastException.
     */
    private View.OnClickListener clickListener;
    private AttrValueC selectedValue;

    public HandlerRadioWindow(Context context, AttrValueReceiver listener, TemplateViewInfo info) {
        super(context, listener, info.title, null);
        this.multiSelect = null != info.otherData && (Boolean) info.otherData;
        this.clickListener = (View.OnClickListener) listener;
        if (null != info.initData) {
            // The ArrayList copy constructor gives a new list over the same items, so appending
            // and sorting here leave the order of info.initData alone.
            dataList = new ArrayList<InitDataB>((ArrayList<InitDataB>) info.initData);
        }
        // instanceof is false for null, so a missing or differently typed value leaves nothing
        // preselected.
        this.selectedValue = (info.attrValue instanceof AttrValueC) ? (AttrValueC) info.attrValue
                : null;

        initWindow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_view_listview;
    }

    @Override
    protected void initView() {
        super.initView();

        Button btnRButton = (Button) findView(R.id.RButton);
        btnRButton.setText("更多");
        btnRButton.setVisibility(View.VISIBLE);
        btnRButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Stays null when nothing was chosen, and is passed to the adapter that way.
        String selectedId = null;
        if (null != selectedValue) {
            selectedId = selectedValue.id;
            boolean isExist = false;
            if (null != dataList && dataList.size() > 0) {
                for (InitDataB data : dataList) {
                    if (data.id.equals(selectedId)) {
                        isExist = true;
                        break;
                    }
                }
            }
            // A chosen value absent from the items is appended so it can still appear as selected.
            // Example: items A, B with C chosen give A, B, C before sorting.
            if (!isExist) {
                if (null == dataList) {
                    dataList = new ArrayList<>();
                }
                dataList.add(new InitDataB(selectedValue));
            }
        }
        if (null != dataList && !dataList.isEmpty()) {
            // Stable ascending sort on type, so entries of equal type keep their order, and an
            // appended chosen value stays after the others of its type.
            Collections.sort(dataList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    InitDataB dutyUserInfo1 = (InitDataB) o1;
                    InitDataB dutyUserInfo2 = (InitDataB) o2;
                    return compareByType(dutyUserInfo1, dutyUserInfo2);
                }

                public int compareByType(InitDataB dutyUserInfo1, InitDataB dutyUserInfo2) {
                    return Integer.valueOf(dutyUserInfo1.type) - Integer.valueOf
                            (dutyUserInfo2.type);
                }
            });

            setAdapter(new HandlerRadioAdapter(dataList, selectedId, this));
            hideLoading();
        } else {
            // Reached only with no items and no chosen value, since a chosen value always leaves
            // at least one entry.
            updateEmptyView();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (null != listener && null != dataList) {
            if (multiSelect) {
                selectItemWithScoreCheck(position);
            } else {
                // Without the flag, the pick is sent immediately and the popup closes.
                listener.onValueSelected(new AttrValueC(dataList.get(position)));
                dismissPopup();
            }
        }
    }

    /**
     * Looks up the host app's request setting by reflection and, when available, checks the
     * chosen person's order limit before accepting the selection.
     */
    private void selectItemWithScoreCheck(int position) {
        String queryStaffPendingOrderNumsSetting = "QUERY_STAFF_PENDING_ORDER_NUMS";
        Class userRequestSettingClass = null;
        Class userProcessorClass = null;
        int requestSetting = 0;
        try {
            userProcessorClass = Class.forName("com.uhomebk.base.module.owner.logic.UserProcessor");
            userRequestSettingClass = Class.forName("com.uhomebk.base.module.owner.action" +
                    ".UserRequestSetting");
            Field field = userRequestSettingClass.getField(queryStaffPendingOrderNumsSetting);
            field.setAccessible(true);
            // For a static field, Field.getInt ignores its argument. The int read here becomes the
            // request's action id.
            requestSetting = field.getInt(userRequestSettingClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // requestSetting stays 0 if any reflective step fails, and the pick is then accepted with
        // no request. The same happens when the class is found but the field is not.
        if (requestSetting != 0 && null != userProcessorClass) {
            showLoading();
            HashMap<String, Object> params = new HashMap<>();
            // Only the tapped item's id is sent, under the key userIds.
            params.put("userIds", dataList.get(position).id);
            RequestBuilder.with(this).setActionId(requestSetting).setParams(params).setProcessor(userProcessorClass).setCallback(new SimpleCallback() {
                @Override
                public void onSuccess(IRequest request, IResponse response) {
                    hideLoading();
                    // The result data is read as a map holding an integer scoreLimit. A value of 1
                    // rejects the pick with a toast and keeps the popup open; any other value
                    // accepts it.
                    final int scoreLimit = (int) ((HashMap<String, Object>) response
                            .getResultData()).get("scoreLimit");
                    if (scoreLimit == 1) {
                        showToast("所选人员已达到抢单上限，请重新选择");
                    } else {
                        listener.onValueSelected(new AttrValueC(dataList.get(position)));
                        dismissPopup();
                    }
                }

                // On failure the pick is neither accepted nor rejected; the loading indicator is
                // hidden and the popup stays open for another try.
                @Override
                public void onFailure(IRequest request, IResponse response) {
                    hideLoading();
                    showToast("查询失败，请重新选择");
                }
            }).send();
        } else {
            listener.onValueSelected(new AttrValueC(dataList.get(position)));
            dismissPopup();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click reaches the base class first. RButton and look_user_tv clicks are then also
        // forwarded to the receiver, unlike the checkbox windows, which call the base only for ids
        // they do not handle.
        super.onClick(v);

        if (v.getId() == R.id.RButton) {
            if (null != clickListener) {
                clickListener.onClick(v);
            }
        } else if (v.getId() == R.id.look_user_tv) {
            if (null != clickListener) {
                clickListener.onClick(v);
            }
        }
    }
}
