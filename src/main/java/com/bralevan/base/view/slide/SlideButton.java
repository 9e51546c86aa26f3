/*
 * A slide-to-open control: the user drags a key image along a track, and pulling it far enough
 * fires onOpen once per gesture, while releasing snaps it back. Touches on the key reach onTouch,
 * which moves the key by changing its FrameLayout left margin. The slide range is measured lazily
 * on the first press, when the views have laid-out sizes. setButtonSlideEnable with SlideDisable
 * hands events to LinearLayout's onTouchEvent instead.
 */
package com.bralevan.base.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.R;

public class SlideButton extends LinearLayout implements View.OnTouchListener {

    private static final String TAG = "SlideButton";
    /**
     * Raw screen X at ACTION_DOWN; the drag distance is the current raw X minus this.
     */
    private int touchStartX;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Set when the key reaches the end; it stops further movement and repeated onOpen calls until
     * ACTION_UP clears it.
     */
    private boolean isOpen = false;
    private ImageView keyImage, doorBg, doorPathBg;
    private TextView nameView;
    private OnSlideListener openListener;
    private Context context;
    /**
     * slideRange is the largest left margin (track width minus key width minus marginPx), and 0
     * means not yet measured; minMargin is the lower bound for following the finger.
     */
    private int slideRange, minMargin;
    private int marginPx;

    private SlideStatus status = SlideStatus.SlideEnable;

    public static int DEFAULT_STYLE = 1;

    public SlideButton(Context context) {
        super(context);
        init(context);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_slide_btn, null);

        doorBg = root.findViewById(R.id.bg);
        doorPathBg = root.findViewById(R.id.slide_door_path_bg);

        keyImage = root.findViewById(R.id.key);
        nameView = root.findViewById(R.id.name);
        keyImage.setBackgroundResource(R.drawable.icon_door_open_nor);
        doorBg.setBackgroundResource(R.drawable.shape_slide_button_door_bg_corners_44px);
        doorPathBg.setBackgroundResource(R.drawable.red_bg_gradient_open_door_slide_btn);
        doorPathBg.setVisibility(View.GONE);
        keyImage.setOnTouchListener(this);
        addView(root);
        // 3dp inset of the key inside the track
        marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (status == SlideStatus.SlideDisable) {
            // When disabled, the result of this layout's own onTouchEvent decides whether the
            // event is consumed.
            return super.onTouchEvent(event);
        }

        int rawX = (int) event.getRawX();
        boolean isSlide = true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The cast requires the key's parent to be a FrameLayout.
                layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                touchStartX = rawX;
                // Measured only once, on the first press. For example, with a 300px track, a 60px
                // key and marginPx 9 (3dp at density 3), slideRange = 300 - 60 - 9 = 231.
                if (slideRange == 0) {
                    minMargin = marginPx;
                    slideRange = (doorBg.getRight() - doorBg.getLeft()) - (v.getRight() - v.getLeft()) - marginPx;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isOpen) {
                    // The margin follows the finger only strictly between minMargin and
                    // slideRange. With slideRange 231, a drag of 100 sets leftMargin 100, while a
                    // drag of 240 fires onOpen and pins the key at 231.
                    if (rawX - touchStartX < slideRange && rawX - touchStartX > minMargin) {
                        layoutParams.leftMargin = rawX - touchStartX;
                        v.setLayoutParams(layoutParams);
                    } else if (rawX - touchStartX >= slideRange) {
                        Log.d(TAG, "isOpen.....");
                        if (null != openListener)
                            openListener.onOpen(this);
                        layoutParams.leftMargin = slideRange;
                        v.setLayoutParams(layoutParams);
                        isOpen = true;
                    }
                    if (openListener != null)
                        openListener.onSlide(true);
                }
                // The pressed drawable and the visible path background are applied on every move,
                // including after opening.
                v.setBackgroundResource(R.drawable.icon_door_open_pre);
                doorPathBg.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                // On release the margin resets to the x4 dimension, and isOpen is cleared so the
                // next gesture can open again.
                layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.x4);
                v.setLayoutParams(layoutParams);
                isSlide = false;
                isOpen = false;
                nameView.setVisibility(View.VISIBLE);
                v.setBackgroundResource(R.drawable.icon_door_open_nor);
                doorPathBg.setVisibility(View.GONE);
                break;
        }
        // Reports false only on ACTION_UP and true for every other action, including ACTION_DOWN.
        if (openListener != null)
            openListener.onSlide(isSlide);
        // Consuming every event keeps MOVE and UP coming to the key for the whole gesture.
        return true;
    }

    public void setOnOpenListener(OnSlideListener openListener) {
        this.openListener = openListener;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setButtonSlideEnable(SlideStatus status) {
        this.status = status;
    }

    public static enum SlideStatus {
        SlideEnable, SlideDisable
    }
}
