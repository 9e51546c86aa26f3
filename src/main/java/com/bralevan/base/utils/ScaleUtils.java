/*
 * Sizes images for the screen from a 750-pixel-wide design draft and the device's screen width,
 * returning the result in a ScaleRatio. When both sides are computed, one is derived from the
 * other to keep the source aspect ratio. On a zero size or a null context, scaleToDesign returns
 * null and the other ScaleRatio methods return 0×0.
 */
package com.bralevan.base.utils;

import android.content.Context;

/**
 * Description : 图片缩放计算工具
 */
public class ScaleUtils {

    //设计稿宽度，以750来计算
    public static final int DESIGN_WIDTH = 750;

    /**
     * 根据设计稿，计算图片在当前屏幕分辨率下的显示尺寸
     */
    public static ScaleRatio scaleToDesign(int width, int height, int designWidth, Context context) {
        if (width == 0 || context == null ) {
            return null;
        }
        ScaleRatio ratio = new ScaleRatio();
        // The image's share of the design width: a 375-wide image on a 750 design is 0.5, so on a
        // 1080-pixel screen newWidth is 540, and a 375×300 source gets a ratio of 0.8 and
        // newHeight 432.
        float radio = width / (float) (designWidth == 0 ? DESIGN_WIDTH : designWidth);
        float heightratio = height / (float) width;
        ratio.newWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * radio);
        ratio.newHeight = (int)  (heightratio * ratio.newWidth);
        return ratio;
    }

    public static ScaleRatio scaleByMargin(int width, int height, int margin, Context context) {
        ScaleRatio ratio = new ScaleRatio();
        if (width == 0 || height == 0 || context == null) {
            return ratio;
        }
        float r = width / (float) height;
        // Width is the share of the screen left after margin design pixels: margin 30 on a
        // 1080-pixel screen gives 1080 × 720/750, so 1036. The height follows the source ratio.
        ratio.newWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * ((DESIGN_WIDTH - margin) / (float) DESIGN_WIDTH));
        ratio.newHeight = (int) (ratio.newWidth / r);
        return ratio;
    }

    /**
     * Same width as scaleByMargin, without a height; a null context throws.
     */
    public static int widthByMargin(int margin, Context context) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * ((DESIGN_WIDTH - margin) / (float) DESIGN_WIDTH));
    }

    public static ScaleRatio scaleByRatio(int width, int height, int margin, int rate, Context context) {
        ScaleRatio ratio = new ScaleRatio();
        if (width == 0 || height == 0 || context == null) {
            return ratio;
        }
        float r = width / (float) height;
        // Like scaleByMargin, but split among rate items: margin 30 and rate 2 on a 1080-pixel
        // screen give 518. rate must be positive.
        ratio.newWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * ((DESIGN_WIDTH - (float) margin) / (rate * DESIGN_WIDTH)));
        ratio.newHeight = (int) (ratio.newWidth / r);
        return ratio;
    }

    public static ScaleRatio scaleFixedWidth(int width, int height, int designWidth, Context context) {
        ScaleRatio ratio = new ScaleRatio();
        if (width == 0 || height == 0 || context == null) {
            return ratio;
        }
        if(designWidth == 0 ){
            designWidth = DESIGN_WIDTH;
        }
        float r = width / (float) height;
        // The width is the design width itself, not converted to screen pixels: a 400×200 source
        // with designWidth 0 gives 750×375.
        ratio.newWidth = designWidth;
        ratio.newHeight = (int) (ratio.newWidth / r);
        return ratio;
    }

    public static ScaleRatio scaleByHeight(int width, int height, int targetHeight, Context context) {
        ScaleRatio ratio = new ScaleRatio();
        if (width == 0 || height == 0 || targetHeight == 0 || context == null) {
            return ratio;
        }
        // The ratio uses the source aspect ratio, so newWidth scales with targetHeight.
        float r = width / (float) height;
        ratio.newHeight = targetHeight;
        // A 400×200 source at targetHeight 100 gives width 200.
        ratio.newWidth = (int) ( ratio.newHeight * r);
        return ratio;
    }

    // 按设计稿宽度的比例换算为屏幕像素
    public static int widthPercent(int percent, Context context){
        // percent is a width in design pixels: 375 gives half the screen width.
        return (int) (context.getResources().getDisplayMetrics().widthPixels * (percent / (float) DESIGN_WIDTH));
    }

    public static class ScaleRatio {
        /**
         * These stay 0 when the inputs are rejected.
         */
        public int newWidth;
        public int newHeight;

        @Override
        public String toString() {
            return "Ratio{" +
                    "newWidth=" + newWidth +
                    ", newHeight=" + newHeight +
                    '}';
        }
    }
}
