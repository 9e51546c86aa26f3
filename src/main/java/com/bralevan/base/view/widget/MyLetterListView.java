/*
 * Each letter owns an equal slice of the view's height. Drawing and touch use the same division,
 * so the letter drawn in a slice is the one reported when touched there. touchedIndex marks the
 * highlighted letter and is -1 when none is touched.
 */
package com.bralevan.base.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical index bar of letters; touching or sliding over it reports the letter under the
 * finger, and lifting the finger reports the release.
 */
public class MyLetterListView extends View {

    public interface LetterTouchListener {
        void onLetterTouched(String letter, int index);

        void onTouchReleased();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> letters = new ArrayList<>();
    private LetterTouchListener listener;
    private int touchedIndex = -1;

    public MyLetterListView(Context context) {
        this(context, null);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the letters follow the user's font size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterTouchListener(LetterTouchListener listener) {
        this.listener = listener;
    }

    /** The letters to show, top to bottom. */
    public void setZMList(List<String> list) {
        letters.clear();
        if (list != null) {
            letters.addAll(list);
        }
        touchedIndex = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) return;
        // With 26 letters on a 520-pixel view, each slice is 20 pixels and letter i is centred at
        // 20 * i + 10.
        float itemHeight = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == touchedIndex ? Color.BLACK : Color.GRAY);
            float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            invalidate();
            if (listener != null) listener.onTouchReleased();
            return true;
        }
        // Every event except a release, ACTION_DOWN included, is mapped to a slice: y 135 on that
        // 520-pixel view gives index 6.
        int index = (int) (event.getY() / getHeight() * letters.size());
        // Indexes outside the list, such as from a finger below the view, are ignored. The
        // listener hears only a change of letter, not each move within one.
        if (index >= 0 && index < letters.size() && index != touchedIndex) {
            touchedIndex = index;
            invalidate();
            if (listener != null) listener.onLetterTouched(letters.get(index), index);
        }
        // Always consumes the event, so the whole gesture keeps arriving here while letters exist.
        return true;
    }
}
