/*
 * A text span that adds fake bold, underline or strikethrough, and italic skew to
 * AbsoluteSizeSpan's pixel size. Each attribute is applied only when its field equals one of the
 * listed constants; -1 or any other value leaves the paint's setting alone. The exception is skew,
 * which is reset to upright while drawing. Parcelling writes and reads weight, decoration and size
 * in the same order; skew is not parcelled, so an unparcelled span draws upright.
 */
package com.bralevan.base.utils;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

/**
 * Description : 设置大小，粗细，删除线，斜体
 */
public class TextFontSpan extends AbsoluteSizeSpan{
    public static final int WEIGHT_NORMAL = 400;//正常,默认
    public static final int WEIGHT_BOLD = 750;//加粗
    /**
     * Compared only for equality against skew; it is not a font weight.
     */
    public static final int SKEW_ITALIC = 1000;//斜体
    public static final int DECORATION_NONE = 0;//正常,默认
    public static final int DECORATION_UNDERLINE = 1;//下划线
    public static final int DECORATION_STRIKE = 2;//删除线
    /**
     * Matches no branch, so the paint's underline and strikethrough stay as they were.
     */
    public static final int DECORATION_OTHER = 3;

    private int size = -1;
    private int weight = -1;
    private int decoration = -1;
    /**
     * -1 marks a field as unset.
     */
    private int skew = -1;

    protected TextFontSpan(int size, boolean dip) {
        // The four-argument constructor passes dip false, so size is in pixels.
        super(size, dip);
    }

    public TextFontSpan(Parcel src) {
        super(src);
        // Must read in the order writeToParcel writes, after the superclass's own fields.
        weight = src.readInt();
        decoration = src.readInt();
        size = src.readInt();
    }

    /**
     *
     * @param size 字体像素大小,暂时只支持px
     * @param decoration 下划线，删除线
     * @param weight 加粗，正常
     * @param skew 斜体，默认正常
     */
    public TextFontSpan(int size, int decoration, int weight, int skew) {
        // size goes both to AbsoluteSizeSpan and to this.size, which decides whether it is
        // applied.
        this(size, false);
        this.size = size;
        this.weight = weight;
        this.decoration = decoration;
        this.skew = skew;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(weight);
        dest.writeInt(decoration);
        dest.writeInt(size);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A negative size skips the superclass, so the paint keeps its existing text size.
        if (size >= 0)
            super.updateDrawState(ds);
        if (weight == WEIGHT_BOLD)
            ds.setFakeBoldText(true);
        else if (weight == WEIGHT_NORMAL)
            ds.setFakeBoldText(false);

        if (decoration == DECORATION_NONE) {
            ds.setStrikeThruText(false);
            ds.setUnderlineText(false);
        } else if (decoration == DECORATION_STRIKE) {
            ds.setStrikeThruText(true);
            ds.setUnderlineText(false);
        } else if (decoration == DECORATION_UNDERLINE) {
            ds.setStrikeThruText(false);
            ds.setUnderlineText(true);
        }
        if(skew == SKEW_ITALIC){
            // -0.5 shears glyphs so they slant like italics; any other skew value resets the text
            // to upright.
            ds.setTextSkewX(-0.5f);
        }else{
            ds.setTextSkewX(0f);
        }
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        // Mirrors updateDrawState so measured widths match the drawn style, but skew is not
        // applied here.
        if (size >= 0)
            super.updateMeasureState(ds);
        if (weight == WEIGHT_BOLD)
            ds.setFakeBoldText(true);
        else if (weight == WEIGHT_NORMAL)
            ds.setFakeBoldText(false);

        if (decoration == DECORATION_NONE) {
            ds.setStrikeThruText(false);
            ds.setUnderlineText(false);
        } else if (decoration == DECORATION_STRIKE) {
            ds.setStrikeThruText(true);
            ds.setUnderlineText(false);
        } else if (decoration == DECORATION_UNDERLINE) {
            ds.setStrikeThruText(false);
            ds.setUnderlineText(true);
        }
    }
}
