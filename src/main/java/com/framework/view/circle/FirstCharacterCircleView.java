/*
 * Draws a filled circle centered in the view with one character of text centered on it. The
 * constructor reads the sizes, the text color and four candidate circle colors from XML
 * attributes, then builds both paints once. setColorType picks which candidate color the circle
 * paint uses, setText stores the character and schedules a redraw, and onDraw places both shapes
 * from the current width and height.
 */
package com.framework.view.circle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bralevan.R;

/**
 * 用于显示首字母的圆形View
 */
public class FirstCharacterCircleView extends View {

    /**
     * Its fill color is set only by setColorType; until that is called the paint keeps its default
     * color.
     */
    private Paint circlePaint;
    private Paint textPaint;

    /**
     * Taken once from textPaint in initPaints, so it matches the text size fixed at construction;
     * every onDraw reuses it to place the baseline.
     */
    private Paint.FontMetrics fontMetrics;

    /**
     * 圆心坐标
     */
    private float center_x;
    private float center_y;

    /**
     * 圆形半径
     */
    private int circleRadius;

    /**
     * 文本内容 默认是空串
     */
    private String text = "";

    private int textColor;
    private int textSize;

    /**
     * 第一种颜色 - 蓝色
     */
    private int firstCircleColor;
    /**
     * 第二种颜色 - 黄色
     */
    private int secondCircleColor;
    /**
     * 第三种颜色 - 绿色
     */
    private int thirdCircleColor;
    /**
     * 第四种颜色 - 红色
     */
    private int fourthCircleColor;

    public FirstCharacterCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FirstCharacterCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When an attribute is absent the defaults are a 28 px radius, 30 px text, white text, and
        // blue, yellow, green and red for the four circle colors.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.v_name_circle_view);
        circleRadius = array.getDimensionPixelSize(R.styleable.v_name_circle_view_v_circle_radius, 28);
        textColor = array.getColor(R.styleable.v_name_circle_view_v_txt_color, Color.WHITE);
        textSize = array.getDimensionPixelSize(R.styleable.v_name_circle_view_v_txt_size, 30);

        firstCircleColor = array.getColor(R.styleable.v_name_circle_view_v_first_circle_color, Color.BLUE);
        secondCircleColor = array.getColor(R.styleable.v_name_circle_view_v_second_circle_color, Color.YELLOW);
        thirdCircleColor = array.getColor(R.styleable.v_name_circle_view_v_third_circle_color, Color.GREEN);
        fourthCircleColor = array.getColor(R.styleable.v_name_circle_view_v_four_circle_color, Color.RED);

        // Recycled before initPaints because the paints only need the values already copied into
        // fields.
        array.recycle();

        initPaints();
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(3);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(textSize);
        textPaint.setColor(this.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        fontMetrics = textPaint.getFontMetrics();
    }

    /**
     * 根据类型改变颜色
     *
     * @param type 0:第一种颜色，1：第二种颜色，2：第三种颜色，3：第四种颜色
     */
    public void setColorType(int type) {
        // Values outside 0 to 3 match no case and leave the circle color as it was; the change
        // appears on the next draw.
        switch (type) {
            case 0:
                this.circlePaint.setColor(this.firstCircleColor);
                break;
            case 1:
                this.circlePaint.setColor(this.secondCircleColor);
                break;
            case 2:
                this.circlePaint.setColor(this.thirdCircleColor);
                break;
            case 3:
                this.circlePaint.setColor(this.fourthCircleColor);
                break;
        }
    }

    public void setText(String text) {
        // Null and empty input both take the else branch; otherwise only the first char is kept,
        // so "abc" shows "a".
        if (!TextUtils.isEmpty(text)) {
            //默认取出每一个字符串的第一个文字
            this.text = text.substring(0, 1);
        } else {
            // A fixed one-character placeholder shown when there is no text.
            this.text = "无";
        }

        // postInvalidate may be called from any thread; it queues a redraw on the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The integer division runs before the conversion to float, so a width of 57 gives 28, not
        // 28.5.
        center_x = getWidth() / 2;
        // center_y also anchors the text: fontMetrics.top is negative and bottom positive, so the
        // baseline is center_y minus their midpoint. With center_y 50, top -30 and bottom 8 it is
        // 50 + 15 - 4 = 61, which puts the middle of the glyph box on the circle's center.
        center_y = getHeight() / 2;

        //绘制背景的圆形
        canvas.drawCircle(center_x, center_y, circleRadius, circlePaint);

        //获取每次绘制完后Text占用的高度及位置(正常)
        int baseLineY = (int) (center_y - fontMetrics.top / 2 - fontMetrics.bottom / 2);

        //绘制文字
        canvas.drawText(text, center_x, baseLineY, textPaint);
    }
}
