/*
 * Builds one horizontal row per order-track entry for a vertical timeline: a time column, a dot
 * with connecting lines, and a content column. createItemView calls addTimeColumn,
 * addTimelinePoint and buildContent in that order, so the three columns sit left to right in that
 * order. Entries whose group type is "track" get a status sentence, variable fields, paid-service
 * and materiel links and a total charge; other entries get only their gray name tag. Link and
 * photo clicks go to a TrackActionListener set through setListener, and every method shares the
 * context, type and two text colors set by the constructor.
 */
package com.bralevan.service.module.service.timeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.base.utils.ScreenUtils;
import com.bralevan.service.R;
import com.bralevan.service.module.service.model.MaterielsInfoV2;
import com.bralevan.service.module.service.model.OrderTrackInfoNew;
import com.bralevan.service.module.service.model.PayServicesInfoV2;
import com.bralevan.service.module.service.model.Track;
import com.bralevan.service.module.service.view.TrackRecordView;
import com.framework.lib.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackTimelineBuilder {
    /**
     * 创建视图
     */
    public View createItemView(final Track track, int position) {
        // The row is horizontal so the time column, timeline point and content column each take
        // one slot across the width; its height wraps the tallest of them, which is normally the
        // content column.
        LinearLayout convertView = new LinearLayout(context);
        convertView.setOrientation(LinearLayout.HORIZONTAL);
        convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //添加时间轴
        addTimeColumn(convertView,track,position);
        //添加节点
        addTimelinePoint(convertView,track,position);
        // 填充内容
        buildContent(convertView,track,position);
        return convertView;
    }

    /**
     * Uses the literal on the left so a null group type returns false instead of throwing; only
     * "track" entries get the full content, colored tag and larger minute text.
     */
    private boolean isTrackType(String type) {
        return "track".equals(type);
    }

    /**
     * 构建右侧内容区域
     */
    @SuppressLint("ResourceAsColor")
    private LinearLayout buildContent(LinearLayout convertView , final Track track, int position) {
        LinearLayout contentHolder = new LinearLayout(context);
        contentHolder.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentHolder.setOrientation(LinearLayout.VERTICAL);
        // Treats the constructor's type as the number of rows: with type 5, position 4 is the last
        // row and gets an extra bottom padding of x40 so the list does not end flush against the
        // last entry.
        if(position == getType()-1){//最后一条增加底部内边距
            contentHolder.setPadding(0,0, ScreenUtils.getDimenPixelSize(context, R.dimen.x30), ScreenUtils.getDimenPixelSize(context, R.dimen.x40));
        }else{
            contentHolder.setPadding(0,0, ScreenUtils.getDimenPixelSize(context, R.dimen.x30), 0);
        }
        // 新增状态标签
        addStatusTag(contentHolder,track,position);
        // Entries of any other group type stop after the status tag, with no status text, fields
        // or divider.
        if (isTrackType(track.trackGroupType)) {
            // trackInfo
            TextView trackStatus = new TextView(context);
            bindTrackStatusText(trackStatus, track.trackInfoNew);
            contentHolder.addView(trackStatus);
            // A finished order shows only its tag and status text. The early return adds
            // contentHolder itself, so the shared addView further down is never reached and the
            // holder is not attached twice.
            if("NODE_DS_OVER".equals(track.trackType)){//工单结束 不需要展示工单流过程
                convertView.addView(contentHolder);
                if(track.hasLine == 1){
                    addDivider(contentHolder);
                }
                return convertView;
            }

            // variables
            List<OrderTrackInfoNew.Variable> variables = track.trackInfoNew.variables;
            // Assumes variables is a non-null list; an empty list adds nothing.
            if (variables.size() > 0) {
                LinearLayout variableContainer = new LinearLayout(context);
                variableContainer.setOrientation(LinearLayout.VERTICAL);
                addVariables(variableContainer, variables);
                // addVariables skips empty values and unknown widget types, so the container can
                // end up empty; it is only attached when at least one field was produced, which
                // avoids a blank gap.
                if (variableContainer.getChildCount() > 0) {
                    contentHolder.addView(variableContainer);
                }
            }

            // 产值服务
            if (track.trackInfoNew.payServices.size() > 0 || track.trackInfoNew.materiels.size() > 0) {
                if(track.trackInfoNew.payServices.size() > 0){
                    // 有偿服务
                    TextView tagPayServices = createTagView(context,"有偿");
                    contentHolder.addView(tagPayServices);
                    TextView textPayServices = new TextView(context);
                    textPayServices.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.x28));
                    textPayServices.setText("确认了有偿服务");
                    contentHolder.addView(textPayServices);
                    // 有偿服务详情
                    TextView detailPayServices = new TextView(context);
                    bindServiceListLink(detailPayServices,track);
                    contentHolder.addView(detailPayServices);
                    // The cast works because LinearLayout.addView gives a child without params a
                    // LinearLayout.LayoutParams; the margin is changed after adding, before the
                    // first layout pass.
                    LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) detailPayServices.getLayoutParams());
                    lp.topMargin = ScreenUtils.getDimenPixelSize(context, R.dimen.x16);
                }


                if (track.trackInfoNew.materiels.size() > 0) {
                    // 物料确认
                    TextView tagMaterial = createTagView(context,"物料");
                    contentHolder.addView(tagMaterial);
                    TextView textMaterial = new TextView(context);
                    textMaterial.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.x28));
                    textMaterial.setText("确认了物料");
                    contentHolder.addView(textMaterial);
                    // 物料详情
                    TextView detailMaterial = new TextView(context);
                    bindMaterialListLink(detailMaterial,track);
                    contentHolder.addView(detailMaterial);
                    LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) detailMaterial.getLayoutParams());
                    lp.topMargin = ScreenUtils.getDimenPixelSize(context, R.dimen.x16);
                }



                // The total comes from the track's charge field, not from summing the listed
                // services or materiels.
                TextView totalPriceTv = new TextView(context);
                bindTotalCharge(totalPriceTv, track);
                contentHolder.addView(totalPriceTv);
                LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams)totalPriceTv.getLayoutParams());
                lp.topMargin = ScreenUtils.getDimenPixelSize(context, R.dimen.x16);
            }
            // hasLine equal to 1 draws a separator under this entry; any other value leaves none.
            if(track.hasLine == 1){
                addDivider(contentHolder);
            }
        }

        convertView.addView(contentHolder);

        return convertView;
    }

    /**
     * Adds the tag with the entry's type name first, so it heads the content column above the
     * status text.
     */
    private void addStatusTag(LinearLayout convertView,Track track,int position){
        // 状态标签
        TextView statusView = createTagView(context,track.trackTypeName);
        convertView.addView(statusView);
        if (isTrackType(track.trackGroupType)) {
            // 状态标签
            if (position != 0 && !"NODE_DS_DEAL".equals(track.trackInfoNew.trackCode)) { // 未完成
                statusView.setTextColor(context.getResources().getColor(R.color.gray2));
                statusView.setBackgroundResource(R.drawable.shape_radius_gray);
            } else { // 完成
                statusView.setTextColor(Color.WHITE);
                statusView.setBackgroundResource(R.drawable.shape_radius_green);
            }
        } else {
            // Non-track entries always use the gray style regardless of position.
            statusView.setTextColor(context.getResources().getColor(R.color.gray2));
            statusView.setBackgroundResource(R.drawable.shape_radius_gray);
        }
    }

    /**
     * 添加节点之间分割线
     */
    private void addDivider( LinearLayout holder){
        View line = new View(context);

        // A 1-pixel-high, full-width line with a top margin of x40 separates this entry's content
        // from the next row.
        android.widget.LinearLayout.LayoutParams childParams = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        childParams.setMargins(0, ScreenUtils.getDimenPixelSize(context, R.dimen.x40), 0, 0);
        line.setLayoutParams(childParams);
        line.setBackgroundColor(context.getResources().getColor(R.color.gray5));
        holder.addView(line);
    }

    /**
     * Draws the vertical rail: a fixed x48 top line, the x20 dot, then a bottom line that fills
     * the rest, so the dot sits level with the tag and the lines of adjacent rows join.
     */
    private void addTimelinePoint( LinearLayout convertView ,Track track,int position){
        /**
         * layout_height:父视图高度,避免上下线条出现断层
         */
        LinearLayout timeLineLayout = new LinearLayout(context);
        // MATCH_PARENT height makes the rail as tall as the whole row, which lets the bottom line
        // reach the next row's top line without a gap.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.getDimenPixelSize(context, R.dimen.x20),
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(ScreenUtils.getDimenPixelSize(context, R.dimen.x20), 0,
                ScreenUtils.getDimenPixelSize(context, R.dimen.x20), 0);
        timeLineLayout.setLayoutParams(lp);
        timeLineLayout.setOrientation(LinearLayout.VERTICAL);
        timeLineLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        View lineTop = new View(context);
        LinearLayout.LayoutParams lTop = new LinearLayout.LayoutParams(ScreenUtils.getDimenPixelSize(context, R.dimen.x2), ScreenUtils.getDimenPixelSize(context, R.dimen.x48));
        lineTop.setLayoutParams(lTop);
        lineTop.setBackgroundColor(context.getResources().getColor(R.color.divider_color_l));
        timeLineLayout.addView(lineTop);
        View lineBottom = new View(context);
        LinearLayout.LayoutParams lBottom = new LinearLayout.LayoutParams(ScreenUtils.getDimenPixelSize(context, R.dimen.x2), ViewGroup.LayoutParams.MATCH_PARENT);
        lineBottom.setLayoutParams(lBottom);
        lineBottom.setBackgroundColor(context.getResources().getColor(R.color.divider_color_l));

        ImageView imageView = new ImageView(context);
        lp = new LinearLayout.LayoutParams(ScreenUtils.getDimenPixelSize(context, R.dimen.x20), ScreenUtils
                .getDimenPixelSize(context, R.dimen.x20));
        imageView.setLayoutParams(lp);
        // Only the first row gets the current-point drawable; all later rows use the gray point.
        if (position == 0) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_order_timeline_point_current));
        } else {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_orderpoint_gray));
        }
        timeLineLayout.addView(imageView);
        // The bottom line is added after the dot on purpose; with MATCH_PARENT it takes the space
        // left below the dot in the vertical layout.
        timeLineLayout.addView(lineBottom);
        convertView.addView(timeLineLayout);
    }
    /**
     * Right-aligned column of fixed width x110 holding the minutes text above the date text.
     */
    private void addTimeColumn(LinearLayout convertView ,Track track,int position){
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setGravity(Gravity.RIGHT);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getDimenPixelSize(context, R.dimen.x110), ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // 分钟
        TextView tvMins = new TextView(context);
        tvMins.setText(track.trackTimeMinutes);
        // 日期
        TextView tvDays = new TextView(context);
        // The date text is always small (x20) and gray3, for every group type.
        tvDays.setText(track.trackTimeDays);
        tvDays.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) ScreenUtils.getDimenPixelSize(context, R.dimen.x20));
        tvDays.setTextColor(context.getResources().getColor(R.color.gray3));
        // Only "track" entries get the larger x30 minute text and a top margin of x35; other
        // entries keep the default TextView size and no margin.
        if (isTrackType(track.trackGroupType)) {

            tvMins.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.getDimenPixelSize(context, R.dimen.x30));
            tvMins.setTextColor(context.getResources().getColor(R.color.gray1));
            LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            timeParams.setMargins(0, ScreenUtils.getDimenPixelSize(context, R.dimen.x35), 0, 0);
            tvMins.setLayoutParams(timeParams);
        }
        LinearLayout.LayoutParams timeParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvDays.setLayoutParams(timeParams2);
        headerLayout.addView(tvMins);
        headerLayout.addView(tvDays);
        convertView.addView(headerLayout);

    }

    /**
     * 创建状态标签
     */
    private TextView createTagView(Context context,String text) {
        // Starts gray (secondaryColor on the gray shape); addStatusTag may later restyle it green.
        TextView tagView = new TextView(context);
        tagView.setText(text);
        tagView.setBackgroundResource(R.drawable.shape_radius_gray);
        tagView.setTextColor(secondaryColor);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.x22));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenUtils.getDimenPixelSize(context, R.dimen.x30));
        tagView.setLayoutParams(layoutParams);
        tagView.setPadding(ScreenUtils.getDimenPixelSize(context, R.dimen.x8), 0, ScreenUtils.getDimenPixelSize(context, R.dimen.x8), 0);
        // These params replace the ones set just above, so the tag ends up wrap-content in both
        // directions with a top margin of x40 and a bottom margin of x20.
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.setMargins(0, ScreenUtils.getDimenPixelSize(context, R.dimen.x40), 0, ScreenUtils.getDimenPixelSize(context, R.dimen.x20));
        tagView.setLayoutParams(timeParams);
        return tagView;
    }

    /**
     * Used to create every view and resolve every resource in this class, including inside the
     * inner span classes.
     */
    Context context;
    /**
     * Compared against the row position in buildContent to find the last row.
     */
    int type;
    int primaryColor;
    int secondaryColor;

    /**
     * Both colors are read once here, so every view built later shares them; gray1 is used for
     * body text and gray2 for tags.
     */
    public TrackTimelineBuilder(Context context,int type){
        this.type = type;
        this.context = context;
        secondaryColor = this.context.getResources().getColor(R.color.gray2);
        primaryColor = this.context.getResources().getColor(R.color.gray1);
    }

    public int getType() {
        return type;
    }


    /**
     * charge is read as an amount in hundredths: "12345" becomes 123.45 and is shown as
     * "总计：123.45元". An empty string or one that fails to parse shows "总计：0.00元".
     */
    private void bindTotalCharge(TextView totalCharge, Track track) {
        totalCharge.setTextColor(primaryColor);
        totalCharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x28));
        double charge = 0;
        if (!TextUtils.isEmpty(track.trackInfoNew.charge)) {
            try {
                charge = Double.parseDouble(track.trackInfoNew.charge)/100.0d;
            } catch (NumberFormatException e) {
                charge = 0;
                e.printStackTrace();
            }
        }
        totalCharge.setText("总计：" + String.format("%.2f", charge) + "元");
    }

    private void bindServiceListLink(TextView servicesInfo, final Track track) {
        servicesInfo.setTextColor(primaryColor);
        servicesInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x28));
        // The span range length()-4 to length() covers the whole four-character text, so the
        // entire label is the link.
        SpannableStringBuilder msgTextBuilder = new SpannableStringBuilder("服务清单");
        // 链接文字着色
        msgTextBuilder.setSpan(new ForegroundColorSpan(Color.BLUE),
                msgTextBuilder.length() - 4, msgTextBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 链接点击事件
        msgTextBuilder.setSpan(new PayServicesLinkSpan(track),
                msgTextBuilder.length() - 4, msgTextBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        servicesInfo.setText(msgTextBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan and the
        // link would do nothing.
        servicesInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Keeps the track so a click can hand its paid-service list to the listener.
     */
    private class PayServicesLinkSpan extends TrackLinkSpan{
        Track track;

        public PayServicesLinkSpan(Track track){
            this.track = track;
        }
        @Override
        public void onClick(View textView) {
            // With no listener set, the click is ignored.
            if(listener!=null){
                listener.onPayServicesAction(track.trackInfoNew.payServices);
            }
        }
    }

    private void bindMaterialListLink(TextView materialInfo, final Track track) {
        materialInfo.setTextColor(primaryColor);
        materialInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x28));
        // Same structure as bindServiceListLink: the four-character label is fully covered by the
        // color and click spans.
        SpannableStringBuilder msgTextBuilder = new SpannableStringBuilder("物料清单");
        // 链接文字着色
        msgTextBuilder.setSpan(new ForegroundColorSpan(Color.BLUE),
                msgTextBuilder.length() - 4, msgTextBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 链接点击事件
        msgTextBuilder.setSpan(new MaterielsLinkSpan(track),
                msgTextBuilder.length() - 4, msgTextBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        materialInfo.setText(msgTextBuilder);
        materialInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Keeps the track so a click can report its id and materiel list.
     */
    private class MaterielsLinkSpan extends TrackLinkSpan{
        public MaterielsLinkSpan(Track track) {
            this.track = track;
        }

        Track track;
        @Override
        public void onClick(View textView) {
            if(listener != null){
                // The title argument is always passed as an empty string from here.
                listener.onMaterielsAction("", track.trackInfoNew.trackId, track.trackInfoNew.materiels);
            }
        }
    }

    /**
     * Shared base for the link spans; as an inner class it reads the outer builder's context and
     * listener.
     */
    public abstract class TrackLinkSpan extends ClickableSpan{

        @Override
        public void updateDrawState(TextPaint ds) {
            // After the default link drawing, the color is set to color_s3 and the underline is
            // turned off.
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.color_s3));
            ds.setUnderlineText(false);
        }
    }


    /**
     * Builds one child per variable according to widgetType ("text", "photo", "record" or "file");
     * any other type adds nothing, and each child gets a top margin of x24.
     */
    private void addVariables(LinearLayout container, List<OrderTrackInfoNew.Variable> variables) {
        for (OrderTrackInfoNew.Variable variable : variables) {
            // Variables with an empty or null value are skipped entirely, including their title.
            if (TextUtils.isEmpty(variable.attrValue)) {
                continue;
            }
            if (variable.widgetType.equals("text")) {
                TextView attrText = new TextView(context);
                attrText.setTextColor(primaryColor);
                attrText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenUtils.getDimenPixelSize(context, R.dimen.x28));
                // Renders as "title：value", for example title "型号" and value "A1" gives "型号：A1".
                attrText.setText(variable.title + "：" + variable.attrValue);

                android.widget.LinearLayout.LayoutParams childParams = new android.widget.LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                childParams.setMargins(0, ScreenUtils.getDimenPixelSize(context, R.dimen.x24), 0, 0);
                attrText.setLayoutParams(childParams);
                container.addView(attrText);
            } else if (variable.widgetType.equals("photo")) { // 照片
                // Row of a "title：" label followed by a square x126 thumbnail holder.
                LinearLayout childLayout = new LinearLayout(context);
                android.widget.LinearLayout.LayoutParams childParams = new android.widget.LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                childParams.setMargins(0, ScreenUtils.getDimenPixelSize(context, R.dimen.x24), 0, 0);
                childLayout.setLayoutParams(childParams);
                childLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView textPre = new TextView(context);
                textPre.setTextColor(primaryColor);
                textPre.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenUtils.getDimenPixelSize(context, R.dimen.x28));
                textPre.setText(variable.title + "：");
                childLayout.addView(textPre);
                FrameLayout imgHolderLayout = new FrameLayout(context);
                imgHolderLayout.setBackgroundColor(context.getResources().getColor(R.color.color_s1));
                android.widget.LinearLayout.LayoutParams imgParams = new android.widget.LinearLayout.LayoutParams(
                        ScreenUtils.getDimenPixelSize(context, R.dimen.x126),
                        ScreenUtils.getDimenPixelSize(context, R.dimen.x126));
                imgHolderLayout.setLayoutParams(imgParams);
                // This resets the background just set from color_s1, so the holder ends up
                // transparent.
                imgHolderLayout.setBackgroundColor(0);
                childLayout.addView(imgHolderLayout);
                ImageView imgSign = new ImageView(context);
                imgHolderLayout.addView(imgSign, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                try {
                    // attrValue is parsed as a JSON array of image paths; it is final so the click
                    // listener below can capture it.
                    final JSONArray jArry = new JSONArray(variable.attrValue);
                    // A badge with the image count is shown only for two or more images:
                    // ["/a.jpg","/b.jpg"] shows "2" in the bottom-right corner.
                    if (jArry.length() > 1) {
                        TextView tvCount = new TextView(context);
                        tvCount.setGravity(Gravity.CENTER);
                        tvCount.setTextColor(Color.WHITE);
                        tvCount.setBackgroundResource(R.drawable.img_upload_badge);
                        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenUtils.getDimenPixelSize(context, R.dimen.x24));
                        FrameLayout.LayoutParams cntParams = new FrameLayout.LayoutParams(ScreenUtils.getDimenPixelSize(
                                context, R.dimen.x40), ScreenUtils.getDimenPixelSize(context, R.dimen.x40));
                        cntParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                        imgHolderLayout.addView(tvCount, cntParams);
                        tvCount.setText(Integer.toString(jArry.length()));
                    }
                    // Only the first path is used for the thumbnail; it is appended to a fixed
                    // host prefix, and optString gives an empty string when the array is empty.
                    String imagePath = jArry.optString(0);
                    String url = "https://img.example" + imagePath;

                    ImageLoader.loadImage(context, imgSign, url, R.drawable.service_icon_default);
                    // The whole array is passed on click, so the listener can show every image,
                    // not just the thumbnail.
                    imgHolderLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.onPhotoAction(jArry);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                container.addView(childLayout);
            } else if (variable.widgetType.equals("record")) { // 录音
                // Playback and display of a recording are left to TrackRecordView, which receives
                // the whole variable.
                TrackRecordView recordView = new TrackRecordView(context);
                recordView.setOrientation(LinearLayout.HORIZONTAL);
                android.widget.LinearLayout.LayoutParams childParams = new android.widget.LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                childParams.setMargins(0, ScreenUtils.getDimenPixelSize(context, R.dimen.x24), 0, 0);
                recordView.setLayoutParams(childParams);
                recordView.setVariable(variable);
                container.addView(recordView);

            } else if (variable.widgetType.equals("file")) { // 文件

                // attrValue is a JSON array of objects whose fileName values are joined with "，":
                // [{"fileName":"a.pdf"},{"fileName":"b.doc"}] gives "a.pdf，b.doc".
                StringBuilder sb = new StringBuilder();
                try {
                    JSONArray jArry = new JSONArray(variable.attrValue);
                    if (jArry.length() > 0) {
                        for (int i = 0; i < jArry.length(); i++) {
                            JSONObject object = jArry.optJSONObject(i);
                            // An object without fileName adds an empty name but still gets its
                            // separator.
                            String name = object.optString("fileName", "");
                            sb.append(name);
                            if (i != jArry.length() - 1) {
                                sb.append("，");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                TextView attrText = new TextView(context);
                attrText.setTextColor(primaryColor);
                attrText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenUtils.getDimenPixelSize(context, R.dimen.x28));
                attrText.setText(variable.title + "：" + sb);

                android.widget.LinearLayout.LayoutParams childParams = new android.widget.LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                childParams.setMargins(0, ScreenUtils.getDimenPixelSize(context, R.dimen.x24), 0, 0);
                attrText.setLayoutParams(childParams);
                container.addView(attrText);

            }
        }
    }

    /**
     * True only when the list is non-null, non-empty and its first person has a non-empty
     * userName.
     */
    private boolean hasNamedProcessor(ArrayList<OrderTrackInfoNew.ProcessPerson> processPersons){
        if(processPersons != null && processPersons.size()>0 && !TextUtils.isEmpty(processPersons.get(0).userName)){
            return true;
        }
        return false;
    }

    /**
     * Picks the status sentence from trackCode first and then trackStatus; trackStatus values
     * other than "0" and "1" leave the text unset for non-closing codes.
     */
    private void bindTrackStatusText(TextView trackInfo, OrderTrackInfoNew track) {
        trackInfo.setTextColor(primaryColor);
        trackInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x28));
        trackInfo.setLineSpacing(ScreenUtils.getDimenPixelSize(context, R.dimen.x6), 1);
        StringBuffer sb = new StringBuffer();
        // The closing codes are checked before trackStatus, so an over, cancelled or closed order
        // always gets a closing sentence whatever its status.
        if (track.trackCode.equals("NODE_DS_OVER")
                || track.trackCode.equals("NODE_DS_CANCEL")
                || track.trackCode.equals("NODE_DS_CLOSE")) {
            // Only a cancellation whose first current user has userType "1" names the customer and
            // appends dealAdvise as the reason; everything else here reads "工单已结束".
            if(track.trackCode.equals("NODE_DS_CANCEL") &&(track.currentUser.size() >0  && "1".equals(track.currentUser.get(0).userType))){
                sb.append("客户撤销了工单" + "，撤销理由：" + track.dealAdvise);
            }else{
                sb.append("工单已结束");
            }
            trackInfo.setText(sb.toString());
        } else if ("0".equals(track.trackStatus)) { // 未完成
            if (track.trackCode.equals("NODE_DS_SUBMIT")) {// 提交服务申请
                sb.append("客户提交了服务申请");
            } else if (track.trackCode.equals("NODE_DS_DISPATCH")) {// 服务派单
                sb.append("正在派单中") ;// 派单中
            } else if (track.trackCode.equals("NODE_DS_TAKE")) {// 服务接单
                sb.append("正在接单中");// 接单中
            } else if (track.trackCode.equals("NODE_DS_DEAL")) {// 服务处理

                sb.append("正在处理中");// 处理中
            }else if (track.trackCode.equals("NODE_DS_EVLUATE")) { // 进入评价操作申请
                sb.append("客户正在评价中");// 评价中
            } else if (track.trackCode.equals("NODE_DS_PAY") || track.trackCode.equals("NODE_DS_PAID_NEW")) { // 付款前
                sb.append("支付中");// 支付中
            } else {
                // Unlisted codes build "客户" (for a customer, userType "1") plus trackName plus
                // "中": trackName "审核" for a customer gives "客户审核中".
                if (track.currentUser.size() > 0 && "1".equals(track.currentUser.get(0).userType)) {// 客户
                    sb.append("客户");
                }
                sb.append(track.trackName);
                sb.append("中");
            }
            trackInfo.setText(sb.toString());
        } else if("1".equals(track.trackStatus)){//完成
            if (track.trackCode.equals("NODE_DS_SUBMIT")) {// 提交服务申请
                sb.append("客户提交了服务申请");
            } else if (track.trackCode.equals("NODE_DS_DISPATCH")) {// 服务派单
                sb.append("已派单") ;// 已派单
            } else if (track.trackCode.equals("NODE_DS_TAKE")) {// 服务接单
                sb.append("已接单");
            } else if (track.trackCode.equals("NODE_DS_DEAL")) {// 服务处理
                sb.append("处理完成");// 处理完成
            } else if (track.trackCode.equals("NODE_DS_EVLUATE")) { // 进入评价操作申请
                // opUserType "2" marks a timed-out evaluation; evalue "0" means no default rating,
                // so only "客户超时未评价" is shown, while evalue "4" appends "，系统默认评价值为4星".
                if ("2".equals(track.opUserType)) { // 超时完成
                    sb.append("客户超时未评价");
                    if(!"0".equals(track.evalue)){
                        sb.append("，系统默认评价值为");
                        sb.append(track.evalue);
                        sb.append("星");
                    }
                } else { // 手动操作
                    // Manual evaluation repeats trackName: name "评价" with evalue "5" gives
                    // "客户已评价，评价5星".
                    sb.append("客户已");
                    sb.append(track.trackName);
                    sb.append("，");
                    sb.append(track.trackName);
                    sb.append(track.evalue);
                    sb.append("星");
                }
            } else if (track.trackCode.equals("NODE_DS_PAY") || track.trackCode.equals("NODE_DS_PAID_NEW")) { // 付款前
                sb.append("支付成功");// 支付成功
            } else if (track.trackCode.equals("NODE_DS_RECALL")) { // 服务协调
                sb.append("已");
                sb.append(track.trackName);
                sb.append("，");
                sb.append(track.trackName);
                // Only isAgree "1" counts as approved; any other value, including null, reads as
                // not approved.
                if ("1".equals(track.isAgree)) {
                    sb.append("通过");
                } else {
                    sb.append("不通过");
                }
                // Appends the revised rating unless the operation timed out or evalue is "0": name
                // "协调", approved, evalue "3" gives "已协调，协调通过，经过协调协商，评价值修改为3星".
                if("NODE_DS_RECALL".equals(track.trackCode) && !"2".equals(track.opUserType) && !"0".equals(track.evalue)){
                    sb.append("，经过");
                    sb.append(track.trackName);
                    sb.append("协商，评价值修改为");
                    sb.append(track.evalue);
                    sb.append("星");
                }
            } else {
                // Default completed wording: optional "客户", then "已" and trackName, for example
                // "客户已审核".
                if (track.currentUser.size() > 0 && "1".equals(track.currentUser.get(0).userType)) {// 客户
                    sb.append("客户");
                }
                sb.append("已");
                sb.append(track.trackName);
            }
            trackInfo.setText(sb.toString());
        }
    }

    /**
     * Receives link and photo clicks; while null, those clicks do nothing.
     */
    TrackActionListener listener;

    /**
     * Replaces any previous listener; views already built pick up the new one because the click
     * handlers read this field when tapped.
     */
    public void setListener(TrackActionListener components) {
        listener = components;
    }


    /**
     * Callbacks the hosting screen implements to open detail views for what the timeline rows link
     * to.
     */
    public interface TrackActionListener{

        @Deprecated
        void onTextAction(String content);

        /**
         * Receives the paid-service list of the tapped entry.
         */
        void onPayServicesAction(ArrayList<PayServicesInfoV2> payServicesInfos);

        /**
         * Receives the tapped entry's track id and materiel list; the title is an empty string
         * when called from this class.
         */
        void onMaterielsAction(String title,String trackId,ArrayList<MaterielsInfoV2> materielsInfos);

        /**
         * Receives the full array of image paths from a photo field, not only the first one.
         */
        void onPhotoAction(JSONArray jArray);

    }


}
