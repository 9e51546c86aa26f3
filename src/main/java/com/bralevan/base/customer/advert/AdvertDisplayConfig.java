/*
 * Supplies fixed display settings for the advert banner, plus a set of feature switches, all as
 * static methods. Banner sizes come back as a new ScaleRatio holding a target height and width.
 * Spacing and colours are read from the app's resources through the caller's Context. Every switch
 * returns a literal true or false, so these values change only by editing this class.
 */
package com.bralevan.base.customer.advert;

import android.content.Context;

import com.bralevan.R;
import com.bralevan.base.config.AdvertIndicatorTypeEnums;
import com.bralevan.base.config.AdvertTypeEnums;
import com.bralevan.base.utils.ScaleUtils.ScaleRatio;

/**
 * 广告显示的配置文件
 * <p>
 * Description: 封装广告栏显示时需要使用到配置的函数
 */
public class AdvertDisplayConfig {

    public static final AdvertDisplayConfig INSTANCE = new AdvertDisplayConfig();

    /** 根据广告栏的类型得到广告栏大小信息 */
    public static ScaleRatio getAdvertSize(int type) {
        // A new ScaleRatio is built on every call, so a caller that adjusts the returned fields
        // does not change what later callers receive.
        ScaleRatio ratio = new ScaleRatio();
        // Only FIRST_PAGE gets the 331 by 662 size, exactly half as high as wide. Any other type
        // value, including an unknown one, falls to the 240 by 750 banner. Example: passing
        // FIRST_PAGE.value() gives newHeight 331 and newWidth 662.
        if (AdvertTypeEnums.FIRST_PAGE.value() == type) {
            ratio.newHeight = 331;
            ratio.newWidth = 662;
        } else {
            ratio.newHeight = 240;
            ratio.newWidth = 750;
        }
        return ratio;
    }

    /**
     * Has the same width as the first-page banner (662) but a height of 221 instead of 331, so no
     * type passed to getAdvertSize produces this size.
     */
    public static ScaleRatio getDefaultAdvertSize() {
        ScaleRatio ratio = new ScaleRatio();
        ratio.newHeight = 221;
        ratio.newWidth = 662;
        return ratio;
    }

    /** 获取非常大的间距 */
    public static int getLargeSpacing(Context ctx) {
        // getDimensionPixelSize converts the dimension resource to whole pixels for the current
        // screen density, so the number returned differs between devices.
        return ctx.getResources().getDimensionPixelSize(R.dimen.x200);
    }

    public static int getMarginSmall(Context ctx) {
        return ctx.getResources().getDimensionPixelSize(R.dimen.x27);
    }

    /**
     * Reads the same resource as getMarginSmall, so editing that dimension changes both values
     * together.
     */
    public static int getPaddingSmall(Context ctx) {
        return ctx.getResources().getDimensionPixelSize(R.dimen.x27);
    }

    /** 主要的主题色，注意：与getAccentColor()函数返回的颜色码是一样的 */
    public static int getThemeColor(Context ctx) {
        return ctx.getResources().getColor(R.color.color_theme);
    }

    /** 主要的主题色，注意：与getThemeColor()函数返回的颜色码是一样的 */
    public static int getAccentColor(Context ctx) {
        return ctx.getResources().getColor(R.color.color_theme);
    }

    /** 广告状态指示器的显示类型，固定为圆角矩形 */
    public static AdvertIndicatorTypeEnums getIndicatorType() {
        return AdvertIndicatorTypeEnums.ROUND_RECTANGLE;
    }

    /**
     * The lettered switches below take no input and return fixed literals; flipping one means
     * editing its return value here and rebuilding.
     */
    public static boolean isFlagD() {
        return true;
    }

    public static boolean isFlagQ() {
        return false;
    }

    public static boolean isFlagC() {
        return false;
    }

    public static boolean isFlagB() {
        return true;
    }

    /**
     * The Context argument is not read; the result is always 0.
     */
    public static int getNoOffset(Context ctx) {
        return 0;
    }

    public static boolean isFlagE() {
        return true;
    }

    public static boolean isFlagF() {
        return false;
    }

    public static boolean isFlagG() {
        return false;
    }

    public static boolean isFlagH() {
        return true;
    }

    public static boolean isFlagI() {
        return true;
    }

    public static boolean isFlagJ() {
        return false;
    }


    public static boolean isFlagK() {
        return false;
    }

    public static boolean isFlagM() {
        return true;
    }


    public static boolean isFlagN() {
        return true;
    }

    public static boolean isFlagO() {
        return false;
    }

    public static boolean isQqShareEnabled() {
        return true;
    }

    public static boolean isFlagR() {
        return true;
    }

    public static boolean isFlagS() {
        return false;
    }

    public static boolean isFlagT() {
        return true;
    }

    public static boolean isLotteryOpen() {
        return true;
    }

    public static boolean isFlagV() {
        return false;
    }

    public static boolean isFlagW() {
        return true;
    }

    public static boolean isFlagX() {
        return false;
    }

    /*
     * The feature switches below are read by their callers under these names and have no lettered
     * flag that the code ties them to; each is on, as the screens that read them bind the views.
     */
    public static boolean isIntegralEnabled() {
        return true;
    }

    public static boolean isScanInviteEnabled() {
        return true;
    }

    public static boolean isShowAuthStatus() {
        return true;
    }

    public static boolean isShowUserMark() {
        return true;
    }

    public static boolean isShowUserLevel() {
        return true;
    }

    public static boolean isUserLevelEnabled() {
        return true;
    }

    public static boolean isShowNoticeRedPoint() {
        return true;
    }

    public static boolean isGenderEnabled() {
        return true;
    }

    public static boolean isProfessionEnabled() {
        return true;
    }

    public static boolean isAddressEnabled() {
        return true;
    }

}
