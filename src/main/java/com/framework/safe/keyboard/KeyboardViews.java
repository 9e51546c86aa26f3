/*
 * Gathers the key views of one inflated keyboard layout and routes all their clicks to the owning
 * SafeKeyboardEditText, which decides from each view's tag whether to type its text or run a
 * function. The number of character keys depends on the layout id: 26 for the letter layout, 32
 * for the symbol layout, and 10 for any other layout, such as the number one. It also writes the
 * app label, followed by a fixed suffix, into the layout's hint line. The returned list follows
 * key-id order, and the caller relies on that order when it shuffles labels or toggles case by
 * index.
 */
package com.framework.safe.keyboard;

import android.view.View;
import android.widget.TextView;

import com.framework.safe.R;

import java.util.ArrayList;
import java.util.List;

public class KeyboardViews {
    /**
     * 装载所有键盘字符的容器
     * @param editText 弹出键盘的EditText
     * @param view 键盘布局的根View
     * @param layoutId 键盘布局的layout id，用来判断是哪种键盘
     * @return TextView集合
     */
    public static List<TextView> collectKeys(SafeKeyboardEditText editText, View view, int layoutId) {
        // The app label resource is used for the hint line; an app without a label resource falls
        // back to the label loaded by the package manager.
        int stringId = editText.getContext().getApplicationInfo().labelRes;
        String labelName = stringId != 0 ? editText.getContext().getResources().getString(stringId)
                : String.valueOf(editText.getContext().getApplicationInfo().loadLabel(editText.getContext().getPackageManager()));
        ((TextView) view.findViewById(R.id.tips_tv)).setText(labelName + "安全键盘");
        // Index i of this list stays tied to key_(i+1); callers write labels back by position, so
        // the add order must not change.
        List<TextView> keys = new ArrayList<>();
        //给功能键添加点击事件
        view.findViewById(R.id.btn_1).setOnClickListener(editText);
        view.findViewById(R.id.btn_2).setOnClickListener(editText);
        view.findViewById(R.id.btn_3).setOnClickListener(editText);
        view.findViewById(R.id.btn_4).setOnClickListener(editText);

        keys.add((TextView) view.findViewById(R.id.key_1));
        keys.add((TextView) view.findViewById(R.id.key_2));
        keys.add((TextView) view.findViewById(R.id.key_3));
        keys.add((TextView) view.findViewById(R.id.key_4));
        keys.add((TextView) view.findViewById(R.id.key_5));
        keys.add((TextView) view.findViewById(R.id.key_6));
        keys.add((TextView) view.findViewById(R.id.key_7));
        keys.add((TextView) view.findViewById(R.id.key_8));
        keys.add((TextView) view.findViewById(R.id.key_9));
        keys.add((TextView) view.findViewById(R.id.key_10));

        // Letter and symbol layouts share key_11 to key_26, so both reach at least 26 keys; every
        // other layout stops at 10.
        if(layoutId == R.layout.keyboard_letter_view || layoutId == R.layout.keyboard_symbol_view){
            keys.add((TextView) view.findViewById(R.id.key_11));
            keys.add((TextView) view.findViewById(R.id.key_12));
            keys.add((TextView) view.findViewById(R.id.key_13));
            keys.add((TextView) view.findViewById(R.id.key_14));
            keys.add((TextView) view.findViewById(R.id.key_15));
            keys.add((TextView) view.findViewById(R.id.key_16));
            keys.add((TextView) view.findViewById(R.id.key_17));
            keys.add((TextView) view.findViewById(R.id.key_18));
            keys.add((TextView) view.findViewById(R.id.key_19));
            keys.add((TextView) view.findViewById(R.id.key_20));
            keys.add((TextView) view.findViewById(R.id.key_21));
            keys.add((TextView) view.findViewById(R.id.key_22));
            keys.add((TextView) view.findViewById(R.id.key_23));
            keys.add((TextView) view.findViewById(R.id.key_24));
            keys.add((TextView) view.findViewById(R.id.key_25));
            keys.add((TextView) view.findViewById(R.id.key_26));

            // Only the symbol layout adds key_27 to key_32, bringing it to 32 keys.
            if (layoutId == R.layout.keyboard_symbol_view) {
                keys.add((TextView) view.findViewById(R.id.key_27));
                keys.add((TextView) view.findViewById(R.id.key_28));
                keys.add((TextView) view.findViewById(R.id.key_29));
                keys.add((TextView) view.findViewById(R.id.key_30));
                keys.add((TextView) view.findViewById(R.id.key_31));
                keys.add((TextView) view.findViewById(R.id.key_32));
            } else {
                //字母键盘额外的功能键
                View key_b = view.findViewById(R.id.btn_5);
                key_b.setOnClickListener(editText);
            }

        }
        //所有按键的点击由SafeKeyboardEditText处理
        for (View key: keys) {
            key.setOnClickListener(editText);
        }
        return keys;
    }
}
