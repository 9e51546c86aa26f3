/*
 * Draws a pie of equal slots, each with a colour, a label and a picture, all rotated by angle, and
 * animates angle so that a chosen slot lands under the top. setRotataPanModels must come first: it
 * stores the models and styling, decodes a fallback bitmap per slot, starts Glide loads in URL
 * mode and posts viewCreateComplated. startRotate finds the target slot and runs a ValueAnimator
 * whose updates write angle and redraw. When the spin ends, the listener gets the slot index and
 * its data.
 */
package com.bralevan.model.activities.actmanage.view.rotatepanview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * Lottery wheel; each slot is drawn from a {@link RotatePanModel}. The pointer sits at the top:
 * startRotate spins a few turns and stops with the slot whose data matches the given id under it.
 */
public class RotatePan extends View {

    /** Where a slot's picture comes from: its remote url (default image until loaded) or its image id. */
    public enum ImageMode {
        URL, RESOURCE
    }

    /** Told when a spin stops and when the wheel has been built from its models. */
    public interface AnimationEndListener {
        /**
         * prizeIndex is the slot's position in the model list; prizeObject is that model's
         * getData().
         */
        void endAnimation(int prizeIndex, Object prizeObject);

        void viewCreateComplated();
    }

    /**
     * Full turns added before the stop angle, so each spin runs at least 2160 degrees.
     */
    private static final int TURNS = 6;
    private static final long DURATION = 4000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private List<? extends RotatePanModel> models = new ArrayList<>();
    /**
     * One bitmap per slot, parallel to models; it is replaced by a new array on every
     * setRotataPanModels call, which loadImage uses to drop stale results.
     */
    private Bitmap[] images = new Bitmap[0];
    /**
     * Colour strings cycled by slot index and parsed with Color.parseColor on every draw, so each
     * must be a string that method accepts.
     */
    private String[] colors = new String[0];
    private int textSize;
    private int textPadding;
    private float imageWidthRatio;
    private float imageHeightRatio;
    /**
     * Clockwise rotation in degrees; after a spin it can exceed 360 (up to TURNS * 360 + stop),
     * and the next spin reduces it modulo 360.
     */
    private float angle;
    private ValueAnimator animator;
    private AnimationEndListener listener;

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the wheel: one slot per model, coloured in turn from colors; textSize for the labels,
     * textPadding from the rim to the label; the image sizes are fractions of the slot's chord.
     */
    public void setRotataPanModels(List<? extends RotatePanModel> models, ImageMode mode, String[] colors, int textSize,
                                   int textPadding, float imageWidthRatio, float imageHeightRatio, int defaultImageId) {
        // The list is held as given, not copied.
        this.models = models;
        this.colors = colors;
        this.textSize = textSize;
        this.textPadding = textPadding;
        this.imageWidthRatio = imageWidthRatio;
        this.imageHeightRatio = imageHeightRatio;
        // A new wheel starts unrotated, with slot 0 just right of the top.
        this.angle = 0;
        images = new Bitmap[models.size()];
        for (int i = 0; i < models.size(); i++) {
            RotatePanModel model = models.get(i);
            // Only RESOURCE mode with a non-zero id uses the slot's own image; in URL mode every
            // slot first shows defaultImageId until its download arrives.
            int imageId = mode == ImageMode.RESOURCE && model.getItemImageId() != 0 ? model.getItemImageId() : defaultImageId;
            images[i] = BitmapFactory.decodeResource(getResources(), imageId);
            if (mode == ImageMode.URL && !TextUtils.isEmpty(model.getItemUrl())) {
                loadImage(i, model.getItemUrl());
            }
        }
        invalidate();
        // Posted, so the listener set at the time the message runs is called after this method
        // returns.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.viewCreateComplated();
                }
            }
        });
    }

    private void loadImage(final int index, String url) {
        final Bitmap[] target = images;
        Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // If setRotataPanModels has since replaced the array, the download belongs to an
                // old wheel and is dropped rather than painted into a slot of the new one.
                if (target == images) {
                    images[index] = resource;
                    invalidate();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * Spins to the first slot whose data equals id (as text); an id no slot holds stops on slot 0.
     */
    public void startRotate(String id) {
        // Ignored when there are no slots or while a spin is running, so a second tap cannot
        // restart a spin midway.
        if (models.isEmpty() || (animator != null && animator.isRunning())) {
            return;
        }
        int index = 0;
        for (int i = 0; i < models.size(); i++) {
            // Compares the data as text, so Integer data 7 matches id "7"; if nothing matches,
            // index stays 0.
            if (String.valueOf(models.get(i).getData()).equals(id)) {
                index = i;
                break;
            }
        }
        final int prizeIndex = index;
        float sweep = 360f / models.size();
        // Slot i spans [i * sweep, (i + 1) * sweep) clockwise from the top; its middle ends under the pointer.
        float stop = 360f - (prizeIndex * sweep + sweep / 2);
        // Starting from the visible angle keeps the wheel from jumping; with the numbers above it
        // animates to 2160 + 247.5 = 2407.5.
        float start = angle % 360f;
        animator = ValueAnimator.ofFloat(start, TURNS * 360f + stop);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.endAnimation(prizeIndex, models.get(prizeIndex).getData());
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // A cancelled ValueAnimator still calls onAnimationEnd, so a spin cut short by
            // detaching still reports its slot.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = models.size();
        if (count == 0) {
            return;
        }
        // The wheel's diameter is the smaller side of the padded area, and the wheel is centred in
        // that area.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float radius = size / 2;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        arc.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / count;
        // Example: radius 200 with 8 slots gives a chord of 2 * 200 * sin(22.5 degrees), about
        // 153px.
        float chord = (float) (2 * radius * Math.sin(Math.toRadians(sweep / 2)));
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < count; i++) {
            paint.setStyle(Paint.Style.FILL);
            // Example: 3 colours on 8 slots give colour indices 0,1,2,0,1,2,0,1; with no colours
            // every slot is light grey.
            paint.setColor(colors.length > 0 ? Color.parseColor(colors[i % colors.length]) : Color.LTGRAY);
            // -90 puts slot 0 right of the top; each slot is then drawn upright around its middle.
            canvas.drawArc(arc, -90 + i * sweep, sweep, true, paint);
            canvas.save();
            // Turning to the slot's middle lets the label and image be drawn straight down from
            // the top at cx.
            canvas.rotate(i * sweep + sweep / 2, cx, cy);
            String text = models.get(i).getItemText();
            paint.setColor(Color.BLACK);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            float textY = cy - radius + textPadding;
            if (text != null) {
                canvas.drawText(text, cx, textY, paint);
            }
            Bitmap image = images[i];
            if (image != null) {
                // Example: a chord of 153 with ratio 0.5 gives an image about 38px wide.
                float w = chord * imageWidthRatio / 2;
                float h = chord * imageHeightRatio / 2;
                RectF dst = new RectF(cx - w / 2, textY + textSize / 2f, cx + w / 2, textY + textSize / 2f + h);
                canvas.drawBitmap(image, null, dst, null);
            }
            // Restoring per slot keeps the per-slot rotations from adding up across slots.
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * One slot of the wheel: its data, label, local image and remote image ("" when none).
     */
    public interface RotatePanModel {
        /**
         * Compared as text with startRotate's id and passed back in endAnimation.
         */
        Object getData();

        String getItemText();

        /**
         * 0 means no own image; the default image is then used.
         */
        int getItemImageId();

        String getItemUrl();
    }
}
