/*
 * Frame layout that clips its own drawing and its children to a circle, or to a rectangle with
 * selectively rounded corners. draw wraps super.draw between two calls. beginRoundClip saves the
 * canvas, rebuilds the shared clip path from the padded bounds and clips to it; endRoundClip
 * restores the canvas and empties the path. RoundParams holds the shape settings read from XML and
 * redraws the view when they change while attached. A circle takes priority over the corner flags,
 * and here the border width only narrows the circle radius.
 */
package com.bralevan.base.view.roundcornerlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bralevan.R;

/**
 *
 * 圆角帧布局 FrameLayout
 */
public class RCFrameLayout extends FrameLayout {


    /**
     * Shared by beginRoundClip and endRoundClip: filled on each draw and reset on restore, so
     * every frame starts from an empty path; the two calls must stay paired.
     */
    private Path clipPath = new Path();
    /**
     * Scratch oval reused by every corner arc.
     */
    private RectF roundRect = new RectF();
    /**
     * The view bounds minus padding, recomputed by saveCanvas on each draw; the corner paths
     * follow it but the circle does not.
     */
    private RectF contentRect = new RectF();

    /**
     * When false, begin and end both return early, so no save or restore happens and the pair
     * stays balanced.
     */
    private boolean roundEnabled = true;


    public RCFrameLayout(Context context) {
        this(context, null);
    }

    public RCFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup by default does not draw itself, and the framework may then call
        // dispatchDraw directly and bypass draw; clearing the flag makes the overridden draw, and
        // so the clip, run.
        setWillNotDraw(false);
        // Created before the attributes are read; the setters call invalidateView, which does
        // nothing until the view is attached.
        roundParams = new RoundParams(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RCFrameLayout);
        // Each attribute is applied only when present in XML, so absent ones keep the RoundParams
        // defaults of no rounding and radius 0.
        if (array.hasValue(R.styleable.RCFrameLayout_roundAsCircle)) {
            roundParams.setRoundAsCircle(array.getBoolean(R.styleable.RCFrameLayout_roundAsCircle, false));
        }

        if (array.hasValue(R.styleable.RCFrameLayout_roundCornerRadius)) {
            roundParams.setCornerRadius(array.getDimension(R.styleable.RCFrameLayout_roundCornerRadius, 0));
        }

        if (array.hasValue(R.styleable.RCFrameLayout_roundTopLeft)) {
            roundParams.setRoundTopLeft(array.getBoolean(R.styleable.RCFrameLayout_roundTopLeft, false));
        }
        if (array.hasValue(R.styleable.RCFrameLayout_roundTopRight)) {
            roundParams.setRoundTopRight(array.getBoolean(R.styleable.RCFrameLayout_roundTopRight, false));
        }
        if (array.hasValue(R.styleable.RCFrameLayout_roundBottomLeft)) {
            roundParams.setRoundBottomLeft(array.getBoolean(R.styleable.RCFrameLayout_roundBottomLeft, false));
        }
        if (array.hasValue(R.styleable.RCFrameLayout_roundBottomRight)) {
            roundParams.setRoundBottomRight(array.getBoolean(R.styleable.RCFrameLayout_roundBottomRight, false));
        }

        if (array.hasValue(R.styleable.RCFrameLayout_roundingBorderWidth)) {
            roundParams.setBorderWidth(array.getDimension(R.styleable.RCFrameLayout_roundingBorderWidth, 0));
        }

        if (array.hasValue(R.styleable.RCFrameLayout_roundingBorderColor)) {
            roundParams.setBorderColor(array.getColor(R.styleable.RCFrameLayout_roundingBorderColor, 0));
        }
        array.recycle();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // From now on the RoundParams setters trigger invalidate; after detach they only store
        // values.
        roundParams.setAttachedToWindow(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        roundParams.setAttachedToWindow(false);
    }

    private RoundParams roundParams;

    public RoundParams getRoundParams() {
        return roundParams;
    }

    public float getMinSize() {
        // The smaller side in pixels, which is the circle's diameter before the border is
        // subtracted.
        return Math.min(getWidth(), getHeight());
    }

    /**
     * 绘制前保存画布并按圆角路径裁剪
     */
    public void beginRoundClip(Canvas canvas) {
        if (!roundEnabled) {
            return;
        }
        // save must come before the clip so that endRoundClip's restore removes it; this call also
        // refreshes contentRect for the path builders.
        saveCanvas(canvas);
        // False when neither the circle nor any corner flag is set; the canvas is then saved but
        // not clipped, which still matches the restore.
        boolean clipPath = buildRoundPath();
        clipCanvas(canvas, clipPath);
    }

