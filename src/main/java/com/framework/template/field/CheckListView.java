/*
 * Renders a titled check list from the view data's initData, one row per InitDataV; each row
 * switches between normal and abnormal and, when abnormal, takes a text record. The adapter writes
 * the switch state and typed text straight back into the same InitDataV objects held in items.
 * Because of that, formatInputData and getInputDataForSave read what the user entered without
 * keeping a separate copy. applyStyle sets background, height and padding and then calls
 * populateView, which is the only place items is assigned, so it must run before validation or
 * saving. Saving turns every item into a JSON array, and validation of a required field stops at
 * the first abnormal item with an empty record.
 */
package com.framework.template.field;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.framework.lib.util.SpanUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataV;
import com.framework.template.model.value.AttrValue;
import com.framework.template.registry.TemplateItem;
import com.framework.view.other.ExpandableTextView;
import com.framework.view.scroll.NoScrollListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckListView extends TemplateItemView implements TemplateItem {
    /**
     * Created in every populateView call, but added to the layout only when initData is a
     * non-empty ArrayList.
     */
    private NoScrollListView listView;
    private CheckItemAdapter adapter;
    /**
     * The same list object as templateViewInfo.initData, not a copy, and shared with the adapter;
     * row edits change its elements in place, so saved output reflects what is on screen.
     */
    private ArrayList<InitDataV> items;

    public CheckListView(Context context, TemplateStyle theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void applyStyle(Context context, TemplateStyle templateStyle, TemplateViewInfo templateViewInfo) {
        // Without both style and view info, populateView is never reached and items stays null, so
        // validation passes and saving yields "[]".
        if (templateViewInfo == null || templateStyle == null) {
            return;
        }
        setBackgroundResource(templateStyle.getItemBackground());
        // The x88 dimension sets a minimum height, so the field keeps at least that height even
        // when only the title is shown.
        int cellHeight = context.getResources().getDimensionPixelOffset(R.dimen.x88);
        setMinimumHeight(cellHeight);
        setPadding(0, 0, 0, 0);

        populateView(context, templateStyle, templateViewInfo);
    }

    @Override
    public void populateView(Context context, TemplateStyle templateStyle, TemplateViewInfo templateViewInfo) {
        setOrientation(LinearLayout.VERTICAL);
        //添加标题
        TextView titleView = new TextView(getContext());
        titleView.setGravity(templateStyle.getGravity());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, templateStyle.getTitleTextSize());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Mandatory titles get no left padding; the leading " * " mark then occupies the start of
        // the line. Top and bottom padding are both x22.
        titleView.setPadding(isMandatory() ? 0 : (int) templateStyle.getTitlePaddingLeft(), context.getResources().getDimensionPixelOffset(R.dimen.x22), 0, context.getResources().getDimensionPixelOffset(R.dimen.x22));
        if (isMandatory()) {
            SpanUtils.with(titleView)
                    .append(" * ")
                    .setForegroundColor(templateStyle.getRequiredMarkColor())
                    .append((CharSequence) getTitle())
                    .setForegroundColor(templateStyle.getTitleTextColor())
                    .create();
        } else {
            titleView.setText(getTitle());
            titleView.setTextColor(templateStyle.getTitleTextColor());
        }
        addView(titleView);

        listView = new NoScrollListView(context);
        listView.setVerticalScrollBarEnabled(false);

        // A missing or non-list initData ends setup after the title: no separator and no list are
        // added, and items stays null.
        if (templateViewInfo.initData == null || !(templateViewInfo.initData instanceof ArrayList)) {
            return;
        }

        //横线
        View lineView = new View(context);
        lineView.setBackgroundColor(context.getResources().getColor(R.color.common_line));
        lineView.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(lineView);

        // The raw cast does not check element types; every element is expected to be an InitDataV
        // when it is later read.
        items = (ArrayList) templateViewInfo.initData;
        // An empty list keeps the separator but adds no list view; items is then empty, so
        // validation passes and saving gives "[]".
        if (items.size() <= 0) {
            return;
        }
        adapter = new CheckItemAdapter(context, items);
        // The divider drawable comes from a color resource, and its height is 1 px to match the
        // separator line above.
        listView.setDivider(getResources().getDrawable(R.color.common_line));
        listView.setDividerHeight(1);
        listView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.x30), 0, context.getResources().getDimensionPixelOffset(R.dimen.x30), 0);
        listView.setAdapter(adapter);
        addView(listView);
    }

    /**
     * Returns false; the star is drawn by populateView inside the title text instead.
     */
    @Override
    protected boolean isRequiredMarkShown() {
        return false;
    }

    /**
     * Returns dataStr unchanged when valid, or null after showing a toast, which is how failure is
     * reported to the caller.
     */
    @Override
    protected String formatInputData(String dataStr) {
        boolean isValid = true;
        // Fields that are not required skip the check entirely, so abnormal items with empty
        // records are still accepted and saved.
        if (isRequired() && items != null) {
            // Only abnormal items are checked. Nothing is checked when populateView found no
            // ArrayList.
            Iterator<InitDataV> iterator = items.iterator();
            // Example: items [normal, abnormal with "", abnormal with ""] give one toast naming
            // the second item's spotDetailName, and the break means the third is never reported.
            while (iterator.hasNext()) {
                InitDataV initDataV = iterator.next();
                if (!initDataV.statusNormal) {
                    // TextUtils.isEmpty treats both null and "" as missing, while text made only
                    // of spaces passes.
                    if (TextUtils.isEmpty(initDataV.message)) {
                        ToastUtil.showToast(getContext(), "请输入问题记录" + initDataV.spotDetailName);
                        isValid = false;
                        break;
                    }
                }
            }
        }

        if (!isValid) {
            dataStr = null;
        }
        return dataStr;
    }

    @Override
    public String getInputDataForSave() {
        // Each item becomes an object with spotDetailId and status, "0" for normal and "1" for
        // abnormal. Example: one normal item and one abnormal item with message "x" give two
        // objects, the second alone carrying "message":"x".
        JSONArray array = new JSONArray();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                InitDataV initDataV = items.get(i);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("spotDetailId", initDataV.spotDetailId);
                    jsonObject.put("status", initDataV.statusNormal ? "0" : "1");
                    // A normal item's leftover text is never saved, even when the user typed a
                    // record before switching back to normal.
                    if (!initDataV.statusNormal) {
                        jsonObject.put("message", initDataV.message);
                    }
                    array.put(jsonObject);
                } catch (JSONException e) {
                    // A JSONException drops only that item; the loop continues and the remaining
                    // items still go into the array.
                    e.printStackTrace();
                }
            }
        }
        return array.toString();
    }


    @Override
    public void setAttrValue(int requestCode, AttrValue value) {
        // Values carrying another field's request code are ignored; a matching value replaces
        // attrValue but leaves items and the list rows untouched.
        if (requestCode != getRequestCode()) {
            return;
        }

        getViewData().attrValue = value;
    }

    @Override
    public void removeAttrValue(int requestCode, AttrValue attrValue) {
    }

    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public String getRequestType() {
        return "reviewScoreService";
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    /**
     * Builds one row per InitDataV from the shared list. The switch button flips an item's status
     * and redraws every row, and the record box copies each keystroke into the item's message.
     */
    class CheckItemAdapter extends BaseAdapter implements View.OnClickListener {

        protected Context context;
        protected List<InitDataV> items;

        /**
         * A single instance is kept for the adapter's lifetime and handed to every row's
         * ExpandableTextView together with that row's position.
         */
        protected SparseBooleanArray checkedStates;

        @Override
        public Object getItem(int position) {
            return getDataItem(position);
        }

        public CheckItemAdapter(Context context, List<InitDataV> items) {
            this.context = context;
            this.items = items;
            checkedStates = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            // A null list is treated as zero rows.
            return items == null ? 0 : items.size();
        }

        public InitDataV getDataItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row and does not reuse convertView. Each row is therefore
            // rebuilt from the item's current state, for example right after a toggle.
            View view = View.inflate(context, R.layout.template_view_check_item, null);

            InitDataV initDataV = getDataItem(position);
            ((TextView) view.findViewById(R.id.name)).setText(initDataV.spotDetailName);

            ExpandableTextView inspectCriteriaTv = (ExpandableTextView) view.findViewById(R.id.expand_tv);
            inspectCriteriaTv.setText(initDataV.inspectCriteria, checkedStates, position);

            ImageView switchBtn = (ImageView) view.findViewById(R.id.switch_btn);
            TextView statusView = (TextView) view.findViewById(R.id.status_tv);

            // The tag carries the item itself, so onClick can flip it without knowing the row
            // position.
            switchBtn.setTag(initDataV);
            switchBtn.setImageResource(initDataV.statusNormal ? R.drawable.btn_xungeng_nor : R.drawable.btn_xungeng_abnor);

            EditText editText = (EditText) view.findViewById(R.id.record);
            // In writable mode the box follows the status; in read-only mode this is overridden
            // below to depend only on whether a message exists.
            editText.setVisibility(initDataV.statusNormal ? View.GONE : View.VISIBLE);

            // Writable rows show the clickable switch and hide the status label; read-only rows
            // hide the switch and show a colored status text instead.
            if (isWritable()) {
                switchBtn.setOnClickListener(this);
                switchBtn.setVisibility(View.VISIBLE);

                statusView.setVisibility(View.GONE);
                statusView.setText("");

                editText.setEnabled(true);

            } else {
                switchBtn.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(initDataV.statusNormal ? "正常" : "异常");
                // The theme color marks normal items and red marks abnormal ones.
                statusView.setTextColor(initDataV.statusNormal ? getResources().getColor(R.color.theme) : getResources().getColor(R.color.red));

                editText.setEnabled(false);
                editText.setVisibility(TextUtils.isEmpty(initDataV.message) ? View.GONE : View.VISIBLE);
                editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_tipbg_o));

                // The read-only record box is laid out below the criteria text with an x30 bottom
                // margin, and the criteria text's bottom margin shrinks to x8.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                editText.setPadding(getResources().getDimensionPixelOffset(R.dimen.x30), getResources().getDimensionPixelOffset(R.dimen.x30), getResources().getDimensionPixelOffset(R.dimen.x30), getResources().getDimensionPixelOffset(R.dimen.x24));

                layoutParams.addRule(RelativeLayout.BELOW, R.id.expand_tv);
                layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.x30);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) inspectCriteriaTv.getLayoutParams();
                layoutParams1.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.x8);

                editText.setLayoutParams(layoutParams);
            }

            editText.setTag(initDataV);
            // The text is set before the watcher is attached, so filling the row does not write
            // back into the item.
            editText.setText(initDataV.message);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The item is looked up by position in the outer list, which is the same
                    // object as initDataV. Every change stores the full current text, converted to
                    // a String.
                    InitDataV initDataV1 = CheckListView.this.items.get(position);
                    initDataV1.message = s + "";
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            return view;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Only the switch button is registered with this listener; the id check ignores any
            // other view.
            if (id == R.id.switch_btn) {
                InitDataV initDataV = (InitDataV) view.getTag();
                // The message is kept when an item goes back to normal, but getInputDataForSave
                // leaves it out for normal items. notifyDataSetChanged rebuilds the rows, so the
                // record box appears or disappears.
                initDataV.statusNormal = !initDataV.statusNormal;
                notifyDataSetChanged();
            }
        }
    }
}
