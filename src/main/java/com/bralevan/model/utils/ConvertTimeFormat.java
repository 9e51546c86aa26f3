/*
 * Converts date and time strings between the app's display forms, mostly with substring and
 * replace at fixed positions rather than by parsing, and turns epoch milliseconds into relative
 * labels or split calendar fields. The SimpleDateFormat-based methods parse and reformat, and
 * return an empty string when parsing fails. Several methods read the current date, so their
 * result depends on when they run. normalToMd2 and formatTime2MD both reassign the shared static
 * mCanlendar before using it.
 */
package com.bralevan.model.utils;

import android.text.TextUtils;

import com.bralevan.model.common.model.CustomDateTimeInfo;
import com.framework.lib.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description 公共时间处理工具
 */
public class ConvertTimeFormat {

    /**
     * 输入格式为：2014.07.31
     */
    public static String specialToYmd(String time) {
        // The dot is escaped because split takes a regex. A one-digit month or day gets a leading
        // zero, so "2014.7.1" becomes "2014-07-01". Fewer than three parts returns "", and a
        // non-numeric part throws NumberFormatException.
        String[] arr = time.split("\\.");
        int lenth = arr.length;
        String str = "";
        if (lenth > 2) {
            str = arr[0] + "-";
            str += Integer.valueOf(arr[1]) > 9 ? arr[1] : "0" + arr[1];
            str += "-";
            str += Integer.valueOf(arr[2]) > 9 ? arr[2] : "0" + arr[2];
        }
        return str;
    }


    /**
     * 输入格式为：2014-07-31
     * 输出格式为：2014-07-31
     */
    public static String SplitToYmd(String time) {
        String str = "";
        // Keeps the first ten characters; null or shorter input gives "".
        if (time != null && time.length() > 9) {
            str = time.substring(0, 10);
        }

        return str;
    }


    /**
     * 输入格式为：2014-07-31 09:23:00
     * 输出格式为：2014-07-31 09:23
     */
    public static String SplitToYmdHM(String time) {
        String str = "";
        if (time != null && time.length() > 9) {
            // Drops the last three characters, so "2014-07-31 09:23:00" becomes "2014-07-31
            // 09:23". The only guard is a length of at least ten.
            str = time.substring(0, time.length() - 3);
        }

        return str;
    }

    /**
     * 输入格式为：2014-7-1
     * 输出格式为：2014.7.1
     */
    public static String normalToYmd(String time) {
        String str = "";
        // Cuts to ten, nine or eight characters; anything shorter stays "". Replacing "-" before
        // ".0" is what strips leading zeros: "2014-07-01" becomes "2014.07.01" and then
        // "2014.7.1".
        if (!TextUtils.isEmpty(time)) {
            if (time.length() > 9) {
                str = time.substring(0, 10);
            } else if (time.length() == 9) {
                str = time.substring(0, 9);
            } else if (time.length() == 8) {
                str = time.substring(0, 8);
            }

            str = str.replace("-", ".").replace(".0", ".");
        }
        return str;
    }

    /**
     * 输入格式为：2014-07-31
     * 输出格式为：2014-7-31
     */
    public static String normalToYmd2(String time) {
        String str = "";
        if (time != null && time.length() > 9) {
            str = time.substring(0, 10);
            // "2014-07-01" becomes "2014-7-1".
            str = str.replace("-0", "-");
        }

        return str;
    }


    /**
     * 输入格式为：2014-07-31
     * 输出格式为：7.31
     */
    public static String normalToMd(String time) {
        String str = "";
        if (time != null && time.length() > 9) {
            // "2014-07-31" becomes "2014.7.31", and substring(5) then removes the four-digit year
            // and its dot, leaving "7.31".
            str = time.substring(0, 10).replace("-", ".").replace(".0", ".");
            str = str.substring(5);
        }

        return str;
    }


