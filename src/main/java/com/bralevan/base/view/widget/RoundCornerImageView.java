/*
 * Clips the image to a rounded rectangle the size of the view. onDraw clips the canvas with a path
 * built from the corner radii before the image draws. setCornerRadii updates the radii and
 * redraws.
 */
package com.bralevan.base.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {
	/**
	 * Eight values, an x and a y radius for each corner, in the order Path.addRoundRect reads
	 * them. The default is 14 px everywhere.
	 */
	private float[] corners = new float[] {14f, 14f, 14f, 14f, 14f, 14f, 14f, 14f};

	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		path.addRoundRect(new RectF(0, 0, w, h), corners, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}

	public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
		// addRoundRect reads the corners clockwise from top-left, so bottomRight comes before
		// bottomLeft.
		corners[0] = topLeft;
		corners[1] = topLeft;
		corners[2] = topRight;
		corners[3] = topRight;
		corners[4] = bottomRight;
		corners[5] = bottomRight;
		corners[6] = bottomLeft;
		corners[7] = bottomLeft;
		invalidate();
	}
}
