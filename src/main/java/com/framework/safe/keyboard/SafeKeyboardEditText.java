/*
 * An EditText that replaces the system input method with its own keyboard, shown in a PopupWindow
 * at the bottom of the activity's decor view. init inflates letter, number and symbol layouts into
 * one FrameLayout, keeps one of them visible, optionally shuffles their labels, and makes this
 * view the click listener for every key. onClick then either inserts a key's text at the cursor or
 * switches layout, toggles case, deletes or closes. Focus, attach and click events show or hide
 * the popup, and while it shows, a configured root view gets a negative top padding so the field
 * stays above the keyboard. When phone splitting is on, an input filter, the phone input type and
 * onTextChanged together keep the text in a 3-4-4 digit form with spaces.
 */
package com.framework.safe.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.framework.initializer.AppInitializer;
import com.framework.safe.security.EditTextGuard;
import com.framework.safe.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SafeKeyboardEditText extends EditText implements TextWatcher, View.OnClickListener, PopupWindow.OnDismissListener {

    //删除
    private static final String deleteTag = "TAG_DELETE";
    //大小写切换
    private static final String upDownTag = "TAG_UPDOWN";
    //输入法切换数字
    private static final String numTag = "TAG_NUM";
    //输入法切换符号
    private static final String symbolTag = "TAG_SYMBOL";
    //输入法切换字母
    private static final String letterTag = "TAG_LETTER";
    //输入法切换完成
    private static final String finishTag = "TAG_FINISH";
    //锚点
    private View decorView;
    //装载三个输入法的容器
    private FrameLayout container;
    //输入法的弹出框
    private PopupWindow popupWindow;
    //字母键盘
    private LinearLayout letterView;
    //数字键盘
    private LinearLayout numView;
    //符号键盘
    private LinearLayout symbolView;
    //大小写切换
    private ImageView upDownIcon;
    //所有的字母键文本框
    private List<TextView> letterKeys;
    //所有的数字键文本框
    private List<TextView> numKeys;
    //所有的符号键文本框
    private List<TextView> symbolKeys;
    //当前是否大写
    private boolean uppercase = false;
    //字母键的原始文字
    private List<CharSequence> letterLabels;
    //是否随机打乱按键
    private boolean randomKeys;
    //输入法是否刚被初始化
    private boolean initialized;
    //是否已附加到窗口
    private boolean attached = false;
    //根布局的resId
    private int rootViewId;
    //设置根布局padding的View
    private View rootView;
    //根布局offset
    int savedPaddingTop = -1;
    /**
     * The amount in pixels the root view is pushed up while the keyboard shows. 0 means not yet
     * measured or no overlap, so adjustRootPadding measures again; once it is non-zero it is
     * reused. savedPaddingTop uses -1 the same way until the real padding is recorded.
     */
    int paddingOffset = 0;
    
    //将手机号用空格分割
    private boolean canSplitPhone = false;
    /**
     * Phone formatting takes effect only when canSplitPhone was set from XML; setNeedSpaceSplit
     * changes this flag at runtime.
     */
    private boolean needSplitPhone = false;
    /**
     * Captured in init before phone mode replaces them, so applyInputMode can restore them when
     * formatting is switched off.
     */
    private int originalInputType;
    private InputFilter[] originalFilters;
    /**
     * Fetched lazily on the first key press and cleared on detach.
     */
    Vibrator vibrator;


    /**
     * In formatted text a space sits at index 3 and at index 8, e.g. "123 4567 8901". The LENGTH
     * values are the builder sizes at which a digit has just landed where one of those spaces
     * belongs.
     */
    private static final int FIRST_SPLIT_INDEX = 3;
    private static final int FIRST_SPLIT_LENGTH = FIRST_SPLIT_INDEX + 1;
    private static final int SECOND_SPLIT_INDEX = 8;
    private static final int SECOND_SPLIT_LENGTH = SECOND_SPLIT_INDEX + 1;

    public SafeKeyboardEditText(Context context) {
        this(context, null);
    }

    public SafeKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SafeKeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the XML attributes, builds the three layouts and the popup, and sets up phone
     * formatting. It runs during construction, before attachment, so the window is reached through
     * the context, which must be an Activity because disableSystemSoftInput casts it.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.safe_keyboard);
        randomKeys = array.getBoolean(R.styleable.safe_keyboard_safe_keyboard_random, false);
        boolean hideInput = array.getBoolean(R.styleable.safe_keyboard_safe_keyboard_hide_input, true);
        int rootResId = array.getResourceId(R.styleable.safe_keyboard_safe_keyboard_root_view_id, 0);
        canSplitPhone = array.getBoolean(R.styleable.safe_keyboard_safe_keyboard_can_split_phone, false);
        needSplitPhone = array.getBoolean(R.styleable.safe_keyboard_safe_keyboard_need_split_phone, false);
        array.recycle();

        if (hideInput) {
            hideSystemKeyboard();
        }

        letterView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.keyboard_letter_view, null);
        upDownIcon = (ImageView) letterView.findViewById(R.id.updown_iv);
        letterKeys = KeyboardViews.collectKeys(this, letterView, R.layout.keyboard_letter_view);
        // The number and symbol layouts start hidden, which leaves the letter layout as the one
        // shown first.
        numView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.keyboard_num_view, null);
        numView.setVisibility(GONE);
        numKeys = KeyboardViews.collectKeys(this, numView, R.layout.keyboard_num_view);
        symbolView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.keyboard_symbol_view, null);
        symbolView.setVisibility(GONE);
        symbolKeys = KeyboardViews.collectKeys(this, symbolView, R.layout.keyboard_symbol_view);

        // Adding the letter layout last puts it on top of the FrameLayout stack, though visibility
        // alone decides which layout is seen.
        container = new FrameLayout(getContext());
        container.addView(symbolView);
        container.addView(numView);
        container.addView(letterView);
        // Shuffling happens once per instance, before the popup is first shown; reopening the
        // keyboard keeps the same order.
        shuffleKeys();

        // Full width and content height; adjustRootPadding later measures this same container to
        // learn that height.
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Tapping a field that already has focus causes no focus change, so this listener reopens
        // the keyboard; it also closes any system input method first.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFocus();
                requestFocusFromTouch();
                hideSoftInput();
                showKeyboard();
            }
        });
        // Any dismissal, including the one from the back key in onKeyDown, calls onDismiss to
        // restore the root padding.
        popupWindow.setOnDismissListener(this);

        disableSystemSoftInput();
        // Marks the letter layout as already in its initial state, so the first showKeyboard does
        // not reset it.
        initialized = true;
        if (rootResId != 0) {
            setRootViewId(rootResId);
        }
        // The original filters and input type are recorded before applyInputMode can overwrite
        // them, and this view listens to its own text changes to do the formatting.
        if (canSplitPhone) {
            originalFilters = this.getEditableText().getFilters();
            //这是默认的inputType
            originalInputType = this.getInputType();
            this.addTextChangedListener(this);
            if(needSplitPhone){
                applyInputMode();
            }
        }
    }

    /**
     * 隐藏系统键盘
     */
    public void hideSystemKeyboard() {
        EditTextGuard.protect(this);
    }

    /**
     * 设置键盘弹出时需要调整padding的根布局ID
     *
     * @param rootViewId 根布局的resId
     */
    public void setRootViewId(int rootViewId) {
        this.rootViewId = rootViewId;
    }

    @Override
    public void onClick(View v) {
        // The tag chooses the action: character keys have none, and function keys carry one of the
        // constants above.
        final String tag = (String) v.getTag();
        // In phone mode the symbol and letter switches are ignored before any vibration, so the
        // number layout stays in place.
        if (canSplitPhone && needSplitPhone){
            if (symbolTag.equals(tag) || letterTag.equals(tag)) return;
        }
        if (vibrator == null) {
            vibrator = (Vibrator) AppInitializer.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            // Every press that gets this far produces a 30 ms vibration as feedback.
            vibrator.vibrate(30);
        }
        if (TextUtils.isEmpty(tag)) {
            // number or letter
            Editable editable = getText();
            // Text goes in at the selection start without replacing a selected range, e.g. "ab"
            // with the cursor at 1 and key "x" becomes "axb". The insert passes through the input
            // filters, so in phone mode overlong input is dropped.
            editable.insert(getSelectionStart(), ((TextView) v).getText());
        } else if (upDownTag.equals(tag)) {
            // 大小写切换
            toggleCase();
        } else if (deleteTag.equals(tag)) {
            // 退格
            Editable editable = getText();
            int start = getSelectionStart();
            // Removes only the character before the cursor; at position 0 nothing changes.
            if (editable != null && editable.length() > 0) {
                if (start > 0) {
                    editable.delete(start - 1, start);//删除一个字符
                }
            }
        } else if (symbolTag.equals(tag)) {
            // Each switch leaves exactly one of the three layouts visible.
            symbolView.setVisibility(View.VISIBLE);
            numView.setVisibility(View.GONE);
            letterView.setVisibility(View.GONE);
        } else if (numTag.equals(tag)) {
            symbolView.setVisibility(View.GONE);
            numView.setVisibility(View.VISIBLE);
            letterView.setVisibility(View.GONE);
        } else if (letterTag.equals(tag)) {
            symbolView.setVisibility(View.GONE);
            numView.setVisibility(View.GONE);
            letterView.setVisibility(View.VISIBLE);
        } else if (finishTag.equals(tag)) {
            hideKeyboard();
        }
    }

    /**
     * 随机打乱按键顺序
     */
    private void shuffleKeys() {
        // Without the random attribute, labels keep their layout order.
        if (!randomKeys) return;
        // letterLabels is filled once from the keys' original texts and then shuffled in place, so
        // after the loop letterLabels.get(i) is the text of letterKeys.get(i). toggleCase depends
        // on that pairing.
        if (letterLabels == null) {
            letterLabels = new ArrayList<>(letterKeys.size());
            for (TextView k : letterKeys) {
                letterLabels.add(k.getText());
            }
        }
        Collections.shuffle(letterLabels);
        for (int i = 0; i < letterLabels.size(); i++) {
            CharSequence label = letterLabels.get(i);
            TextView key = letterKeys.get(i);
            key.setText(label);
        }

        // Number and symbol labels are read back from the keys and shuffled the same way, e.g. the
        // ten digits end up in a random order across key_1 to key_10.
        List<CharSequence> num_label = new ArrayList<>(numKeys.size());
        for (TextView k : numKeys) {
            num_label.add(k.getText());
        }
        Collections.shuffle(num_label);
        for (int i = 0; i < numKeys.size(); i++) {
            CharSequence label = num_label.get(i);
            TextView key = numKeys.get(i);
            key.setText(label);
        }
        num_label.clear();

        num_label = new ArrayList<>(symbolKeys.size());
        for (TextView k : symbolKeys) {
            num_label.add(k.getText());
        }
        Collections.shuffle(num_label);
        for (int i = 0; i < symbolKeys.size(); i++) {
            CharSequence label = num_label.get(i);
            TextView key = symbolKeys.get(i);
            key.setText(label);
        }
    }

    private void showLetterView() {
        symbolView.setVisibility(View.GONE);
        numView.setVisibility(View.GONE);
        letterView.setVisibility(View.VISIBLE);
    }

    /**
     * 按返回键 隐藏键盘
     *
     * @param keyCode KEYCODE_BACK 时若键盘正在显示则关闭键盘
     * @param event   按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the keyboard and consumes the event; only when the popup is not showing does
        // the key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final PopupWindow window = popupWindow;
            if (window != null && window.isShowing()) {
                window.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        //未附加到窗口时不处理
        if (attached) {
            // Before attachment decorView is null, so focus changes are ignored here, and
            // onAttachedToWindow shows the keyboard instead if focus is already held.
            if (!gainFocus) {
                //焦点丢失时隐藏安全键盘
                hideKeyboard();
            } else {
                hideSoftInput();
                showKeyboard();
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        //获取安全键盘弹出的锚点
        decorView = ((Activity) getContext()).getWindow().getDecorView();
        hideSoftInput();
        // A field that got focus before attachment opens its keyboard now, because onFocusChanged
        // ignored that focus.
        if (hasFocus()) showKeyboard();
    }

    /**
     * Hides the keyboard on detach and drops window-bound references; onAttachedToWindow sets the
     * anchor again, so the keyboard can be shown after reattachment.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideKeyboard();
        attached = false;
        vibrator = null;
        decorView = null;
        rootView = null;
    }

    /**
     * 大小写切换
     */
    private void toggleCase() {
        // letterLabels may already hold shuffled labels from shuffleKeys; otherwise it is captured
        // from the current key texts on the first toggle.
        if (letterKeys == null) return;
        if (letterLabels == null) {
            letterLabels = new ArrayList<>(letterKeys.size());
            for (TextView k : letterKeys) {
                letterLabels.add(k.getText());
            }
        }
        // The shown text is derived from the stored labels each time, not from the visible text,
        // e.g. "a" shows "A", and toggling back restores the stored "a".
        uppercase = !uppercase;
        upDownIcon.setImageResource(uppercase ? R.drawable.btn_keyboard_block_pre : R.drawable.btn_keyboard_block_nor);
        for (int i = 0; i < letterLabels.size(); i++) {
            CharSequence label = letterLabels.get(i);
            if (uppercase) {
                letterKeys.get(i).setText(label.toString().toUpperCase());
            } else {
                letterKeys.get(i).setText(label);
            }
        }
    }

    private void showKeyboard() {
        // Prevents a second show; this runs on every focus gain and every tap on the field.
        if (popupWindow != null && !popupWindow.isShowing()) {
            // After the first showing, every reopen resets to the letter layout; the first showing
            // relies on init having left that layout visible.
            if (!initialized) showLetterView();
            initialized = false;
            //弹出位置
            popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
            // Phone mode overrides the reset with the number layout.
            if (canSplitPhone && needSplitPhone){
                symbolView.setVisibility(View.GONE);
                numView.setVisibility(View.VISIBLE);
                letterView.setVisibility(View.GONE);
            }
            // Padding is adjusted on every show, reusing the stored offset after the first
            // measurement.
            adjustRootPadding();

        }
    }

    private void hideKeyboard() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // The saved top padding is restored before the popup closes.
            this.onDismiss();
            popupWindow.dismiss();
        }
    }

    //键盘消失时恢复根布局padding
    @Override
    public void onDismiss() {
        // Restores only after adjustRootPadding has found the root view; savedPaddingTop holds the
        // padding recorded before the first shift.
        if (rootViewId != 0 && rootView != null) {
            rootView.setPadding(rootView.getPaddingLeft(), savedPaddingTop, rootView.getPaddingRight(), rootView.getPaddingBottom());
        }
    }

    //根布局上移，避免键盘遮挡输入框
    private void adjustRootPadding() {
        // With no root id, nothing moves.
        if (rootViewId == 0) return;
        if (rootView == null) {
            // Looked up from this view's root; onDetachedFromWindow clears it, so it is found
            // again after reattachment.
            rootView = getRootView().findViewById(rootViewId);
        }
        // The original top padding is recorded only once, before any negative value is written.
        if (savedPaddingTop == -1) {
            savedPaddingTop = rootView.getPaddingTop();
        }
        //计算键盘超出屏幕底部的高度
        if (paddingOffset == 0) {
            // Example: a field bottom at y=1500, a keyboard 700 tall and a screen 1920 high give
            // 1500+700-1920=280, so the top padding becomes -280. If the sum fits on screen, the
            // offset stays 0 and nothing moves.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            int[] location = new int[2];
            this.getLocationOnScreen(location);
            int etBottomY = location[1] + getHeight();
            // The container is measured with unspecified constraints so its natural height is
            // known even though it is not laid out on screen.
            int specW = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            container.measure(0, specW);
            int keyboardHeight = container.getMeasuredHeight();
            if (etBottomY + keyboardHeight > screenHeight) {
                paddingOffset = Math.abs(etBottomY + keyboardHeight - screenHeight);
            }
        }
        // A negative top padding shifts the root's children upward by the offset.
        rootView.setPadding(rootView.getPaddingLeft(), -paddingOffset, rootView.getPaddingRight(), rootView.getPaddingBottom());
    }

    /**
     * 不显示系统键盘
     */
    private void disableSystemSoftInput() {
        ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The window state keeps the system input method hidden for the whole activity, and
        // setShowSoftInputOnFocus(false) stops it from opening on focus. That call is made
        // reflectively, and any failure is only logged.
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏系统键盘
     */
    private void hideSoftInput() {
        // Without a token the view is not attached, and there is no window to close an input
        // method for.
        if (getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    private void applyInputMode() {
        if(needSplitPhone){
            // The filter rejects a lone space, a newline, and any insert whose length plus the
            // current text length exceeds 13; e.g. with 13 characters present, every further digit
            // is dropped. Returning null accepts the source unchanged. This array replaces all
            // existing filters.
            setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    //最多13个字符（含两个空格）
                    boolean flag = source.length() +
                            (TextUtils.isEmpty(dest) ? 0 : dest.length()) > 13;
                    if (" ".equals(source.toString()) || (source.toString().contentEquals("\n") || flag)){
                        return "";
                    }
                    return null;
                }
            }});
            setInputType(InputType.TYPE_CLASS_PHONE);
        }else {
            // Puts back the filters and input type captured in init; an empty array clears
            // filtering when none were captured.
            if (originalFilters == null) {
                setFilters(new InputFilter[0]);
            } else {
                setFilters(originalFilters);
            }
            setInputType(originalInputType);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //输入文本之前的状态
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //输入文本中的状态
        super.onTextChanged(s, start, before, count);
        // Runs for every change, including the one caused by setText below.
        if (!canSplitPhone) return;//生效属性开关
        if (!needSplitPhone) return;
        if (s == null || s.length() == 0) {
            return;
        }
        // Rebuilds the text, keeping spaces only at indexes 3 and 8 and inserting one when the
        // builder reaches length 4 or 9 with a non-space. Trace: "12345678901" becomes "123 4" at
        // the fourth digit, "123 4567 8" at the eighth, and ends as "123 4567 8901". A text
        // already in that form rebuilds to itself.
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (i == FIRST_SPLIT_INDEX || i == SECOND_SPLIT_INDEX || c != ' ') {
                sb.append(s.charAt(i));
                if (sb.length() == FIRST_SPLIT_LENGTH || sb.length() == SECOND_SPLIT_LENGTH) {
                    char chartAt = sb.charAt(sb.length() - 1);
                    if (chartAt != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            }
        }
        // Only a differing result is written back. setText fires this method again, and that
        // second pass yields the same string, which stops the loop; the cursor then moves to the
        // end.
        if (!sb.toString().equals(s.toString())) {
            setText(sb.toString());
            setSelection(getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        //文本发生了变化
    }

    /**
     * Has no effect unless phone splitting was enabled in XML. Resetting the text to its
     * whitespace-free form lets onTextChanged reformat it when turning on, and leaves plain digits
     * when turning off.
     */
    public void setNeedSpaceSplit(boolean needSpaceSplit){
        if (!canSplitPhone) return;
        needSplitPhone = needSpaceSplit;
        applyInputMode();
        setText(getPhoneText());
        if (needSpaceSplit) {//切换到数字键盘
            symbolView.setVisibility(View.GONE);
            numView.setVisibility(View.VISIBLE);
            letterView.setVisibility(View.GONE);
        }

    }

    
    /**
     * Returns the text with all whitespace removed, e.g. "123 4567 8901" gives "12345678901";
     * empty text gives "".
     */
    public String getPhoneText() {  
        String dest = getText().toString();

        if (TextUtils.isEmpty(dest)) {
            return "";
        }else {
            String regEx="\\s*|\t|\r|\n";  
            Pattern p = Pattern.compile(regEx);  
            Matcher m = p.matcher(dest);  
            if (m.find()) {
                return m.replaceAll("");
            }
        }
        return "";
    }
    
}
