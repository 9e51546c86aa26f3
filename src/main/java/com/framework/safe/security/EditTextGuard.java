/*
 * Hardens an EditText by blocking text selection and its action menu, showing every character as
 * an asterisk, and optionally rejecting typed text that does not match a regular expression.
 * protect applies the selection block and the mask, and the two-argument form then installs the
 * pattern filter. Selection is suppressed in three ways: long clicks are consumed, the action mode
 * is refused, and each touch-down turns off private TextView editor flags through reflection.
 */
package com.framework.safe.security;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText加固工具，支持设置输入检测正则表达式、禁用长按菜单、密码掩码转换
 */
public final class EditTextGuard {

    public static void protect(EditText editText) {
        disableCopyPaste(editText);
        setPasswordMask(editText);
    }

    public static void protect(EditText editText, String pattern) {
        protect(editText);
        setInputPattern(editText, pattern);
    }

    /**
     * setFilters replaces any filters already on the view, such as a length limit, with this
     * single pattern filter.
     */
    public static void setInputPattern(EditText editText, String pattern) {
        InputFilter[] filters = createPatternFilter(pattern);
        editText.setFilters(filters);
    }

    /**
     * 按正则表达式过滤输入
     */
    public static InputFilter[] createPatternFilter(final String pattern) {
        return new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (source == null) return "";
                        // The pattern is compiled on every edit, so an invalid regex throws when
                        // the user first types rather than when the filter is created.
                        Pattern patt = Pattern.compile(pattern);
                        Matcher matcher = patt.matcher(source.toString());
                        // find accepts the edit if any part of the inserted text matches. With
                        // "[0-9]", typing "a" is dropped while pasting "a1" is kept whole.
                        // Returning "" removes the insertion, and a deletion, whose source is
                        // empty, still goes through.
                        if (matcher.find()) return null;
                        return "";
                    }
                }
        };
    }

    /**
     * 屏蔽控件长按、选择菜单等事件
     */
    public static void disableCopyPaste(final EditText editText) {
        if (editText == null) return;
        try {
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Consuming the long click keeps the default handler from starting text
                    // selection.
                    return true;
                }
            });
            editText.setLongClickable(false);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Runs on every press, and returning false lets the view's own touch
                        // handling still place the cursor and take focus.
                        hideSelectionControllers(editText);
                    }
                    return false;
                }
            });
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Returning false from onCreateActionMode cancels the action mode, so no cut,
                    // copy or paste menu appears.
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void hideSelectionControllers(EditText editText) {
        try {
            // Reaches the private Editor instance held by TextView and clears its insertion and
            // selection flags. If either field is absent, the exception is printed and the view
            // keeps its default handles.
            Field mEditorField = TextView.class.getDeclaredField("mEditor");
            mEditorField.setAccessible(true);
            Object editor = mEditorField.get(editText);
            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field mIccField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mIccField.setAccessible(true);
            mIccField.set(editor, false);
            Field mScField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mScField.setAccessible(true);
            mScField.set(editor, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPasswordMask(EditText editText) {
        editText.setTransformationMethod(new MaskTransformation());
    }

    /**
     * EditText密码掩码转换
     */
    public static class MaskTransformation extends PasswordTransformationMethod {

        /**
         * Replaces the display text with a sequence of the source's current length in which every
         * character reads as '*'.
         */
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedSequence(source);
        }

        private class MaskedSequence implements CharSequence {

            private CharSequence source;

            public MaskedSequence(CharSequence source) {
                super();
                this.source = source;
            }

            public int length() {
                return source.length();
            }

            public CharSequence subSequence(int start, int end) {
                // Subsequences are wrapped in a masked sequence too, so code reading ranges sees
                // only mask characters.
                return new MaskedSequence(source.subSequence(start, end));
            }

            public char charAt(int index) {
                return '*';
            }
        }
    }

}