    /**
     * 绘制完成后恢复画布状态
     */
    public void endRoundClip(Canvas canvas) {
        if (!roundEnabled) {
            return;
        }
        restoreClip(canvas);
    }


    /**
     * Does not invalidate; the change shows on the next draw.
     */
    public void setRoundEnable(boolean roundEnable) {
        this.roundEnabled = roundEnable;
    }

    private boolean addCircleToPath(Path path) {
        boolean success = false;
        if (roundParams.roundAsCircle) {
            // Centred on the view, ignoring padding: 200x120 with border 4 gives radius 60 - 4 =
            // 56 at (100, 60).
            float radius = getMinSize() / 2;
            if (roundParams.borderWidth != 0) {
                radius = (radius - roundParams.borderWidth);
            }
            path.addCircle(getWidth() / 2, getHeight() / 2, radius, Path.Direction.CW);
            //不需要再考虑 圆角半径，paddings等参数
            success = true;
        }
        return success;
    }

    private void saveCanvas(Canvas canvas) {
        canvas.save();

        contentRect.left = getPaddingLeft();
        contentRect.top = getPaddingTop();
        contentRect.right = getWidth() - getPaddingRight();
        contentRect.bottom = getHeight() - getPaddingBottom();

    }

    private boolean buildRoundPath() {
        boolean success = false;
        //是否设置了 作为圆形
        if (addCircleToPath(clipPath)) {
            success = true;
            return success;
        }
        // One radius serves every rounded corner, and each corner's arc oval is twice this size.
        float cornerRadius = roundParams.getCornerRadius();

        if (hasCornerRadius()) {
            success = true;

            // Corners are added clockwise from the top-left so the segments join into one outline.
            // Example with content 0..300 by 0..200 and radius 20: arc from (0,20) to (20,0), line
            // to (280,0), arc to (300,20), line to (300,180), arc to (280,200), line to (20,200),
            // arc to (0,180), then addLeftEdge back to (0,20).
            addTopLeftCorner(clipPath, cornerRadius);

            addTopRightCorner(clipPath, cornerRadius);

            addBottomRightCorner(clipPath, cornerRadius);

            addBottomLeftCorner(clipPath, cornerRadius);

            addLeftEdge(clipPath, cornerRadius);

        }

        return success;
    }

    private void clipCanvas(Canvas canvas, boolean clipPath) {
        if (clipPath) {
            canvas.clipPath(this.clipPath);
        }
    }


    private void restoreClip(Canvas canvas) {
        canvas.restore();
        // Emptying the path here keeps the next buildRoundPath from appending to this frame's
        // outline.
        this.clipPath.reset();

    }

    private void setRoundBounds(Canvas canvas) {
        canvas.save();
        canvas.restore();
    }

    /**
     * 是否有圆角，任一角设置了圆角就进行裁剪
     */
    private boolean hasCornerRadius() {
        return roundEnabled && (roundParams.roundTopLeft || roundParams.roundTopRight || roundParams.roundBottomLeft || roundParams.roundBottomRight);
    }


    private void addTopLeftCorner(Path path, Float cornerRadius) {
        if (roundParams.roundTopLeft) {
            roundRect.set(
                    contentRect.left,
                    contentRect.top,
                    contentRect.left + (cornerRadius * 2),
                    contentRect.top + (cornerRadius * 2)
            );
            // Angles are in degrees, with 0 at the right and increasing clockwise on screen, so
            // 180 sweeping 90 runs from the oval's left side to its top. On an empty path, arcTo
            // starts the contour at the arc's first point.
            path.arcTo(roundRect, 180, 90);
        }
    }

    private void addTopRightCorner(Path path, Float cornerRadius) {
        if (roundParams.roundTopRight) {
            // The straight top edge runs to where the top-right arc begins, then a quarter arc
            // from 270 to 360 degrees ends on the right edge.
            path.lineTo(contentRect.right - cornerRadius, contentRect.top);
            roundRect.set(
                    contentRect.right - (cornerRadius * 2),
                    contentRect.top,
                    contentRect.right,
                    contentRect.top + (cornerRadius * 2)

            );
            path.arcTo(roundRect, 270, 90);
        } else {
            path.lineTo(contentRect.right, contentRect.top);
        }
    }