    /**
     * 输入格式为：2014-07-31 00:00:00
     * 输出格式为：2014-7-31，昨天或今天
     */
    public static String normalToMd2(String time) {
        String str = "";

        if (!StringUtils.isEmpty(time)) {
            // Only the part before the first space is compared with yesterday and today in
            // yyyy-MM-dd form. roll changes only the day of year and leaves the year as it is.
            String[] arr = time.split(" ");
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            mCanlendar = Calendar.getInstance();
            mCanlendar.roll(Calendar.DAY_OF_YEAR, -1);

            if (arr[0].equals(df.format(mCanlendar.getTime()))) {
                return "昨天";
            }

            mCanlendar = Calendar.getInstance();
            if (arr[0].equals(df.format(mCanlendar.getTime()))) {
                return "今天";
            }

            // Needs at least ten characters whenever the date is neither today nor yesterday;
            // otherwise substring throws.
            str = time.substring(0, 10);
            str = str.replace("-0", "-");
        }

        return str;
    }


    /**
     * 输入格式为：2014-07-31 17:39 或 2014-07-31 17:39:26
     * 输出格式为：2014-7-31 17:39
     */
    public static String normalToYmdhm(String time) {
        String str = "";
        // "2014-07-31 09:05:10" is cut to "2014-07-31 09:05" and becomes "2014-7-31 9:05". The
        // leading zero of the hour is removed, but not that of the minutes.
        if (time != null && time.length() > 15) {
            str = time.substring(0, 16);
            str = str.replace("-0", "-").replace(" 0", " ");
        }
        return str;
    }


    /**
     * 输入格式为：2014-07-31 17:39:26
     * 输出格式为：7-31 17:39
     */
    public static String normalToMdhm(String time) {
        String str = "";
        if (time != null && time.length() > 15) {
            // The seconds must be present. "2014-07-31 17:39:26" becomes "2014-7-31 17:39:26", and
            // the range from 5 to length-3 removes the year and the seconds, giving "7-31 17:39".
            time = time.replace("-0", "-");
            str = time.substring(5, time.length() - 3);
            str = str.replace(" 0", " ");
        }
        return str;
    }


    /**
     * 输入格式为：2014.8.01 09:01
     * 输出格式为：8.1 09:01
     */
    public static String specialToHm(String time) {
        // ".0" only matches after a dot, so "2014.8.01 09:01" becomes "2014.8.1 09:01", and
        // substring(5) gives "8.1 09:01".
        String str = time.replace("-", ".").replace(".0", ".");
        if (str.length() > 5) {
            str = str.substring(5, str.length());
        }

        return str;
    }


