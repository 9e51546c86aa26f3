/*
 * Builds a vertical form from a list of TemplateViewInfo. Each readable item becomes one
 * TemplateItemView subclass, chosen by its widgetType string and, for some types, by whether it is
 * writable. Group dividers go between display groups, and in layout style 2 item dividers go
 * between items of the same group. initLayout must run first, because it stores the style and
 * callback that addWidgets, addWidgetView and addDivider read. Completion is reported once,
 * through a global layout listener, to notifyLayoutDone together with the last device item seen.
 * Afterwards the getUserInputDatas methods and findMarkedWords walk the direct children to read
 * writable field values or look up one field.
 */
package com.framework.template.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.framework.lib.util.ToastUtil;
import com.framework.template.callback.LayoutCallback;
import com.framework.template.callback.LayoutResultCallback;
import com.framework.template.style.TemplateStyle;
import com.framework.template.field.AmountSwitchView;
import com.framework.template.field.AgreementView;
import com.framework.template.field.AudioRecordView;
import com.framework.template.field.BillingTemplateView;
import com.framework.template.field.BusiTypeItemView;
import com.framework.template.field.CameraPhotoField;
import com.framework.template.field.CheckBoxField;
import com.framework.template.field.CheckBoxListView;
import com.framework.template.field.CheckListView;
import com.framework.template.field.CommunityAreaField;
import com.framework.template.field.CommunityLocationField;
import com.framework.template.field.DateField;
import com.framework.template.field.DateTimeField;
import com.framework.template.field.DateTimePickerField;
import com.framework.template.field.DateTimeSecondsField;
import com.framework.template.field.DetailField;
import com.framework.template.field.DeviceControlField;
import com.framework.template.field.EquipmentField;
import com.framework.template.field.EquipmentScanField;
import com.framework.template.field.FileUploadField;
import com.framework.template.field.HandlerCheckboxField;
import com.framework.template.field.HandlerRadioField;
import com.framework.template.field.HomeServicesWidget;
import com.framework.template.field.HouseSelectView;
import com.framework.template.field.LeaveApplicationWidget;
import com.framework.template.field.LocationTemplateView;
import com.framework.template.field.MultiPhotoField;
import com.framework.template.field.NotifyTemplateView;
import com.framework.template.field.PaidServiceTemplateView;
import com.framework.template.field.PartsField;
import com.framework.template.field.PatrolButtonView;
import com.framework.template.field.PhoneItemView;
import com.framework.template.field.PhotoUploadView;
import com.framework.template.field.PositionSelectView;
import com.framework.template.field.ProblemClassView;
import com.framework.template.field.QuickReplyView;
import com.framework.template.field.RadioView;
import com.framework.template.field.RatingEvaluateView;
import com.framework.template.field.RedTextField;
import com.framework.template.field.ResourceSelectView;
import com.framework.template.field.ReviewScoreView;
import com.framework.template.field.ScanItemView;
import com.framework.template.field.ScoreItemView;
import com.framework.template.field.ShowTextView;
import com.framework.template.field.SignatureItemView;
import com.framework.template.field.SingleLineInputView;
import com.framework.template.field.StarRatingView;
import com.framework.template.field.StaticTextField;
import com.framework.template.field.TextDisplayWidget;
import com.framework.template.field.TextInputField;
import com.framework.template.field.TextInputView;
import com.framework.template.field.WarehouseApplyField;
import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个组布局。
 *
 */

public class GroupLinearLayout extends LinearLayout
{

    /**
     * Same value as ViewGroup.LayoutParams.MATCH_PARENT; it is used as the divider width so that
     * each divider spans the full row.
     */
    public static final int MATCH_PARENT = -1;

    /**
     * Set only by initLayout; while it is null, addWidgets adds no children and addWidgetView
     * refuses to add any.
     */
    private TemplateStyle   styleProvider;

    /**
     * Receives the build result through notifyLayoutDone; it may be null, in which case nothing is
     * reported.
     */
    private LayoutCallback  layoutCallback;

