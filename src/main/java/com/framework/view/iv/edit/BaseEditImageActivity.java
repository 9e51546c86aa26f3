/*
 * Opens the image at the path given in the launching intent and lets the user draw red strokes on
 * a mutable copy through GraffitiView. On done, it can stamp the current time in the bottom-right
 * corner. It then writes the result as a new JPEG beside the original and returns that file's
 * path. A missing or undecodable image, a cancel tap or a failed write all finish with
 * RESULT_CANCELED. The whole UI is built in code: a button bar above a drawing view that fills the
 * rest of the screen.
 */
package com.framework.view.iv.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片编辑：在 "image_path" 的图片上手绘涂鸦，"is_add_water" 为 true 时加时间水印，
 * 完成后把新图片的路径放在 "result_path" 中返回。
 */
public class BaseEditImageActivity extends Activity {

    public static final String ACTION_EDIT_IMAGE = "com.bralevan.smartestate.action.EDIT_IMAGE";
    /**
     * Extra keys for the input path, the watermark flag and the output path placed in the result
     * intent.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_ADD_WATER = "is_add_water";
    public static final String EXTRA_RESULT_PATH = "result_path";

    private String imagePath;
    private boolean addWater;
    private GraffitiView graffitiView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        addWater = getIntent().getBooleanExtra(EXTRA_ADD_WATER, false);
        // An empty path skips decoding, and decodeFile returns null for a file it cannot read.
        // Either way the screen cancels at once.
        Bitmap source = TextUtils.isEmpty(imagePath) ? null : BitmapFactory.decodeFile(imagePath);
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Copied as mutable ARGB_8888 because strokes and the watermark are drawn straight into it
        // through a Canvas, which needs a mutable bitmap.
        graffitiView = new GraffitiView(this, source.copy(Bitmap.Config.ARGB_8888, true));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        bar.addView(cancel);
        bar.addView(done);
        root.addView(bar);
        // Zero height with weight 1 gives the drawing view all the space below the bar.
        root.addView(graffitiView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * Writes the edited image next to the original and returns its path; a failed write cancels.
     */
    protected void save() {
        // The same bitmap the view shows, already holding every finished stroke. The watermark is
        // drawn into it as well.
        Bitmap bitmap = graffitiView.bitmap;
        if (addWater) {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.YELLOW);
            // Text size scales with the image: a 1200px-wide image gets 50px text, and narrow
            // images get at least 16px.
            paint.setTextSize(Math.max(16, bitmap.getWidth() / 24f));
            paint.setShadowLayer(2, 1, 1, Color.BLACK);
            String text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            // Right-aligned by measuring the text, 16px in from the right edge. The y value is the
            // text baseline, 16px above the bottom.
            canvas.drawText(text, bitmap.getWidth() - paint.measureText(text) - 16, bitmap.getHeight() - 16, paint);
        }
        // Timestamped name in the original's folder, so the source file is not overwritten and
        // saves made in different milliseconds do not collide.
        File out = new File(new File(imagePath).getParentFile(), "edit_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_PATH, out.getAbsolutePath()));
        finish();
    }

    /** Shows the image fitted in the view; finger strokes are drawn onto the image itself. */
    static class GraffitiView extends View {
        /**
         * Mutable image being edited. Finished strokes are painted into it and save reads from it.
         */
        final Bitmap bitmap;
        private final Canvas bitmapCanvas;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        /**
         * Fit transform from bitmap to view coordinates. It is recomputed on each draw and used by
         * onTouchEvent to map touches back onto the bitmap. Before the first draw it is the
         * identity.
         */
        private float scale = 1, left, top;

        GraffitiView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            this.bitmapCanvas = new Canvas(bitmap);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            // Stroke width is in bitmap pixels. A 2000px-wide image gets 20px, which shows as 10px
            // when drawn at half size.
            paint.setStrokeWidth(Math.max(4, bitmap.getWidth() / 100f));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // For example, a 2000x1000 bitmap in a 1000x1000 view gives scale = min(0.5, 1) = 0.5,
            // left = 0 and top = (1000 - 500) / 2 = 250.
            scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            left = (getWidth() - bitmap.getWidth() * scale) / 2;
            top = (getHeight() - bitmap.getHeight() * scale) / 2;
            canvas.save();
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // The stroke in progress is drawn only here. It is in bitmap coordinates, so the same
            // transform applies to it.
            canvas.drawPath(path, paint);
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A zero scale means the view has no width or height yet, so touches cannot be mapped.
            if (scale <= 0) return false;
            // Inverts the draw transform. With the example above, a touch at (500, 500) maps to
            // bitmap point (1000, 500).
            float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    path.lineTo(x, y);
                    // Lifting the finger paints the stroke into the bitmap and clears the path, so
                    // each stroke is painted into the image once.
                    bitmapCanvas.drawPath(path, paint);
                    path.reset();
                    break;
                default:
                    break;
            }
            // Redraws after every event so the stroke follows the finger.
            invalidate();
            return true;
        }
    }
}
