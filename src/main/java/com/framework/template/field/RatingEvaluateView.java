/*
 * Shows a rating row with a reason section that appears for ratings below 4, either as an editable
 * star bar with a reason input and a quick-reply popup or as read-only text. populateView reads
 * the rating options and quick replies from an InitDataJ and takes the default grade from the
 * first option marked default. It then branches on theme mode 2 (stars) or mode 1 (text). In
 * writable star mode the rating listener records the chosen option id, and whether a reason is
 * needed, in an AttrValueF; getInputDataForSave later adds the typed message and serialises it as
 * JSON.
 */
package com.framework.template.field;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.InputUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataJ;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueF;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.QuickReplyChooseWindow;
import com.framework.template.style.TemplateStyle;

/**
 * 评分评价，差评时填写原因
 */
public class RatingEvaluateView extends TemplateItemView implements View.OnClickListener, AttrValueReceiver {
    /**
     * Created only in mode 2 and null otherwise, which is why setLineVisibility checks it.
     */
    private View divider;
    private LinearLayout reasonLayout;
    /**
     * Created only in writable mode 2, yet getInputDataForSave, onClick and setValue all read it.
     */
    private EditText input;
    private QuickReplyChooseWindow chooseWindow;

    public RatingEvaluateView(Context context, TemplateStyle theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(0, 0, 0, 0);
    }

