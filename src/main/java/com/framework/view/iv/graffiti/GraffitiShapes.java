/*
 * Helpers that draw doodle shapes onto a Canvas with a caller-supplied Paint. drawArrow builds two
 * filled-style paths: a tapering shaft and a triangular head, both sized from the paint's stroke
 * width. It uses rotatePoint to turn the start-to-end direction into offsets behind the tip. The
 * line, circle and rectangle helpers pass straight to Canvas, with drawRect first ordering the
 * corners.
 */
package com.framework.view.iv.graffiti;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 涂鸦的一些形状
 */

public class GraffitiShapes {

    public static void drawArrow(Canvas canvas, float sx, float sy, float ex, float ey, Paint paint) {
        float mPaintTheWidth = paint.getStrokeWidth();
        // Every arrow size is derived from the stroke width w: the shaft base sits about 1.03w
        // minus 5 px behind the tip, and the head reaches w back and w/2 to each side.
        double lineLength = mPaintTheWidth;
        double halfWidth = mPaintTheWidth / 2.0F;
        double quarterWidth = halfWidth / 2.0;
        double mArrowAngle = Math.atan(quarterWidth / lineLength);
        double lineLengthSquare = lineLength * lineLength;
        float arrowLineSpace = 5;
        // 箭头线长
        double arrowLineLength = Math.sqrt(quarterWidth * halfWidth / 2.0 + lineLengthSquare) - arrowLineSpace;
        float disX = ex - sx;
        float disY = ey - sy;

        // Rotating the direction by plus and minus atan(0.25), about 14 degrees, and scaling to
        // arrowLineLength gives the two shaft-base corners measured back from the end point.
        double[] point1 = rotatePoint(disX, disY, mArrowAngle, true, arrowLineLength);
        double[] point2 = rotatePoint(disX, disY, -mArrowAngle, true, arrowLineLength);

        double endX = ex;
        double endY = ey;
        double offset1X = point1[0];
        double offset1Y = point1[1];
        double offset2X = point2[0];
        double offset2Y = point2[1];

        //绘制线路
        Path triangle = new Path();
        // The shaft is a triangle whose apex is the start point and whose base spans the two
        // rotated points near the end, so it widens toward the tip.
        triangle.moveTo(sx, sy);
        triangle.lineTo((float) (endX - offset1X), (float) (endY - offset1Y));
        triangle.lineTo((float) (endX - offset2X), (float) (endY - offset2Y));
        triangle.close();

        canvas.drawPath(triangle, paint);

        // atan(0.5), about 26.6 degrees, at length sqrt(w²/4 + w²), puts the head corners exactly
        // w back and w/2 sideways; for w of 20 that is 20 back and 10 to each side.
        double arrowAngle2 = Math.atan(halfWidth / lineLength);
        //点3到结尾的长度
        double arrowlength = Math.sqrt(halfWidth * halfWidth + lineLengthSquare);
        double[] firstRotate1 = rotatePoint(disX, disY, arrowAngle2, true, arrowlength);
        double[] firstRotate2 = rotatePoint(disX, disY, -arrowAngle2, true, arrowlength);
        //点3为基坐标（开始处）
        float topX = (float) (endX - firstRotate1[0]);
        float topY = (float) (endY - firstRotate1[1]);
        float bottomX = (float) (endX - firstRotate2[0]);
        float bottomY = (float) (endY - firstRotate2[1]);
        Path arrowPath = new Path();
        arrowPath.moveTo(ex, ey);
        arrowPath.lineTo(topX, topY);
        arrowPath.lineTo(bottomX, bottomY);
        arrowPath.close();
        canvas.drawPath(arrowPath, paint);
    }

    /**
     * Applies the standard 2D rotation matrix to the vector (x, y) by angle in radians; the result
     * is an offset, not an absolute point.
     */
    public static double[] rotatePoint(float x, float y, double angle, boolean reverse, double length) {
        double[] original = new double[2];
        double x1 = Math.cos(angle) * x - Math.sin(angle) * y;
        double y1 = x * Math.sin(angle) + y * Math.cos(angle);
        // With reverse set, the rotated vector is rescaled to unit length and then to length,
        // keeping only its direction. A zero vector makes v zero and the results NaN.
        if (reverse) {
            double v = Math.sqrt(x1 * x1 + y1 * y1);
            x1 /= v;
            y1 /= v;
            x1 *= length;
            y1 *= length;
        }
        original[0] = x1;
        original[1] = y1;
        return original;
    }

    public static void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, Paint paint) {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /**
     * The fourth coordinate argument is used as the circle's radius around (x1, y1).
     */
    public static void drawCircle(Canvas canvas, float x1, float y1, float x2, Paint paint) {
        canvas.drawCircle(x1, y1, x2, paint);
    }

    /**
     * Orders the corners so the rectangle gets left < right and top < bottom whichever way it was
     * dragged; (50,80) to (10,20) becomes drawRect(10, 20, 50, 80).
     */
    public static void drawRect(Canvas canvas, float x1, float y1, float x2, float y2, Paint paint) {
        if (x1 < x2) {
            if (y1 < y2) {
                canvas.drawRect(x1, y1, x2, y2, paint);
            } else {
                canvas.drawRect(x1, y2, x2, y1, paint);
            }
        } else {
            if (y1 < y2) {
                canvas.drawRect(x2, y1, x1, y2, paint);
            } else {
                canvas.drawRect(x2, y2, x1, y1, paint);
            }
        }
    }
}