    private void addBottomRightCorner(Path path, Float cornerRadius) {
        if (roundParams.roundBottomRight) {
            // The right edge runs down to the arc, then 0 to 90 degrees ends on the bottom edge.
            path.lineTo(contentRect.right, contentRect.bottom - cornerRadius);
            roundRect.set(contentRect.right - (cornerRadius * 2),
                    contentRect.bottom - (cornerRadius * 2),
                    contentRect.right,
                    contentRect.bottom
            );
            path.arcTo(roundRect, 0, 90);
        } else {
            path.lineTo(contentRect.right, contentRect.bottom);
        }
    }

    private void addBottomLeftCorner(Path path, Float cornerRadius) {
        if (roundParams.roundBottomLeft) {
            // The bottom edge runs leftwards to the arc, then 90 to 180 degrees ends on the left
            // edge.
            path.lineTo(contentRect.left + cornerRadius, contentRect.bottom);
            roundRect.set(
                    contentRect.left,
                    contentRect.bottom - (cornerRadius * 2),
                    contentRect.left + (cornerRadius * 2),
                    contentRect.bottom
            );
            path.arcTo(roundRect, 90, 90);
        } else {
            path.lineTo(contentRect.left, contentRect.bottom);
        }
    }


    private void addLeftEdge(Path path, Float cornerRadius) {
        // Closes the outline back to the start of the top-left arc, or to the square corner.
        if (roundParams.roundTopLeft) {
            path.lineTo(contentRect.left, contentRect.top + cornerRadius);
        } else {
            path.lineTo(contentRect.left, contentRect.top);
        }
    }

    /**
     * Shape settings for the clip. The fields are package-private and read directly by
     * RCFrameLayout, and the setters also redraw the owning view when it is attached.
     */
    public static class RoundParams {
        boolean roundAsCircle = false;
        /**
         * 圆角半径
         */
        float cornerRadius = 0;

        /**
         * 上左角
         */
        boolean roundTopLeft = false;
        /**
         * 右上角
         */
        boolean roundTopRight = false;
        /**
         * 左下角
         */
        boolean roundBottomLeft = false;
        /**
         * 右下角
         */
        boolean roundBottomRight = false;

        /**
         * 边框宽度
         */
        float borderWidth = 0;

        /**
         * 边框绘制颜色
         */
        int borderColor = 0;

        /**
         * The view that is invalidated when a setting changes; fixed at construction.
         */
        private final View view;
        private boolean attachedToWindow;

        public RoundParams(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        public boolean isRoundAsCircle() {
            return roundAsCircle;
        }

        /**
         * 设置成圆形
         */
        public void setRoundAsCircle(boolean roundAsCircle) {
            this.roundAsCircle = roundAsCircle;
            this.invalidateView();
        }

        public float getCornerRadius() {
            return cornerRadius;
        }

        /**
         * 设置整体的圆角半径
         */
        public void setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            this.invalidateView();
        }

        public boolean isRoundTopLeft() {
            return roundTopLeft;
        }

        public void setRoundTopLeft(boolean roundTopLeft) {
            this.roundTopLeft = roundTopLeft;
            this.invalidateView();
        }

        public boolean isRoundTopRight() {
            return roundTopRight;
        }

        public void setRoundTopRight(boolean roundTopRight) {
            this.roundTopRight = roundTopRight;
            this.invalidateView();
        }

        public boolean isRoundBottomLeft() {
            return roundBottomLeft;
        }

        public void setRoundBottomLeft(boolean roundBottomLeft) {
            this.roundBottomLeft = roundBottomLeft;
            this.invalidateView();
        }

        public boolean isRoundBottomRight() {
            return roundBottomRight;
        }

        public void setRoundBottomRight(boolean roundBottomRight) {
            this.roundBottomRight = roundBottomRight;
            this.invalidateView();
        }

        public float getBorderWidth() {
            return borderWidth;
        }

        /**
         * 设置边框宽度
         */
        public void setBorderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
            this.invalidateView();
        }

        public int getBorderColor() {
            return borderColor;
        }

        /**
         * 设置边框颜色
         */
        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            this.invalidateView();
        }

        /**
         * 已附加到窗口时刷新视图
         */
        private void invalidateView() {
            // Changes made before attach, such as those from XML in the constructor, only store
            // the value and take effect on the first draw.
            if (this.attachedToWindow) {
                this.view.invalidate();
            }
        }

        public void setAttachedToWindow(boolean attachedToWindow) {
            this.attachedToWindow = attachedToWindow;
        }

        public boolean isAttachedToWindow() {
            return attachedToWindow;
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // Wrapping super.draw clips the background, the view's own drawing and its children alike;
        // endRoundClip must follow so that the saved canvas state is restored.
        beginRoundClip(canvas);
        super.draw(canvas);
        endRoundClip(canvas);
    }


}
