/*
 * Text view paired with a nested link movement method so that a touch counts as handled only when
 * it lands on a clickable span. onTouchEvent clears linkTouched and lets the framework pass the
 * event to the view's movement method. When that method is ClickableSpanMovementMethod, it sets
 * the flag on a span hit. Touches elsewhere then return false and can reach the parent.
 */
package com.bralevan.base.view.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewFixTouchConsume extends AppCompatTextView {

	boolean linkTouched;
	boolean consumeTouch = true;

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reset before each event so a link hit from an earlier event cannot leak into this one's
		// result.
		linkTouched = false;
		boolean ret = super.onTouchEvent(event);
		// With consumeTouch on, the result from super is discarded, and only a link hit reported
		// by ClickableSpanMovementMethod makes this view claim the event.
		if (consumeTouch) {
			return linkTouched;
		}
		return ret;
	}

	@Override
	public boolean hasFocusable() {
		return false;
	}

	@Override
	public boolean performLongClick() {
		return false;
	}

	public static class ClickableSpanMovementMethod extends LinkMovementMethod {
		// 单例
		static ClickableSpanMovementMethod instance;

		public static ClickableSpanMovementMethod getInstance() {
			if (instance == null)
				instance = new ClickableSpanMovementMethod();
			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			// Moves and cancels go straight to the plain touch handler, which scrolls the text;
			// only down and up are tested against links.
			if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
				return Touch.onTouchEvent(widget, buffer, event);
			}

			int x = (int) event.getX();
			int y = (int) event.getY();

			// 换算为文字布局内的坐标
			x -= widget.getTotalPaddingLeft();
			// Example: a touch at x 50 with 10 px of left padding and no scroll maps to x 40
			// inside the text layout.
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// A zero-width range returns the spans covering that character; only the first one
			// found is acted on.
			ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
			if (links.length != 0) {

				if (action == MotionEvent.ACTION_UP) {
					links[0].onClick(widget);

				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
				}

				if (widget instanceof TextViewFixTouchConsume) {
					((TextViewFixTouchConsume) widget).linkTouched = true;
				}
				return true;
			} else {
				// A miss clears any selection left by an earlier down on a link and returns false,
				// so the touch is not claimed.
				Selection.removeSelection(buffer);
				Touch.onTouchEvent(widget, buffer, event);
				return false;
			}
		}
	}
}
