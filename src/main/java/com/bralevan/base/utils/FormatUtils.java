/*
 * String helpers for dates held as digit strings, amounts in cents, thousands separators and
 * decimal sums. Most methods catch any exception and return a default such as "" or "0", or the
 * input itself, instead of throwing.
 */
package com.bralevan.base.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FormatUtils {
    /**
     * These two formats are shared static instances used only by toShortDate.
     */
    private static SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM.dd");
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");

    /**
     * "20240315" is parsed and formatted as "03.15"; null or unparseable input leaves "".
     */
    public static String toShortDate(String longDateString) {
        String monthDay = "";
        try {
            Date date = DATE_FORMAT.parse(longDateString);
            monthDay = MONTH_DAY_FORMAT.format(date.getTime());
        } catch (Exception ignored) {
        } finally {
        }
        return monthDay;
    }

    public static String getMonthDay(String longDateString){
        String monthDay = "";
        try {
            // Keeps everything after the first four characters, so "20240315" gives "0315". The
            // next step drops one leading zero, giving "315". Input of four characters or fewer
            // gives "".
            if (!TextUtils.isEmpty(longDateString) && longDateString.length() > 4)
                monthDay = longDateString.substring(4, longDateString.length()); // 获取月日
            if (monthDay.indexOf("0") == 0)
                monthDay = monthDay.substring(1 , monthDay.length());
        } catch (Exception ignored) {
        } finally {
        }
        return monthDay;
    }

    public static String getYear(String longDateString){
        String year = "";
        try {
            // The input must be longer than four characters: "20240315" gives "2024", but "2024"
            // alone gives "".
            if (!TextUtils.isEmpty(longDateString) && longDateString.length() > 4)
                year = longDateString.substring(0, 4); // 获取年份
        } catch (Exception ignored) {
        } finally {
        }
        return year;
    }

    public static String centsToYuan(String cents) {
        String yuan = "0";

        try {
            if (TextUtils.isEmpty(cents))
                cents = "0";
            // Divides by 100 exactly and fixes two decimals: "12345" gives "123.45" and "5" gives
            // "0.05". setScale(2) has no rounding mode, so "0.5" (0.005) throws; that exception
            // and non-numeric input are caught, and "0" is returned.
            yuan = new BigDecimal(cents).divide(new BigDecimal(100)).setScale(2).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return yuan;
    }

    /**
     * 千分位格式化(例1000-->1,000)
     * @param integer 需要格式化的数字
     */
    public static String formatThousands(int integer) {
        try {
            // ",###" groups digits by three: 300000 gives "300,000" and -1234 gives "-1,234".
            DecimalFormat df = new DecimalFormat(",###");
            String formatter = df.format(integer);// "300,000"
            return formatter;
        } catch (Exception e) {
            return String.valueOf(integer);
        }
    }

    /**
     * 千分位格式化(例1000-->1,000)
     * @param integer 需要格式化的数字
     */
    public static String formatThousandsString(String integer) {
        String money = "0";
        if (TextUtils.isEmpty(integer))
            integer = "0";
        try {
            // Text that is not an int, such as "12.5" or a value beyond the int range, is returned
            // unchanged. Empty input becomes "0".
            int mulv = Integer.parseInt(integer);
            money = formatThousands(mulv);
        } catch (Exception ignored) {
            money = integer;
        }
        return money;
    }

    /**
     * 传入两个数字字符串相加，返回相加结果
     * @param addend1 被加数
     * @param addend2 加数
     * @return 返回相加结果
     */
    public static String addDecimals(String addend1, String addend2) {
        String sum = "";

        try {
            if (addend1 == null || TextUtils.isEmpty(addend1)) {
                addend1 = "0";
            }

            if (addend2 == null || TextUtils.isEmpty(addend2)) {
                addend2 = "0";
            }

            BigDecimal bigDecimal1 = new BigDecimal(addend1);
            BigDecimal bigDecimal2 = new BigDecimal(addend2);
            // Adds exactly, keeping scale: "1.10" plus "2" gives "3.10". Non-numeric input makes
            // the method return "".
            sum = String.valueOf(bigDecimal1.add(bigDecimal2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sum;
    }

    /**
     * 传入整型日期，格式化成YYYY年MM月
     * @param yearMonth 整型日期
     * @return
     */
    public static String formatYearMonth(String yearMonth) {
        String result = "";
        if (!TextUtils.isEmpty(yearMonth) && yearMonth.length() >= 6) {
            // "202403" gives "2024年03月". Characters past the sixth are ignored, and shorter input
            // gives "".
            result = yearMonth.substring(0, 4) + "年" + yearMonth.substring(4, 6) + "月";
        }

        return result;
    }
}