    @Override
    public void populateView(final Context context, TemplateStyle theme, final TemplateViewInfo viewData) {
        final int padding_1 = (int) getTheme().getVerticalPadding();// 内边距
        int padding_2 = (int) getTheme().getHorizontalPadding();

        this.setOrientation(VERTICAL);

        // Orientation 0 is LinearLayout.HORIZONTAL, so the title and the rating sit side by side.
        LinearLayout mainLayout = addLinearLayout(this, 0, getTheme().getBackgroundColor(), 0, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0);

        mainLayout.setPadding(isMandatory() ? 0 : padding_2, padding_1, padding_2, padding_1);

        // 模式为2时添加分隔线
        if (2 == theme.getMode()) {
            divider = addHorizontalDividerDefault(this);
        }

        // 撰写评论
        if (isWritable()) {
            // Writable mode stacks the reason section vertically (1 is VERTICAL), putting the
            // input above the quick-reply button; read-only mode keeps the label and value on one
            // line.
            reasonLayout = addLinearLayout(this, 1, getTheme().getBackgroundColor(), 0, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        } else {
            reasonLayout = addLinearLayout(this, 0, getTheme().getBackgroundColor(), 0, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        }
        reasonLayout.setPadding(padding_2, padding_1, padding_2, padding_1);

        // Hidden until a rating below 4 is chosen, or until a low grade is shown read-only.
        reasonLayout.setVisibility(View.GONE);
        setLineVisibility(false);

        // 标题
        addTitleLabel(mainLayout);

        if (viewData.initData != null && viewData.initData instanceof InitDataJ) {
            final InitDataJ data = (InitDataJ) viewData.initData;

            if (data.evaluates != null && data.evaluates.size() > 0) { // 有数据且条数不为0时

                // 评分结果
                int grade = 0;

                // 默认分数
                for (int i = 0; i < data.evaluates.size(); i++) {
                    // grade is the 1-based position of the first default option, so a default at
                    // index 2 gives grade 3; with no default it stays 0.
                    if (data.evaluates.get(i).isDefault) {
                        grade = i + 1;
                        break;
                    }
                }

                if (2 == theme.getMode()) { // 评分，星星图标
                    LinearLayout rattingLayout = addLinearLayoutFill(mainLayout);
                    RatingBar ratingBar = (RatingBar) LayoutInflater.from(context).inflate(R.layout.template_view_rating_bar, rattingLayout,
                            false);
                    ratingBar.setIsIndicator(!isWritable());
                    // One star per option, so star n maps to evaluates.get(n - 1).
                    ratingBar.setNumStars(data.evaluates.size());

                    if (isWritable()) {
                        ratingBar.setStepSize(1.0f);
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                if (data.evaluates != null) {

                                    // A zero rating is reset to one star, so the lookup below
                                    // never uses index -1.
                                    if (0 == rating) {
                                        ratingBar.setRating(1.0f);
                                    } else {

                                        // The value object is created on the first nonzero rating,
                                        // so until then getInputDataForSave returns "".
                                        if (getViewData().attrValue == null) {
                                            getViewData().attrValue = new AttrValueF();
                                        }

                                        // 评论差评原因的回复列表是否显示
                                        reasonLayout.setVisibility(rating < 4.0f ? View.VISIBLE : View.GONE);
                                        // Ratings 1 to 3 show the reason area and divider and mark
                                        // the message as required; rating 3 stores
                                        // evaluates.get(2).id with mustFillMessage true, while
                                        // rating 4 stores evaluates.get(3).id and clears the flag.
                                        setLineVisibility(rating < 4.0f);
                                        ((AttrValueF) getViewData().attrValue).mustFillMessage = rating < 4.0f;
                                        ((AttrValueF) getViewData().attrValue).evaluate = data.evaluates.get((int) (rating - 1.0f)).id;
                                    }
                                }
                            }
                        });
                    }

                    rattingLayout.addView(ratingBar);

                    // In writable mode the listener is already attached at this point, so a
                    // default grade below 4 can open the reason area straight away.
                    ratingBar.setRating(grade);

                    // 若当前是正在编辑的评论
                    if (isWritable()) {

                        // Prefills the input with any saved message, then fixes its height to a
                        // theme dimension.
                        input = addEditTextWithHint(reasonLayout, getMarkedWords(),
                                viewData.attrValue != null && viewData.attrValue instanceof AttrValueF ? ((AttrValueF) viewData.attrValue)
                                        .message : "");
                        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) input.getLayoutParams();
                        layoutParam.height = getTheme().getDimensionPx(R.dimen.x180);
                        input.setLayoutParams(layoutParam);

                        // The "差评原因" button is added only when there are canned messages to pick
                        // from.
                        if (data.messages != null && data.messages.size() > 0) {

                            TextView quickReply = new TextView(context);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getTheme().getDimensionPx(R.dimen.x140),
                                    getTheme().getDimensionPx(R.dimen.x38));
                            lp.bottomMargin = theme.getDimensionPx(R.dimen.x8);
                            quickReply.setLayoutParams(lp);
                            quickReply.setBackgroundResource(R.drawable.b1_fill_c19_oval);
                            quickReply.setOnClickListener(this);
                            quickReply.setGravity(Gravity.CENTER);

                            quickReply.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(
                                    R.dimen.x24));
                            quickReply.setTextColor(ContextCompat.getColor(context, R.color.white));
                            quickReply.setText("差评原因");
                            reasonLayout.addView(quickReply);
                        }
                    } else if (grade < 4) { // 小于4分时

                        // 评论原因
                        addLabelText(reasonLayout, "原因");
                        if (viewData.attrValue != null && viewData.attrValue instanceof AttrValueF) {
                            addValueView(reasonLayout, getMarkedWords(), ((AttrValueF) viewData.attrValue).message, 0);
                        }
                        // In read-only star mode the reason is shown when the default grade is
                        // below 4, which includes grade 0 when no option is marked default.
                        reasonLayout.setVisibility(View.VISIBLE);
                        setLineVisibility(true);
                    }
                } else if (1 == theme.getMode()) { // 评分
                    // Text mode shows the saved option name instead of stars.
                    if (viewData.attrValue != null && viewData.attrValue instanceof AttrValueF) {
                        addValueView(mainLayout, "", ((AttrValueF) viewData.attrValue).evaluateName, 0);
                    }

                    // The check uses the default grade from initData, not the saved value; mode 1
                    // never creates a divider, so setLineVisibility changes nothing here.
                    if (grade < 4) { // 当小于4分时

                        // 评论原因
                        addLabelText(reasonLayout, "评价内容");
                        if (viewData.attrValue != null && viewData.attrValue instanceof AttrValueF) {
                            addValueView(reasonLayout, getMarkedWords(), ((AttrValueF) viewData.attrValue).message, 0);
                        }
                        reasonLayout.setVisibility(View.VISIBLE);
                        setLineVisibility(true);
                    }
                }

            } else { // 无数据
                // An empty option list shows the tip instead of a rating.
                showTip();
            }
        } else { // 无数据
            showTip();
        }
    }

    @Override
    protected String formatInputData(String inputData) {
        if (TextUtils.isEmpty(inputData) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            return null;
        }
        return inputData;
    }

    @Override
    public String getInputDataForSave() {
        if (getViewData().attrValue == null) {
            return "";
        }
        // Only a low rating copies the typed text into the value; for ratings of 4 or more the
        // message is left unchanged.
        if (((AttrValueF) getViewData().attrValue).mustFillMessage) {
            ((AttrValueF) getViewData().attrValue).message = input.getText().toString().trim();
        }
        return ((AttrValueF) getViewData().attrValue).toJsonStr();
    }

    @Override
    public void onClick(View v) {
        // The window is built once, with this view as its value receiver, and is reused on later
        // clicks; the keyboard is hidden as it opens.
        if (getViewData().initData != null && ((InitDataJ) getViewData().initData).messages != null) {
            if (chooseWindow == null)
                chooseWindow = new QuickReplyChooseWindow(getContext(), this, getViewData());
            chooseWindow.showPopup();
            InputUtils.hideKeyboard(input);
        }
    }

    @Override
    public void setValue(AttrValue value) {
        // Receives the reply chosen in the quick-reply window and replaces the input text with its
        // display content.
        input.setText(((ShowValue) value).showContent());
    }

    /**
     * Shows or hides the divider together with the reason section.
     */
    private void setLineVisibility(boolean isVisible) {
        if (divider != null) {
            divider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