    /**
     * Reset to null by each initLayout, so a rebuild whose list has no device_control or
     * patrolInstId item reports null rather than the device item from an earlier build.
     */
    private TemplateViewInfo lastDeviceInfo;

    /**
     * Public flag written by setNeedsLayout or directly by callers; nothing in this class reads it
     * while building or collecting input.
     */
    public boolean           needsLayout = false;

    /**
     * None of the constructors builds the form; a newly created group has no children until
     * initLayout is called with a list and style.
     */
    public GroupLinearLayout(Context context) {
        super(context);
    }

    public GroupLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clears old children first, so calling this again rebuilds the group from the new list
     * instead of appending.
     */
    public void initLayout(Context context, ArrayList<TemplateViewInfo> list,
            TemplateStyle styleProvider, LayoutCallback layoutCallback)
    {
        // Removes every child, dividers included, so the group divider and item divider state from
        // an earlier build cannot leak into the new one.
        this.removeAllViews();
        // Must be cleared before addWidgets runs, since addWidgets only ever overwrites it when it
        // meets a device item.
        this.lastDeviceInfo = null;
        this.styleProvider = styleProvider;
        this.layoutCallback = layoutCallback;
        // Vertical orientation makes the on-screen order match the list order, which the input
        // collectors also rely on when they walk the children by index.
        this.setOrientation(VERTICAL);
        // A null style leaves the current background as it is; addWidgets then adds nothing but
        // still reports after the next layout.
        if (null != styleProvider)
            this.setBackgroundResource(styleProvider.getBackgroundResId());
        // Runs last, so that styleProvider and layoutCallback are already in place for the widget
        // builders and for an immediate failure report on an empty list.
        addWidgets(context, list);
    }

