/*
 * Shows a list of IdStringInfo items for single or multiple selection, with an optional title and
 * up to two buttons. The adapter holds the items and their isChecked flags; item clicks change
 * those flags, and the right button reads them to build the result. With no buttons, a
 * single-select click reports its id at once and closes the dialog. Otherwise the right button
 * reports to a SingleSelectCallback or a MultiSelectCallback, and the left button only closes the
 * dialog.
 */
package com.framework.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonListAdapter;
import com.framework.lib.dialog.BaseDialog;
import com.framework.lib.util.ScreenUtils;
import com.bralevan.R;
import com.framework.view.dialog.callback.MultiSelectCallback;
import com.framework.view.dialog.callback.SelectCallback;
import com.framework.view.dialog.callback.SingleSelectCallback;
import com.framework.view.dialog.model.IdStringInfo;
import com.framework.view.dialog.model.SelectTypeEnum;
import com.framework.view.scroll.DynamicHeightListView;

import java.util.ArrayList;
import java.util.List;

public class ListSelectDialog extends BaseDialog implements View.OnClickListener {

    private CommonListAdapter adapter;

    private String title;

    private String leftText;

    private String rightText;

    /**
     * Expected to be a SingleSelectCallback or a MultiSelectCallback; other SelectCallback types
     * receive nothing.
     */
    private SelectCallback listener;

    /**
     * SIGNLE selects one item at a time; any other value toggles items independently.
     */
    private SelectTypeEnum selectType;

    private boolean cancelable;

