/*
 * Shows a multi-select list of people to notify in a popup and returns the ticked ones to the
 * receiver as an AttrValueP. The constructor copies the item list and the chosen values, taken
 * from info.attrValue and then from customValue, before initWindow() runs. loadData reconciles
 * them by id: it ticks the matching items, appends chosen values that are absent, sorts by type
 * and binds the adapter. Item taps and the select-all box change isDefault on the list items. The
 * submit, right-hand button and look_user_tv handlers read those flags or pass the click on to the
 * receiver, which is used as a View.OnClickListener.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.template.R;
import com.framework.template.adapter.HandlerNotifyAdapter;
import com.framework.template.copy.DeepCopyUtil;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataB;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueP;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 描述：通知人 类
 */
public class HandlerNotifyWindow extends BaseListViewPopupWindow<InitDataB> {

    /**
     * The same receiver object, cast to View.OnClickListener in the constructor. Any receiver that
     * does not also implement that interface makes construction throw ClassCastException.
     */
    private View.OnClickListener clickListener;
    /**
     * Earlier choices, resolved against dataList by id in loadData. Null when there are none.
     */
    private ArrayList<AttrValueC> selectedValues;
    private CheckBox selectAllBox;

    public HandlerNotifyWindow(Context context, AttrValueReceiver listener, TemplateViewInfo
            info, AttrValueP customValue) {
        super(context, listener, info.title, null);
        this.clickListener = (View.OnClickListener) listener;
        if (null != info.initData) {
            try {
                // The items are taken through DeepCopyUtil, and every later isDefault flip works
                // on that result. If the copy fails, the exception is printed and dataList is left
                // unchanged.
                dataList = (ArrayList<InitDataB>) DeepCopyUtil.deepCopy((ArrayList<InitDataB>)
                        info.initData);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        try {
            // A null or differently typed attribute value fails instanceof and contributes
            // nothing.
            if (null != info.attrValue && info.attrValue instanceof AttrValueP && null != ((AttrValueP) info.attrValue).values) {
                selectedValues = (ArrayList<AttrValueC>) DeepCopyUtil.deepCopy(((AttrValueP) info.attrValue).values);
            }
            if (null != customValue && null != customValue.values && customValue.values.size() > 0) {
                if (null == selectedValues) {
                    selectedValues = new ArrayList<AttrValueC>();
                }
                // Custom values follow the attribute values in the list, and the same id may
                // appear twice.
                selectedValues.addAll(DeepCopyUtil.deepCopy(customValue.values));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        initWindow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_view_handler_checkbox;
    }

    @Override
    protected void initView() {
        super.initView();

        Button btnRButton = (Button) findView(R.id.RButton);
        btnRButton.setText("更多");
        btnRButton.setVisibility(View.VISIBLE);
        btnRButton.setOnClickListener(this);
        findView(R.id.submit).setOnClickListener(this);
        selectAllBox = (CheckBox) findView(R.id.select_all_cb);
        selectAllBox.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The branches cover items with a selection, items without one, a selection without items,
        // and neither. Example: items A, B, C with selection C, E give A and B unticked, C ticked
        // and E appended, after which the box reflects the flags.
        if (null != dataList && dataList.size() > 0) {
            if (null != selectedValues && selectedValues.size() > 0) {
                // Flags are reset first so that the ticked set is exactly the ids present in
                // selectedValues.
                for (InitDataB initDataB : dataList) {
                    initDataB.isDefault = false;
                }
                for (AttrValueC attrValueC : selectedValues) {
                    boolean isExist = false;
                    // The scan covers entries appended for earlier selected values. A repeated id
                    // that the items lacked is therefore added once, and its second occurrence
                    // matches the added entry.
                    for (InitDataB initDataB : dataList) {
                        if (initDataB.id.equals(attrValueC.id)) {
                            initDataB.isDefault = true;
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        dataList.add(new InitDataB(attrValueC));
                    }
                }
                updateSelectAllState();
            } else {
                for (InitDataB initDataB : dataList) {
                    initDataB.isDefault = false;
                }
            }
        } else {
            if (null != selectedValues && selectedValues.size() > 0) {
                // Without items, each selected value becomes one entry, duplicates included. The
                // box is checked outright rather than computed.
                dataList = new ArrayList<>();
                for (AttrValueC attrValueC : selectedValues) {
                    dataList.add(new InitDataB(attrValueC));
                }
                selectAllBox.setChecked(true);
            } else {
                updateEmptyView();
            }
        }
        if (null != dataList) {
            // The sort is ascending by type and stable. Example: types 3, 1, 3 become 1, 3, 3, and
            // the two 3s keep their original order.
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
        }
        setAdapter(new HandlerNotifyAdapter(dataList, this));
        hideLoading();
    }

    @Override
    public boolean updateEmptyView() {
        boolean isEmpty = super.updateEmptyView();
        if (isEmpty) {
            // Hidden only when the base reports the list empty; this method never makes bottom_ll
            // visible again.
            findView(R.id.bottom_ll).setVisibility(View.GONE);
        }
        return isEmpty;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (null != dataList && dataList.size() > position) {
            InitDataB initDataC = dataList.get(position);
            // Clearing one flag is enough to clear the box. Setting one requires checking all
            // items, since it may complete the set.
            initDataC.isDefault = !initDataC.isDefault;
            this.adapter.notifyDataSetChanged();
            if (!initDataC.isDefault) {
                selectAllBox.setChecked(false);
            } else {
                updateSelectAllState();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // Only created once a ticked item is found, so the receiver gets null when nothing is
            // ticked.
            AttrValueP attrValueE = null;
            if (null != listener) {
                for (InitDataB initDataC : dataList) {
                    if (initDataC.isDefault) {
                        if (attrValueE == null) {
                            attrValueE = new AttrValueP();
                            attrValueE.values = new ArrayList<>();
                        }
                        attrValueE.values.add(new AttrValueC(initDataC));
                    }
                }
                listener.onValueSelected(attrValueE);
            }
            // Dismissal happens whether or not a receiver exists.
            dismissPopup();
        } else if (v.getId() == R.id.RButton) {
            // Collected in list order, and left null when no item is ticked.
            ArrayList<String> ids = null;
            if (null != dataList && dataList.size() > 0) {
                for (InitDataB initDataB : dataList) {
                    if (initDataB.isDefault) {
                        if (null == ids) {
                            ids = new ArrayList<>();
                        }
                        ids.add(initDataB.id);
                    }
                }
            }

            if (null != clickListener) {
                if (null != ids) {
                    // The ticked ids are handed to the host on the view's tag. The tag is cleared
                    // when nothing is ticked.
                    v.setTag(ids);
                } else {
                    v.setTag(null);
                }
                clickListener.onClick(v);
            }
        } else if (v.getId() == R.id.select_all_cb) {
            if (null != dataList && dataList.size() > 0) {
                // The CheckBox toggles before its click listener is called, so isChecked() already
                // returns the new state, which is then applied to every item.
                boolean isAll = selectAllBox.isChecked();
                for (InitDataB statusSetting : dataList) {
                    statusSetting.isDefault = isAll;
                }
                this.adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.look_user_tv) {
            // look_user_tv is not registered in initView; a click with that id is simply handed to
            // the receiver.
            if (null != clickListener) {
                clickListener.onClick(v);
            }
        } else {
            // Clicks with any other id fall through to the base class.
            super.onClick(v);
        }
    }

    /**
     * The box is checked only if no item has isDefault false, so an empty list checks it. Example:
     * flags true, true, false give an unchecked box.
     */
    public void updateSelectAllState() {
        boolean isAll = true;
        for (InitDataB statusSetting : dataList) {
            if (!statusSetting.isDefault) {
                isAll = false;
            }
        }
        selectAllBox.setChecked(isAll);
    }
}
