/*
 * Turns numbers into display strings: thousands-grouped text through one shared pattern, plain
 * digits, and a millisecond duration as clock-style text.
 */
package com.quaviro.startv.common;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtil {

    /**
     * Shared by both formatNumber overloads; 1234567 becomes "1,234,567", with the grouping
     * separator taken from the default locale.
     */
    static DecimalFormat decimalFormat = new DecimalFormat("###,###,###");

    /**
     * 格式化 ###,###,###
     */
    public static String formatNumber(int number) {
        return decimalFormat.format(number);
    }

    /**
     * 格式化 ###,###,###
     */
    public static String formatNumber(long number) {
        return decimalFormat.format(number);
    }

    /**
     * 格式化 不带 ，
     */
    public static String formatNumberNo(int number) {
        return number + "";
    }


    /**
     * 时间转字符串
     */
    public static String millisToString(long time) {
        boolean negativeTime = false;
        if (time < 0) {
            negativeTime = true;
        } else {
            negativeTime = false;
        }
        time = Math.abs(time);
        // Milliseconds are cut to whole seconds before the split. For example, -3725000 gives the
        // sign "-", 3725 s, 1 hour, 2 minutes and 5 seconds, so the text is "-1:02:05". Under an
        // hour the hours part is dropped, so 65000 gives "01:05".
        time = time / 1000;
        int seconds = (int) (time % 60);
        int minutes = (int) ((time / 60) % 60);
        int hours = (int) (time / 3600);
        StringBuilder formatter = new StringBuilder();
        // A US-locale instance with the pattern "00" pads minutes and seconds to two ASCII digits,
        // whatever the device locale.
        DecimalFormat sdf = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        sdf.applyPattern("00");
        if (hours > 0) {
            formatter = formatter.append(negativeTime ? "-" : "").append(hours).append(":").append(sdf.format(minutes)).append(":").append(sdf.format(seconds));
            return formatter.toString();
        } else {
            formatter = formatter.append(negativeTime ? "-" : "").append(sdf.format(minutes)).append(":").append(sdf.format(seconds));
            return formatter.toString();
        }
    }
}