    public ListSelectDialog(Context context, SelectCallback listener, CommonListAdapter adapter, String title,
                            String leftText, String rightText, SelectTypeEnum selectType, boolean cancelable) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.adapter = adapter;
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        this.selectType = selectType;
        this.cancelable = cancelable;
    }

    public ListSelectDialog(Context context, SelectCallback listener, CommonListAdapter adapter, String title,
                            String leftText, String rightText, SelectTypeEnum selectType) {
        this(context, listener, adapter, title, leftText, rightText, selectType, true);
    }

    public ListSelectDialog(Context context, SelectCallback listener, CommonListAdapter adapter, String title,
                            String leftText, String rightText) {
        this(context, listener, adapter, title, leftText, rightText, SelectTypeEnum.SIGNLE);
    }

    public ListSelectDialog(Context context, SelectCallback listener, CommonListAdapter adapter, String title,
                            String leftText, String rightText, boolean cancelable) {
        this(context, listener, adapter, title, leftText, rightText, SelectTypeEnum.SIGNLE, cancelable);
    }

    /**
     * Same as the string constructor, but the title and button labels are resource ids looked up
     * through findString.
     */
    public ListSelectDialog(Context context, SelectCallback listener, CommonListAdapter adapter, int titleId,
                            int leftTextId, int rightTextId, SelectTypeEnum selectType, boolean cancelable) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.adapter = adapter;
        this.title = findString(titleId);
        this.leftText = findString(leftTextId);
        this.rightText = findString(rightTextId);
        this.selectType = selectType;
        this.cancelable = cancelable;
    }

    public ListSelectDialog(Context context, SelectCallback listener, CommonListAdapter adapter, int titleId,
                            int leftTextId, int rightTextId, SelectTypeEnum selectType) {
        this(context, listener, adapter, titleId, leftTextId, rightTextId, selectType, true);
    }

    public ListSelectDialog(Context context, SelectCallback listener, CommonListAdapter adapter, int titleId,
                            int leftTextId, int rightTextId) {
        this(context, listener, adapter, titleId, leftTextId, rightTextId, SelectTypeEnum.SIGNLE);
    }

    public ListSelectDialog(Context context, SelectCallback listener, CommonListAdapter adapter, int titleId,
                            int leftTextId, int rightTextId, boolean cancelable) {
        this(context, listener, adapter, titleId, leftTextId, rightTextId, SelectTypeEnum.SIGNLE, cancelable);
    }

    /**
     * With no title and no buttons, the dialog is single-select and delivers an item as soon as it
     * is clicked.
     */
    public ListSelectDialog(Context context, SelectCallback listener, CommonListAdapter adapter) {
        this(context, listener, adapter, null, null, null);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.v_alert_list_dialog;
    }

    @Override
    protected void initViews(Bundle bundle) {

        if (TextUtils.isEmpty(title)) {
            findViewById(R.id.title_tv).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.title_tv)).setText(title);
        }

        if (TextUtils.isEmpty(leftText)) {
            findViewById(R.id.lbtn_tv).setVisibility(View.GONE);
        } else {
            TextView lbtnTV = (TextView) findViewById(R.id.lbtn_tv);
            lbtnTV.setText(leftText);
            lbtnTV.setOnClickListener(this);
        }

        if (TextUtils.isEmpty(rightText)) {
            findViewById(R.id.rbtn_tv).setVisibility(View.GONE);
        } else {
            TextView rbtnTV = (TextView) findViewById(R.id.rbtn_tv);
            rbtnTV.setText(rightText);
            rbtnTV.setOnClickListener(this);
        }

        // With neither button, the whole bottom bar and its divider are hidden.
        if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
            findViewById(R.id.bottom_line_view).setVisibility(View.GONE);
            findViewById(R.id.bottom_ll).setVisibility(View.GONE);
        }

        DynamicHeightListView dhlv = (DynamicHeightListView) findViewById(R.id.content_lv);

        // The list gets more room when there are no buttons. On a 1920 px tall screen the cap is
        // 1280 px without buttons and 640 px with them.
        if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
            dhlv.setMaxHeight(ScreenUtils.getScreenHeight() * 2 / 3);
        } else {
            dhlv.setMaxHeight(ScreenUtils.getScreenHeight() * 1 / 3);
        }

        if (adapter != null) {
            dhlv.setAdapter(adapter);
            dhlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object object = adapter.getItem(position);
                    // An item that is not an IdStringInfo closes the dialog without notifying any
                    // callback.
                    if (!(object instanceof IdStringInfo)) {
                        dismiss();
                        return;
                    }

                    IdStringInfo info = (IdStringInfo) object;
                    String id2 = info.id;
                    // Each item is checked only if its id equals the clicked id, so items that
                    // share that id all become checked.
                    if (SelectTypeEnum.SIGNLE == selectType) {
                        List<IdStringInfo> l = adapter.getData();
                        for (IdStringInfo info2 : l) {
                            info2.isChecked = info2.id.equals(id2);
                        }

                        // without buttons a single choice is delivered immediately
                        if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
                            if (listener != null && listener instanceof SingleSelectCallback) {
                                ((SingleSelectCallback) listener).onSelected(id2);
                            }
                            dismiss();
                            return;
                        }
                    } else {
                        // In multi-select mode, each click reverses the clicked item's check
                        // state.
                        info.isChecked = !info.isChecked;
                    }
                    // Redraws the rows so they show the new check states.
                    adapter.notifyDataSetChanged();
                }
            });
        }

        setCancelable(cancelable);
    }

    @Override
    public void onClick(View v) {
        // The left button closes the dialog without any callback.
        if (R.id.lbtn_tv == v.getId()) {
            dismiss();
        } else if (R.id.rbtn_tv == v.getId()) {
            List<IdStringInfo> l = adapter.getData();
            // When the data is null or empty, pressing the right button does nothing and the
            // dialog stays open.
            if (l != null && l.size() > 0) {
                ArrayList<String> checkedIds = null;
                for (IdStringInfo info : l) {
                    if (!info.isChecked) {
                        continue;
                    }

                    // A SingleSelectCallback receives only the first checked id, and the dialog
                    // closes at once, ignoring later items.
                    if (listener != null && listener instanceof SingleSelectCallback) {
                        ((SingleSelectCallback) listener).onSelected(info.id);
                        dismiss();
                        return;
                    }

                    if (checkedIds == null) {
                        checkedIds = new ArrayList<>();
                    }
                    checkedIds.add(info.id);
                }

                // checkedIds stays null when nothing is checked, so a MultiSelectCallback may
                // receive null. With items a, b and c where a and c are checked, it receives [a,
                // c].
                if (listener != null && listener instanceof MultiSelectCallback) {
                    ((MultiSelectCallback) listener).onSelected(checkedIds);
                }
                dismiss();
            }
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }
}
