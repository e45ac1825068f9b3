/*
 * Static helpers that turn numbers, durations and dates into display text, mostly Chinese, and
 * test document numbers and spelled names against fixed patterns. The methods keep no state and do
 * not call one another, so they can be used in any order. The only shared data are the two numeral
 * tables read by the Chinese numeral formatter. Date arithmetic relies on Calendar and
 * commons-lang DateUtils. Duration text comes from integer division or DurationFormatUtils, and
 * the checks use whole-string regular expressions.
 */
package com.jalvetix.smeclient.util;

import com.jalvetix.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

public class StringUtils {

    /**
     * 将double类型的值转换为字符串类型 如果是2000.0则转为2000,如果是2000.99999，则不转换
     * @param aDouble 被转换的double值
     * @return
     */
    public static String convertDoubleToString(double aDouble) {
        String value = "";
        // A value equal to its own floor has no fractional part, so it is printed through a long
        // cast with no ".0". For example, 35.0 becomes "35", while 35.25 keeps Double.toString's
        // form, "35.25".
        if (Math.floor(aDouble) == aDouble) {
            long intVal = (long)aDouble;
            value = Long.toString(intVal);
        } else {
            value = Double.toString(aDouble);
        }

        return value;
    }

    /**
     * 计算2个日期之间的天数间隔
     * @param from 起始
     * @param to 结束
     * @return 天数
     */
    public static int calculateDayDifference(Calendar from, Calendar to) {
        if (from == null || to == null) {
            return 0;
        }

        // If from is later than to on a different calendar day, the result is -1. If both fall on
        // the same day, the loop below stops at once and returns 0.
        if (from.after(to) && !DateUtils.isSameDay(from, to)) {
            return -1;
        }

        int dayDiff = 0;

        // The loop advances fromDate, so clones keep the caller's Calendar objects unchanged.
        Calendar fromDate = (Calendar) from.clone();
        Calendar toDate = (Calendar) to.clone();
        Logger.e("fromDate is "+fromDate);
        Logger.e("toDate is "+toDate);
        // Counts one step per day until both fall on the same calendar day; for example, Jan 30 to
        // Feb 2 gives 3. The time of day is ignored because the DateUtils comparison only looks at
        // the date.
        while (!DateUtils.isSameDay(fromDate, toDate)) {
            fromDate.add(Calendar.DATE, 1);
            dayDiff++;
        }

        return dayDiff;
    }

