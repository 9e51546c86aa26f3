/*
 * A single eagerly created instance holds one Transliterator, built lazily and reused. toPinyin is
 * synchronized, so that field is created once and used by one caller at a time.
 */
package com.bralevan.base.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Chinese text to lower-case pinyin without tones ("张三" -> "zhangsan"), through the platform's
 * ICU transliterator; letters and digits pass through. Before Android 7 the text comes back as it
 * is.
 */
public class PinyinHelper {

    private static final PinyinHelper INSTANCE = new PinyinHelper();

    private Transliterator transliterator;

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    private PinyinHelper() {
    }

    public synchronized String toPinyin(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return text;
        }
        // Created on the first non-empty call on Android 7 or later, then kept for every later
        // call.
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        // Han-Latin separates syllables with spaces. Removing every space joins them, and it also
        // drops any spaces the input already had.
        return transliterator.transliterate(text).replace(" ", "");
    }
}