    /**
     * 输入格式为：2014-7-31 17:39:26
     * 输出格式为：17:39（当天）或 14.7.31
     */
    public static String exchangeTimeFormat(String time) {
        // Today is built as unpadded "y.M.d" so it matches the input once that is normalized the
        // same way.
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR); // 获取当前年份
        int month = mCalendar.get(Calendar.MONTH) + 1;// 获取当前月份
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);// 获取当月第几天
        String date = year + "." + month + "." + day;

        String str = time.replace("-", ".").replace(".0", ".");
        String[] arr = str.split(" ");
        // The input must contain a space, or arr[1] is out of bounds. A match gives "17:39" from
        // "17:39:26"; any other day drops the century, so "2014.7.31" becomes "14.7.31".
        if (arr[0].equals(date)) {
            return arr[1].substring(0, arr[1].length() - 3);
        } else {
            return arr[0].substring(2, arr[0].length());
        }
    }


    /**
     * 输入格式为：2014年7月
     * 输出格式为：201407
     */
    public static String chineseTimeFormat(String time) {
        String str = "";

        // The month lies between index 5 and the last character, skipping the year marker and the
        // month marker. "2014年7月" gives "7", which is padded to "07", giving "201407".
        String year = time.substring(0, 4);
        String month = time.substring(5, time.length() - 1);
        month = (month.length() == 1 ? "0" + month : month);

        str = year + month;

        return str;
    }


    /**
     * 输入格式为：2014年7月
     * 输出格式为：2014
     */
    public static String chinestTimeFormat2(String time) {
        String str = "";

        // The first four characters are the year; for input like "2014年7月" the replaces don't
        // shift them.
        str = time.replace("月", "").replace("日", "").substring(0, 4);

        return str;
    }

    /**
     * Keeps the first sixteen characters, yyyy-MM-dd HH:mm, unchanged; null or shorter input gives
     * "".
     */
    public static String subToYmdhm(String time) {
        String str = "";
        if (time != null && time.length() > 15) {
            str = time.substring(0, 16);
        }
        return str;
    }

    /**
     * The millisecond spans are ints; one day is 86,400,000, which fits.
     */
    private final static int CAL_DAYS = 24 * 60 * 60 * 1000;
    private final static int CAL_HOURS = 60 * 60 * 1000;
    private final static int CAL_MINUTES = 60 * 1000;

    /**
     * Shared formatters read by formatTime2TZY for the month and year comparisons.
     */
    private static SimpleDateFormat formatYear = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
    private static SimpleDateFormat formatM = new SimpleDateFormat("yyyy-MM");
    private static SimpleDateFormat formatH = new SimpleDateFormat("HH:mm");


    /**
     * 格式化距离现在的时间
     */
    public static String formatTime2TZY(Long time) {
        // Steps are checked from newest to oldest, and the first match wins. A null time fails on
        // unboxing, and the catch returns "".
        try {
            int days2today, months2today, months2time;

            // 当前时间
            Calendar calendar = Calendar.getInstance();

            // 今天是几月
            months2today = calendar.get(Calendar.MONTH) + 1;

            // 今天已过去的毫秒数
            int dayp = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60
                    + calendar.get(Calendar.SECOND);
            // dayp counts whole seconds since local midnight and ignores the current millisecond,
            // so times - dayp is today's midnight to within a second.
            dayp *= 1000;

            calendar.setTimeInMillis(time);// 传进来的时间
            months2time = calendar.get(Calendar.MONTH) + 1;

            long times = System.currentTimeMillis();

            StringBuffer string = new StringBuffer();

            // A time in the future gives negative minutes and so falls into the first case.
            int minutes = (int) ((times - time) / CAL_MINUTES);

            if (minutes < 1L) {
                return "刚刚";
            } else if (minutes < 60L) {
                string.append(minutes).append("分钟前");
                return string.toString();
            }

            // 今天零点的时间
            long m = times - dayp;
            // Anything since midnight is reported in whole hours; three hours and fifty minutes
            // ago gives "3小时前".
            if (time >= m) {
                String hour = String.valueOf((times - time) / CAL_HOURS);
                string.append(hour).append("小时前");
                return string.toString();
            } else if (time >= m - CAL_DAYS) {
                string.append("昨天");
                return string.toString();
            } else if (time >= m - 2 * CAL_DAYS) {
                string.append("前天");
                return string.toString();
            } else if (formatM.format(new Date()).equals(formatM.format(time))) {
                // At 10:00 on the 15th, a time at 12:00 on the 5th is 9.5 days before midnight;
                // the cast gives 9, plus 1 gives "10天前".
                days2today = (int) ((m - time) / CAL_DAYS) + 1;
                string.append(days2today).append("天前");
                return string.toString();
            } else if (formatY.format(new Date()).equals(formatY.format(time))) {
                // Only calendar months are subtracted: March against January gives "2个月前",
                // whatever the day.
                int months = months2today - months2time;
                string.append(months).append("个月前");
                return string.toString();
            } else {
                // Earlier years show only the year, such as "2013年".
                string.append(formatY.format(new Date(time))).append("年");
                return string.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 按<code>yyyy-MM-dd</code>解析并重新格式化
     *
     * @param time
     * @return 格式化后的日期，解析失败时返回空串
     */
    public static String formatTime2yyyyMMdd(String time) {


        try {
            // parse accepts single-digit fields, so "2014-7-1" comes back as "2014-07-01".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(sdf.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }


    /**
     * 按<code>yyyy-M-d HH:mm</code>解析并重新格式化
     *
     * @param time
     * @return 格式化后的时间，解析失败时返回空串
     */
    public static String formatTime2yyyyMdHHmm(String time) {


        try {
            // Reformats with unpadded month and day, so "2014-07-01 09:05" becomes "2014-7-1
            // 09:05".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm");

            return sdf.format(sdf.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 按<code>yyyy-M-d HH:mm:ss</code>解析并重新格式化
     *
     * @param time
     * @return 格式化后的时间，解析失败时返回空串
     */
    public static String formatTime2yyyyMdHHmmss(String time) {


        try {
            // Same as above, with seconds kept.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm:ss");

            return sdf.format(sdf.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 将 serviceDay 规范为<code>yyyy-M-d</code>，并填充<code>M-d</code>格式的 serviceDayStr 和 weekDay
     *
     * @param timeInfo
     */
    public static void formatTime2MD(CustomDateTimeInfo timeInfo) {
        // One formatter is reused. It first normalizes serviceDay as yyyy-M-d, then switches to
        // M-d for serviceDayStr and for every comparison. The comparisons therefore look at month
        // and day only. A ParseException leaves all fields unchanged; a null serviceDay is not
        // caught.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        try {
            Date date = sdf.parse(timeInfo.serviceDay);
            timeInfo.serviceDay = sdf.format(date);
            sdf.applyPattern("M-d");
            timeInfo.serviceDayStr = sdf.format(date);

            //处理今天明天后天
            mCanlendar = Calendar.getInstance();
            if (timeInfo.serviceDayStr.equals(sdf.format(mCanlendar.getTime()))) {
                timeInfo.weekDay = "今天";
            } else {

                // Each roll moves one more day forward, so the second roll reaches the day after
                // tomorrow.
                mCanlendar.roll(Calendar.DAY_OF_YEAR, +1);
                if (timeInfo.serviceDayStr.equals(sdf.format(mCanlendar.getTime()))) {
                    timeInfo.weekDay = "明天";
                } else {
                    mCanlendar.roll(Calendar.DAY_OF_YEAR, +1);
                    if (timeInfo.serviceDayStr.equals(sdf.format(mCanlendar.getTime()))) {
                        timeInfo.weekDay = "后天";
                    } else {

                        mCanlendar.setTime(date);
                        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 maps
                        // Sunday to 0 and Saturday to 6.
                        int week = (mCanlendar.get(Calendar.DAY_OF_WEEK) - 1);
                        if (week < 0) {
                            week = 0;
                        }
                        if (week == 0) {
                            timeInfo.weekDay = "周日";
                        } else if (week == 1) {
                            timeInfo.weekDay = "周一";
                        } else if (week == 2) {
                            timeInfo.weekDay = "周二";
                        } else if (week == 3) {
                            timeInfo.weekDay = "周三";
                        } else if (week == 4) {
                            timeInfo.weekDay = "周四";
                        } else if (week == 5) {
                            timeInfo.weekDay = "周五";
                        } else if (week == 6) {
                            timeInfo.weekDay = "周六";
                        }
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shared by normalToMd2 and formatTime2MD, each of which reassigns it before use.
     */
    public static Calendar mCanlendar = Calendar.getInstance();

    /**
     * Returns {year, English month abbreviation, two-digit day, Chinese weekday}; for 2014-07-01
     * that is {"2014", "Jul", "01", "星期二"}.
     */
    public static String[] convetTime(long dateTime) {
        String[] arraytime = new String[4];
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(dateTime);

        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int date = mCalendar.get(Calendar.DATE);
        int day = mCalendar.get(Calendar.DAY_OF_WEEK);

        arraytime[0] = "" + year;
        switch (month) {
            case 1:
                arraytime[1] = "Jan";
                break;
            case 2:
                arraytime[1] = "Feb";
                break;
            case 3:
                arraytime[1] = "Mar";
                break;
            case 4:
                arraytime[1] = "Apr";
                break;
            case 5:
                arraytime[1] = "May";
                break;
            case 6:
                arraytime[1] = "Jun";
                break;
            case 7:
                arraytime[1] = "Jul";
                break;
            case 8:
                arraytime[1] = "Aug";
                break;
            case 9:
                arraytime[1] = "Sep";
                break;
            case 10:
                arraytime[1] = "Oct";
                break;
            case 11:
                arraytime[1] = "Nov";
                break;
            case 12:
                arraytime[1] = "Dec";
                break;
        }

        if (date < 10) {
            arraytime[2] = "0" + date;
        } else {
            arraytime[2] = "" + date;
        }
        switch (day) {
            case 1:
                arraytime[3] = "星期日";
                break;
            case 2:
                arraytime[3] = "星期一";
                break;
            case 3:
                arraytime[3] = "星期二";
                break;
            case 4:
                arraytime[3] = "星期三";
                break;
            case 5:
                arraytime[3] = "星期四";
                break;
            case 6:
                arraytime[3] = "星期五";
                break;
            case 7:
                arraytime[3] = "星期六";
                break;
        }
        return arraytime;
    }

}