    private void addWidgets(Context context, ArrayList<TemplateViewInfo> list) {
        // An empty or null list reports failure at once, without waiting for a layout pass.
        if (list == null || list.size() <= 0) {
            notifyLayoutDone(false);
            return;
        }
        // The listener is registered before the style check, so a null style still reports success
        // after the next layout, with nothing added.
        this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        if (null == styleProvider)
            return;
        // True for every readable item; set false only when it starts a new display group, so the
        // item divider goes between items of the same group and never after a group divider.
        boolean insertDiv = false;
        // -9999 表示尚无分组
        int disGroupId = -9999;
        // Items are handled in list order, and each yields at most one view; insertDiv and
        // disGroupId carry state from one item to the next.
        for (TemplateViewInfo info : list) {
            // Unreadable items are skipped entirely, adding neither a view nor a divider.
            if (!info.readable)
                continue;
            insertDiv = true;
            // Stays null when no branch matches, for example a writable item whose type appears in
            // neither chain; addWidgetView then ignores it.
            TemplateItemView iv = null;
            // widgetType is dereferenced directly, so a null type throws NullPointerException.
            if (info.widgetType.equals("label")) {
                // Types matched in this first chain are built whether or not the item is writable;
                // only types not listed here depend on info.writable below.
                iv = new TextDisplayWidget(context, styleProvider, info);
            } else if (info.widgetType.equals("statustext")) {
                iv = new ShowTextView(context, styleProvider, info);
            }
            else if (info.widgetType.equals("evaluate")) {
                iv = new StarRatingView(context, styleProvider, info);
            }
            else if (info.widgetType.equals("protocol")) {
                iv = new AgreementView(context, styleProvider, info);
            }
            else if (info.widgetType.equals("evaluate_reply")) {
                iv = new RatingEvaluateView(context, styleProvider, info);
            }
            else if (info.widgetType.equals("equipment")) {
                iv = new EquipmentField(context, styleProvider, info);
            }
            else if (info.widgetType.equals("record")) {
                iv = new AudioRecordView(context, styleProvider, info);
            }
            else if(info.widgetType.equals("homeservices")){
                iv = new HomeServicesWidget(context, styleProvider, info);
            }
            else if (info.widgetType.equals("device_control")) {
                // The last device_control or patrolInstId entry is remembered and passed to the
                // layout callback even when style 1 skips its view.
                lastDeviceInfo = info;
                // In layout style 1 the device widgets are not added here; the caller receives the
                // info through onLayoutResult instead.
                if (1 == styleProvider.getLayoutStyle())
                    continue;
                iv = new DeviceControlField(context, styleProvider, info);
            }
            else if (info.widgetType.equals("patrolInstId")) {
                lastDeviceInfo = info;
                // Handled exactly like device_control: the info is remembered, and in style 1 no
                // view is built for it.
                if (1 == styleProvider.getLayoutStyle())
                    continue;
                iv = new PatrolButtonView(context, styleProvider, info);
            } else if (info.widgetType.equals("resource_radio")) {
                iv = new ResourceSelectView(context, styleProvider, info);
            } else if (info.widgetType.equals("file")) {
                iv = new FileUploadField(context, styleProvider, info);
            } else if (info.widgetType.equals("fitting")) {
                iv = new PartsField(context, styleProvider, info);
            } else if (info.widgetType.equals("phone")) {
                iv = new PhoneItemView(context, styleProvider, info);
            } else if (info.widgetType.equals("access")) {
                iv = new BillingTemplateView(context, styleProvider, info);
            } else if (info.widgetType.equals("detail_href")) {
                iv = new DetailField(context, styleProvider, info);
            } else if (info.widgetType.equals("warehouse_apply_detail")) {
                iv = new WarehouseApplyField(context, styleProvider, info);
            } else if (info.widgetType.equals("title")) {
                iv = new StaticTextField(context, styleProvider, info);
            }
            else if (info.widgetType.equals("color_label")) {
                iv = new RedTextField(context, styleProvider, info);
            }
            else if (info.widgetType.equals("patrolInstList")) {
                iv = new CheckListView(context, styleProvider, info);
            } else if (info.widgetType.equals("positionSelect")) {
                iv = new PositionSelectView(context, styleProvider, info);
            } else if (info.widgetType.equals("equipment_scan")) {
                iv = new EquipmentScanField(context, styleProvider, info);
            }

            else {  //所有　可写的放在最后
                // Reached only by types not matched above. For example, a writable "text" item
                // becomes a SingleLineInputView, while a read-only one falls through to
                // TextDisplayWidget.
                if (info.writable) {
                    if (info.widgetType.equals("text")) {
                        iv = new SingleLineInputView(context, styleProvider, info);
                    } else if (info.widgetType.equals("textarea")) {
                        iv = new TextInputView(context, styleProvider, info);
                    } else if (info.widgetType.equals("date")) {// 只有日期
                        iv = new DateField(context, styleProvider, info);
                    } else if (info.widgetType.equals("datetime")) {
                        iv = new DateTimeSecondsField(context, styleProvider,
                                info);
                    }
                    else if (info.widgetType.equals("datetime_nosecond")) {
                        iv = new DateTimeField(context, styleProvider,
                                info);
                    }

                    else if (info.widgetType.equals("time")) {
                        iv = new DateTimePickerField(context, styleProvider,
                                info);
                    } else if (info.widgetType.equals("radio")
                            || info.widgetType.equals("enum")) {
                        // "radio" and "enum" share one widget, so both produce the same kind of
                        // input value.
                        iv = new RadioView(context, styleProvider, info);
                    } else if (info.widgetType.equals("checkbox")) {
                        iv = new CheckBoxField(context, styleProvider, info);
                    } else if (info.widgetType.equals("photo")) {
                        iv = new PhotoUploadView(context, styleProvider,
                                info);
                    } else if (info.widgetType.equals("camera")) {
                        iv = new CameraPhotoField(context, styleProvider,
                                info);
                    } else if (info.widgetType.equals("album")) {
                        iv = new MultiPhotoField(context, styleProvider,
                                info);
                    } else if (info.widgetType.equals("scan")) {
                        iv = new ScanItemView(context, styleProvider, info);
                    } else if (info.widgetType.equals("quick_reply")) {
                        iv = new QuickReplyView(context, styleProvider, info);
                    } else if (info.widgetType.equals("bad_reply")) {
                        // bad_reply uses TextInputField, a different class from the TextInputView
                        // used for "textarea".
                        iv = new TextInputField(context, styleProvider, info);
                    } else if (info.widgetType.equals("signature")) {
                        iv = new SignatureItemView(context, styleProvider, info);
                    } else if (info.widgetType.equals("fee")) {
                        iv = new AmountSwitchView(context, styleProvider, info);
                    } else if (info.widgetType.equals("handler_radio")) {
                        iv = new HandlerRadioField(context, styleProvider, info);
                    } else if (info.widgetType.equals("handler_checkbox")) {
                        iv = new HandlerCheckboxField(context, styleProvider,
                                info);
                    } else if (info.widgetType.equals("community_area")) {
                        iv = new CommunityAreaField(context, styleProvider,
                                info);
                    }

                    else if (info.widgetType.equals("community_location")) {
                        iv = new CommunityLocationField(context, styleProvider,
                                info);
                    }

                    else if (info.widgetType.equals("problem_class")) {// 问题分类
                        iv = new ProblemClassView(context, styleProvider, info);
                    }

                    else if (info.widgetType.equals("leave_application")) {// 请假申请
                        iv = new LeaveApplicationWidget(context, styleProvider,
                                info);
                    }

                    else if (info.widgetType.equals("radiohouse")) {
                        iv = new HouseSelectView(context, styleProvider, info);
                    }

                    else if (info.widgetType.equals("radio_checkbox")) {
                        iv = new CheckBoxListView(context, styleProvider, info);
                    }

                    else if (info.widgetType.equals("switch_busi_type")) {// 业务类型切换
                        iv = new BusiTypeItemView(context, styleProvider, info);
                    }

                    else if (info.widgetType.equals("paidService")) {// 收费报价
                        iv = new PaidServiceTemplateView(context, styleProvider,
                                info);
                    }

                    else if (info.widgetType.equals("scoreService")) {// 收费评分
                        iv = new ScoreItemView(context, styleProvider,
                                info);
                    }else if (info.widgetType.equals("reviewScoreService")) {// 收费评分(复核)
                        iv = new ReviewScoreView(context,styleProvider, info);
                    }else if (info.widgetType.equals("notify")) {// 告知用户
                        iv = new NotifyTemplateView(context,styleProvider, info);
                    }else if (info.widgetType.equals("lnglat")) {// 坐标信息
                        // A writable item with an unknown type leaves iv null, so nothing is added
                        // and no group change is recorded.
                        iv = new LocationTemplateView(context, styleProvider, info);
                    }
                }else{
                    // Read-only image-like types, including signature, show through
                    // PhotoUploadView; every other read-only type falls back to plain text.
                    if(info.widgetType.equals("photo") || info.widgetType.equals("camera") || info.widgetType.equals("album") || info.widgetType.equals("signature")){// 图片类型
                        // In read-only mode the photo, camera, album and signature types all show
                        // as PhotoUploadView, whereas the writable signature type uses
                        // SignatureItemView.
                        iv = new PhotoUploadView(context, styleProvider,
                                info);
                    }else{
                        // Every other read-only type lands here, so a read-only item always gets a
                        // view, even when its type is unknown.
                        iv = new TextDisplayWidget(context, styleProvider,// 默认最后处理
                                info);
                    }
                }
            }
            // The group changes only on a non-null view, so a skipped item cannot start an empty
            // group with a stray divider.
            if (disGroupId != info.disGroupId) {
                if (iv != null) {
                    // No group divider appears before the first group. For disGroupId values 1, 1,
                    // 2: the first item only records 1, with no divider. The second gets an item
                    // divider in style 2. The third adds a group divider, records 2 and clears
                    // insertDiv.
                    if (disGroupId != -9999) {
                        addDivider();
                    }
                    // Recorded only after the view exists, so the next item of the same group sees
                    // no change and keeps insertDiv true.
                    disGroupId = info.disGroupId;
                    insertDiv = false;
                }
            }
            // 添加
            addWidgetView(iv, insertDiv);
        }
    }

