/*
 * Shows text above a clickable view that toggles between showing at most four lines and showing
 * all of them. setContentText resets state to STATE_EXPANDED and clears the expanded flag. The
 * next onLayout sets the flag and sends a delayed message. The handler then either hides the
 * toggle when the text fits in four lines, or posts a ToggleRunnable that flips between collapsed
 * and expanded. A click clears the flag and requests layout, so the same path runs again.
 */
package com.bralevan.base.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevan.R;

public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

	private static final int STATE_NONE = 0;
	private static final int STATE_COLLAPSED = 1;
	private static final int STATE_EXPANDED = 2;
	private static final int COLLAPSED_LINES = 4;

	private TextView contentView;
	private TextView expandView;
	private int state;
	private boolean expanded;

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}

	/**
	 * This constructor also calls setupViews, so contentView and expandView are created.
	 */
	public CollapsibleTextView(Context context) {
		super(context);
		setupViews(context);
	}

	private void setupViews(Context context) {
		this.setOrientation(VERTICAL);

		contentView = new TextView(context);
		expandView = new TextView(context);
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(params1);
		contentView.setTextColor(context.getResources().getColor(
				R.color.gray));
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, context.getResources().getDimensionPixelSize(
				R.dimen.x16), 0, 0);
		expandView.setLayoutParams(params);

		this.addView(contentView);

		this.addView(expandView);

		expandView.setOnClickListener(this);
	}

	public TextView getContentTextView() {
		return contentView;
	}

	public final void setContentText(CharSequence text, TextView.BufferType buffer) {
		contentView.setText(text, buffer);
		// Starting at STATE_EXPANDED means the first ToggleRunnable run collapses long text to
		// four lines.
		state = STATE_EXPANDED;
		expanded = false;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The flag lets each setContentText or click schedule only one check. Later layouts pass
		// through until it is cleared again.
		if (!expanded) {
			expanded = true;
			// The line count is read 50 ms after layout rather than inside onLayout. handleMessage
			// never looks at the message code 1.
			handler.sendEmptyMessageDelayed(1, 50);
		}
	}

	/**
	 * 折叠和展开的点击事件
	 */
	@Override
	public void onClick(View v) {
		expanded = false;
		requestLayout();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With four lines or fewer, the toggle is hidden, max lines becomes five so nothing is
			// cut, and STATE_NONE makes ToggleRunnable do nothing.
			if (contentView.getLineCount() <= COLLAPSED_LINES) {
				state = STATE_NONE;
				expandView.setVisibility(View.GONE);
				contentView.setMaxLines(COLLAPSED_LINES + 1);
			} else {
				this.post(new ToggleRunnable());
			}
		}
	};

	class ToggleRunnable implements Runnable {
		@Override
		public void run() {
			// For example, a ten-line text starts EXPANDED, so the first run limits it to four
			// lines and shows the show-more background. A run from COLLAPSED removes the limit.
			if (state == STATE_EXPANDED) {
				contentView.setMaxLines(COLLAPSED_LINES);
				expandView.setVisibility(View.VISIBLE);
				expandView.setBackgroundResource(R.drawable.show_more_txt);
				state = STATE_COLLAPSED;
			} else if (state == STATE_COLLAPSED) {
				contentView.setMaxLines(Integer.MAX_VALUE);
				expandView.setVisibility(View.VISIBLE);
				expandView.setBackgroundResource(R.drawable.hide_more_txt);
				state = STATE_EXPANDED;
			}
		}

	}

}
