/*
 * A horizontal pair of a label and an arrow image whose colours and image switch between a normal
 * and a checked set when setChecked is called. The constructors run init, which fills in default
 * colours and down and up arrows and adds the two children. The setters and the Builder only store
 * new colours or images, and nothing on screen changes until the next setChecked. filterType is
 * stored for callers and plays no part in drawing.
 */
package com.bralevan.base.view.layout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.R;

/**
 * 自定义的切换器
 */
public class CustomerToggleWidget extends LinearLayout {

    private TextView textView;
    private ImageView imageView;

    private int checkColorNormal; // 正常状态下颜色
    private int checkColorChecked; // 选中状态下颜色

    private int checkImageNormal; // 正常状态下图片
    private int checkImageChecked; // 选中状态下图片

    private int filterType; // 过滤类型
    private String text; // 显示文本

    private boolean checked; // 是否已经选中了

    public CustomerToggleWidget(Context context) {
        this(context, null);
    }

    public CustomerToggleWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerToggleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setOrientation(HORIZONTAL); // 设置方向水平
        this.setGravity(Gravity.CENTER_VERTICAL); // 设置重心居中

        // These fields are still zero during construction, so the defaults are always applied
        // here; later setters replace them.
        if (this.checkColorNormal == 0)
            this.checkColorNormal = this.getResources().getColor(R.color.gray2);

        if (this.checkColorChecked == 0)
            this.checkColorChecked = this.getResources().getColor(R.color.theme);

        if (this.checkImageNormal == 0)
            this.checkImageNormal = R.drawable.triangle_down; // 箭头向下

        if (this.checkImageChecked == 0)
            this.checkImageChecked = R.drawable.triangle_up; // 箭头向上

        textView = new TextView(context);
        // The dimension resource is already in pixels, so the size is passed as raw pixels to
        // avoid scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x26));
        addView(textView);

        imageView = new ImageView(context);
        addView(imageView);
        // getLayoutParams returns non-null only after addView, which gives the image the layout's
        // default params; the margin is then set on that object in place.
        LinearLayout.LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
        lp.setMargins(getResources().getDimensionPixelOffset(R.dimen.x10), 0, 0, 0);

        int padding = getResources().getDimensionPixelOffset(R.dimen.x30);
        this.setPadding(padding, 0, padding, 0);

        // text is still null during construction, so the label starts empty until setText is
        // called.
        if (this.text != null)
            textView.setText(text);
    }

    @Override
    public void addView(View child) {
        // Caps the single-argument addView at two children, the label and the image created in
        // init; further calls are ignored.
        int childCount = getChildCount();
        if (childCount >= 2) {
            return;
        }
        super.addView(child);
    }

    public TextView getTextView() {
        return textView;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setText(String text) {
        this.text = text;
        this.textView.setText(text);
    }

    /**
     * Colour and image setters take effect only on the next setChecked call.
     */
    public void setCheckColorNormal(int checkColorNormal) {
        this.checkColorNormal = checkColorNormal;
    }

    public void setCheckColorChecked(int checkColorChecked) {
        this.checkColorChecked = checkColorChecked;
    }

    public void setCheckColors(int checkColorNormal, int checkColorChecked) {
        this.checkColorNormal = checkColorNormal;
        this.checkColorChecked = checkColorChecked;
    }

    public void setCheckImageNormal(int checkImageNormal) {
        this.checkImageNormal = checkImageNormal;
    }

    public void setCheckImageChecked(int checkImageChecked) {
        this.checkImageChecked = checkImageChecked;
    }

    public void setCheckImages(int checkImageNormal, int checkImageChecked) {
        this.checkImageNormal = checkImageNormal;
        this.checkImageChecked = checkImageChecked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // The same colour tints the text and, through SRC_IN, the arrow image, whose shape is kept
        // while its colours are replaced.
        textView.setTextColor(checked ? this.checkColorChecked : this.checkColorNormal);
        imageView.setImageResource(checked ? this.checkImageChecked : this.checkImageNormal);
        imageView.setColorFilter(checked ? this.checkColorChecked : this.checkColorNormal, PorterDuff.Mode.SRC_IN);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Collects optional settings and applies them to a new widget; a zero colour or image id keeps
     * the widget's default, and a null text leaves the label empty.
     */
    public static class Builder {
        private int checkColorNormal;
        private int checkColorChecked;
        private int checkImageNormal;
        private int checkImageChecked;
        private int filterType;
        private String text;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setCheckColorNormal(int checkColorNormal) {
            this.checkColorNormal = checkColorNormal;
            return this;
        }

        public Builder setCheckColorChecked(int checkColorChecked) {
            this.checkColorChecked = checkColorChecked;
            return this;
        }

        public Builder setCheckImageNormal(int checkImageNormal) {
            this.checkImageNormal = checkImageNormal;
            return this;
        }

        public Builder setCheckImageChecked(int checkImageChecked) {
            this.checkImageChecked = checkImageChecked;
            return this;
        }

        public Builder setFilterType(int filterType) {
            this.filterType = filterType;
            return this;
        }

        public CustomerToggleWidget build(Context context) {
            CustomerToggleWidget widget = new CustomerToggleWidget(context);
            // A negative filter type is stored as 0.
            if (this.filterType < 0) {
                this.filterType = 0;
            }
            widget.setFilterType(this.filterType);
            if (this.checkImageNormal != 0)
                widget.setCheckImageNormal(this.checkImageNormal);
            if (this.checkImageChecked != 0)
                widget.setCheckImageChecked(this.checkImageChecked);
            if (this.checkColorNormal != 0)
                widget.setCheckColorNormal(this.checkColorNormal);
            if (this.checkColorChecked != 0)
                widget.setCheckColorChecked(this.checkColorChecked);
            // build does not call setChecked, so the arrow has no image and the label keeps the
            // default text colour until the caller sets the state.
            if (this.text != null)
                widget.setText(this.text);
            return widget;
        }
    }
}