    /**
     * Adds one field view, preceded in style 2 by an item divider when insertDiv is true; a null
     * view or a missing style adds nothing.
     */
    private void addWidgetView(TemplateItemView iv, boolean insertDiv) {
        if (iv == null)
            return;
        if (null == styleProvider)
            return;
        // Item dividers exist only in layout style 2; other styles stack items directly.
        if (2 == styleProvider.getLayoutStyle()
                && insertDiv) {
            // The cast drops any fraction, so a divider height of 1.5 becomes 1.
            LayoutParams lp = new LayoutParams(MATCH_PARENT,
                    (int) styleProvider.getItemDividerHeight());
            // Zero margins keep the divider flush with the neighbouring items on all sides.
            lp.setMargins(0, 0, 0, 0);
            View div = new View(getContext());
            div.setLayoutParams(lp);
            div.setBackgroundResource(styleProvider.getItemDividerBgResId());
            this.addView(div);
        }
        // Added after its divider, so the item divider sits above the item it separates from the
        // previous one.
        this.addView(iv);
    }

    /**
     * Inserts a full-width group divider, sized and coloured from the style's group divider
     * values, which are separate from the item divider values.
     */
    private void addDivider() {
        // Called only from addWidgets after the style null check, so styleProvider is non-null
        // here.
        LayoutParams lp = new LayoutParams(MATCH_PARENT,
                (int) styleProvider.getGroupDividerHeight());
        // Each divider is a plain View, not a TemplateItemView, so the input collectors and
        // findMarkedWords skip it.
        View div = new View(this.getContext());
        div.setLayoutParams(lp);
        div.setBackgroundResource(styleProvider.getGroupDividerBgResId());
        this.addView(div);
    }