    /**
     * 判断2个日期是否为同一天
     * @param d1 日期1
     * @param d2 日期2
     * @return 如果是同一天返回true,否则返回false
     */
    public static boolean isSameDay(Calendar d1, Calendar d2){
        boolean ret = false;
        Logger.e("isSameDay() -- start");
        // Compares the year, month and day-of-month fields one level at a time and returns false
        // at the first mismatch. The month_ variables are reused for the day values further down.
        int year_1 = d1.get(Calendar.YEAR);
        int year_2 = d2.get(Calendar.YEAR);
        Logger.e("isSameDay() -- year-first is "+year_1);
        Logger.e("isSameDay() -- year-second is "+year_2);
        if(year_1 == year_2){
            // 是否同一天
            int month_1 = d1.get(Calendar.MONTH);
            int month_2 = d2.get(Calendar.MONTH);
            Logger.e("isSameDay() -- month-first is "+month_1);
            Logger.e("isSameDay() -- month-second is "+month_2);
            if(month_1 == month_2){
                month_1 = d1.get(Calendar.DAY_OF_MONTH);
                month_2 = d2.get(Calendar.DAY_OF_MONTH);
                Logger.e("isSameDay() -- month-first is "+month_1);
                Logger.e("isSameDay() -- month-second is "+month_2);
                if(month_1 == month_2){
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     *
     * 生成时长的描述 <BR>
     * @param durationInMilliSeconds 毫秒数
     * @return 以小时m分钟的描述
     */
    public static String convertDurationDesc(long durationInMilliSeconds){
        // Seconds are dropped by the integer division. For example, 5,400,000 ms is 90 minutes,
        // which gives "1时30分". Anything under one minute produces an empty string.
        int duration = (int) (durationInMilliSeconds / 1000 / 60);
        int hour =  duration / 60;
        int minute = duration % 60;
        StringBuilder descBuilder = new StringBuilder();
        if(hour != 0){
            descBuilder.append(hour).append("时");
        }
        if(minute > 0){
            descBuilder.append(minute).append("分");
        }
        return descBuilder.toString();
    }

    /**
     *
     * 生成时长的描述 <BR>
     * @param duration 格式 12:12
     * @return 以小时m分钟的描述
     */
    public static String convertDurationDesc(String duration){
        if (org.apache.commons.lang3.StringUtils.isEmpty(duration)) {
            return null;
        }

        int hour;
        int minute;
        // A missing or non-numeric part is caught and counted as 0. For example, "2" gives "2时"
        // and "0:00" gives "". Null or empty input returns null instead of text.
        String[] times = duration.split(":");

        try {
            hour =  Integer.parseInt(times[0]);
        } catch (Exception e) {
            hour = 0;
        }

        try {
            minute = Integer.parseInt(times[1]);
        } catch (Exception e) {
            minute = 0;
        }

        StringBuilder descBuilder = new StringBuilder();
        if(hour > 0){
            descBuilder.append(hour).append("时");
        }
        if(minute > 0){
            descBuilder.append(minute).append("分");
        }
        // 全部加起来
        return descBuilder.toString();
    }


    /**
     * 是否是合法的护照
     * @param idNumber 证件号码
     * @return 如果是护照，返回true，否则返回false
     */
    public static boolean isPassport(String idNumber) {
        // matches() requires the whole string to fit the pattern: 5 to 30 characters, each an
        // uppercase letter or a digit. Lowercase letters fail.
        Pattern pattern = Pattern.compile("[A-Z\\d]{5,30}");
        Matcher matcher = pattern.matcher(idNumber);
        return matcher.matches();
    }

    /**
     * 是否是合法的港澳护照
     * @param idNumber 证件号码
     * @return 如果是港澳护照，返回true，否则返回false
     */
    public static boolean isHkmPassport(String idNumber) {
        // Exactly one uppercase letter followed by eight digits, nine characters in all.
        Pattern pattern = Pattern.compile("[A-Z][\\d]{8}");
        Matcher matcher = pattern.matcher(idNumber);
        return matcher.matches();
    }

    /**
     * 是否是合法的台湾护照
     * @param idNumber 证件号码
     * @return 如果是台湾护照，返回true，否则返回false
     */
    public static boolean isTwPassport(String idNumber) {
        // Uppercase letters and digits, anywhere from 1 to 20 characters.
        Pattern pattern = Pattern.compile("[A-Z\\d]{1,20}");
        Matcher matcher = pattern.matcher(idNumber);
        return matcher.matches();
    }

    /**
     * 判断是否是合法的英文拼写姓名
     */
    public static boolean isNameSpell(String name) {
        // Two runs of uppercase letters joined by one slash, as in "ABC/DEF". Spaces, lowercase
        // letters or a second slash fail.
        Pattern pattern = Pattern.compile("[A-Z]+/[A-Z]+");
        return pattern.matcher(name).matches();
    }

    /**
     * The digit table is indexed by digit value. Of the unit table, only index 1 (ten) is used by
     * the formatter below.
     */
    private static final String[] CHINESE_DIGITS = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] CHINESE_UNITS = new String[]{"","十","百","千","万","亿","兆"};


    /**
     * Covers 0 to 99. Ten alone is "十", 11 to 19 drop the leading one ("十" plus a digit), round
     * tens are "二十" and similar, and 21 becomes "二十一". Numbers of three or more digits are
     * returned as plain Arabic numerals.
     */
    public static String formatDigitNumberByChinese(int digit) {
        String digitStr = String.valueOf(digit);
        if (digitStr.length() == 1) {
            digitStr = CHINESE_DIGITS[digit];
        } else if (digitStr.length() ==2){
            if (digit ==10) {
                digitStr = CHINESE_UNITS[1];
            }else if(digit <20) {
                digitStr = CHINESE_UNITS[1] + CHINESE_DIGITS[digit%10];
            } else if (digit%10 == 0) {
                digitStr = CHINESE_DIGITS[digit/10] + CHINESE_UNITS[1];
            } else {
                digitStr = CHINESE_DIGITS[digit/10] + CHINESE_UNITS[1] + CHINESE_DIGITS[digit%10];
            }
        }

        return digitStr;
    }



    /**
     * Only the ASCII letter ranges count, so letters from other scripts return false.
     */
    public static boolean isLetter(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    public static String parseFlightTime(int flightTime) {
        StringBuilder timeBuilder = new StringBuilder();

        // The input is in minutes. For example, 1565 is 1 day (1440) plus 125 minutes, which gives
        // "1天2小时5分钟".
        int days = flightTime / 60 / 24;
        int hours = flightTime / 60 % 24;
        int minutes = flightTime % 60;

        if( days > 0 ) {
            timeBuilder.append(days).append("天");
        }

        if(hours > 0) {
            timeBuilder.append(hours).append("小时");
        }

        // Minutes are always appended, even when zero. Days and hours are left out when zero.
        timeBuilder.append(minutes).append("分钟");

        return timeBuilder.toString();
    }


    public static String calcDuration(String departureTime, String landingTime) {

        // A new formatter is made per call because SimpleDateFormat is not safe to share between
        // threads. Both times are read in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        try {
            Date departureDate = sdf.parse(departureTime);
            Date landingDate = sdf.parse(landingTime);
            long flightDuration = landingDate.getTime() - departureDate.getTime();
            // The pattern has no day field, so whole hours are not folded into days. For example,
            // 08:00 to 10:30 gives "2小时30分钟", and 26 hours shows as "26小时0分钟". A parse failure
            // falls through to the empty string below.
            return DurationFormatUtils.formatDuration(flightDuration, "H小时m分钟");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }



}
