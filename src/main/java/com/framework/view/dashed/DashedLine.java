/*
 * Draws a horizontal dashed line as a custom view. The constructor reads stroke thickness, dash
 * length, gap length and color from XML attributes, and onDraw strokes one straight path along the
 * top edge with those values.
 */
package com.framework.view.dashed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.framework.lib.util.ScreenUtils;
import com.bralevan.R;

public class DashedLine extends View {

    private Context context;

    private int lineHeight;

    private int gapWidth;

    private int dashWidth;

    private int lineColor;

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Values missing from XML fall back to a 1 px stroke, 4 px dashes, 4 px gaps and black.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.v_DashLine);
        lineHeight = a.getDimensionPixelSize(R.styleable.v_DashLine_v_dashedlineHeight, 1);
        dashWidth = a.getDimensionPixelSize(R.styleable.v_DashLine_v_dashedlineWidth, 4);
        lineColor = a.getColor(R.styleable.v_DashLine_v_dashedlineColor, Color.BLACK);
        gapWidth = a.getDimensionPixelSize(R.styleable.v_DashLine_v_dashedlineGapWidth, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE); // 设置画笔模式为描边
        // lineHeight sets the stroke thickness, not the view height, and the stroke is centered on
        // y = 0, the view's top edge.
        paint.setStrokeWidth(lineHeight);
        paint.setColor(lineColor);

        /*
         * 第一个参数：数组，依次存放实线线段长度和间隔长度 {实线线段长度, 间隔长度};
         * 第二个参数：偏移值
         */
        DashPathEffect effects = new DashPathEffect(new float[]{dashWidth, gapWidth}, 0);
        // With the default dashWidth 4 and gapWidth 4, the pattern repeats every 8 px: 4 px drawn,
        // then 4 px blank, starting at phase 0.
        paint.setPathEffect(effects); // 设置为虚线

        Path path = new Path(); // 路径
        // With no moveTo, the path starts at the origin. Its length is the screen width, not the
        // view width, so a narrower view shows only part of it.
        path.lineTo(ScreenUtils.getScreenWidth(), 0); // 设置从原点（0,0）到（屏幕宽度，0）的直线

        canvas.drawPath(path, paint); // 画路径
    }
}