    /**
     * Held in a field, so the same instance that addWidgets registers is the one onGlobalLayout
     * removes; a new anonymous instance would not match on removal.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            // Removes itself on the first global layout, so the callback fires once per
            // initLayout; the older method name is the only one below API 16.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(
                        layoutListener);
            } else {
                getViewTreeObserver().removeGlobalOnLayoutListener(
                        layoutListener);
            }
            // Reports success after the first layout pass however many views were added, including
            // none at all when every item was unreadable.
            notifyLayoutDone(true);
        }
    };

    /**
     * requestLayout schedules a new pass. Once the layout listener has fired and removed itself,
     * this pass does not produce another onLayoutResult.
     */
    public void setNeedsLayout(boolean needsLayout) {
        this.needsLayout = needsLayout;
        this.requestLayout();
    }

    /**
     * Only LayoutResultCallback receives the result; a plain LayoutCallback is never notified.
     */
    private void notifyLayoutDone(boolean success) {
        // A null callback silently drops the result, including the failure reported for an empty
        // list.
        if (null != layoutCallback) {
            if (layoutCallback instanceof LayoutResultCallback){
                ((LayoutResultCallback) layoutCallback).onLayoutResult(success, lastDeviceInfo);
            }
        }
    }

    /**
     * All or nothing: the first field failing its check, or one without attrInstId, makes the
     * whole result null rather than a partial list.
     */
    public List<CommonInputDataInfo> getUserInputDatasByCheck() {
        // Scans only direct children, in display order, so the result keeps the form's
        // top-to-bottom order.
        List<CommonInputDataInfo> dataInfos = new ArrayList<CommonInputDataInfo>();
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View iV = this.getChildAt(i);
            if (iV instanceof TemplateItemView) {
                TemplateItemView item = (TemplateItemView) iV;
                // Read-only fields are skipped, so display-only items never appear in the
                // submitted list.
                if (item.isWritable()) {
                    CommonInputDataInfo info = new CommonInputDataInfo();
                    info.attrInstId = item.getAttrInstId();

                    // The field's checked value; the abort that follows happens before attrInstId
                    // is tested, so a failed check takes priority over a missing id.
                    info.attrValue = item.getInputDataOfCheck();
                    // A null value means the field failed its own check and, presumably, showed
                    // its own message, so no toast is shown here.
                    if (info.attrValue == null)
                        return null;
                    // The toast text, in Chinese, says that attrInstId does not exist; the whole
                    // collection is abandoned after showing it.
                    if (TextUtils.isEmpty(info.attrInstId)) {
                        ToastUtil.showToast(this.getContext(),
                                "不存在attrInstId");
                        return null;
                    }
                    // attrCode is filled only after both checks pass, since any earlier failure
                    // throws the partial info away.
                    info.attrCode = item.getAttrCode();
                    String type = item.getWidgetType();
                    info.widgetType = type;
                    // 数据类型：1 图片，2 录音，3 文件，0 其它
                    if (!TextUtils.isEmpty(type)
                            && ("photo".equals(type) || "album".equals(type) || "camera"
                                    .equals(type))) {
                        // Example: "camera" gives 1, "record" gives 2 and "text" gives 0; a null
                        // or empty type also ends at 0, because every comparison is made on a
                        // literal.
                        info.dataType = 1;
                    } else if ("record".equals(type)) {
                        info.dataType = 2;
                    } else if ("file".equals(type)) {
                        info.dataType = 3;
                    } else {
                        info.dataType = 0;
                    }
                    // The same info object is never shared between fields; each writable child
                    // adds exactly one entry.
                    dataInfos.add(info);
                }
            }
        }
        // An empty list means the form holds no writable fields, which is distinct from the null
        // returned when a check fails.
        return dataInfos;
    }

    /**
     * Draft form: values are read without checks and nothing aborts, so a null attrInstId or
     * attrValue can go into the list.
     */
    public List<CommonInputDataInfo> getUserInputDatasNotCheck() {
        // Walks the same children in the same order as the checked variant, so the two lists line
        // up field for field when all checks pass.
        List<CommonInputDataInfo> dataInfos = new ArrayList<CommonInputDataInfo>();
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View iV = this.getChildAt(i);
            if (iV instanceof TemplateItemView) {
                TemplateItemView item = (TemplateItemView) iV;
                // As in the checked variant, only writable fields are collected.
                if (!item.isWritable())
                    continue;
                CommonInputDataInfo info = new CommonInputDataInfo();
                info.attrInstId = item.getAttrInstId();
                info.attrCode = item.getAttrCode();
                // Uses the save-form value instead of the checked one, which lets an unfinished
                // form still be stored.
                info.attrValue = item.getInputDataForSave();
                String type = item.getWidgetType();
                info.widgetType = type;
                // 数据类型：1 图片，2 录音，3 文件，0 其它
                if (!TextUtils.isEmpty(type)
                        && ("photo".equals(type) || "album".equals(type) || "camera"
                                .equals(type))) {
                    // The dataType rule is identical to the checked variant: 1 for photo, album
                    // and camera, 2 for record, 3 for file, and 0 otherwise.
                    info.dataType = 1;
                } else if ("record".equals(type)) {
                    info.dataType = 2;
                } else if ("file".equals(type)) {
                    info.dataType = 3;
                } else {
                    info.dataType = 0;
                }

                // Added unconditionally, because in this variant nothing is validated and nothing
                // aborts the collection.
                dataInfos.add(info);
            }
        }
        // The list is never null; it is empty when the form has no writable fields.
        return dataInfos;
    }

    /**
     * Returns the marked words of the first direct child whose attrInstId equals the argument,
     * matching read-only fields as well as writable ones.
     */
    public String findMarkedWords(String attrInstId) {
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View iV = this.getChildAt(i);
            if (iV instanceof TemplateItemView) {
                TemplateItemView item = (TemplateItemView) iV;
                // A child with a null attrInstId throws NullPointerException here; the first
                // matching child wins, and no match returns null.
                if (item.getAttrInstId().equals(attrInstId)) {
                    // The lookup stops at the first match, so later children with a duplicate
                    // attrInstId are never consulted.
                    return item.getMarkedWords();
                }
            }
        }
        // Reached when no child matches, including when the group has not been built yet or holds
        // only dividers.
        return null;
    }
}
