/*
 * Builds the label for when an upcoming live stream starts. It gives "今天" when the start date
 * matches the comparison date, "明天" when it matches the day after, and otherwise a month-day text,
 * then adds the start time. All formatters and the Calendar are static and shared, and
 * getPrepareTime reuses the one Calendar by resetting it with setTime before each group of reads.
 */
package com.quaviro.startv.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PrepareTimeFormatter {

    static SimpleDateFormat monthDayFormat =new SimpleDateFormat("MM月dd日");

    static SimpleDateFormat shortMonthDayFormat=new SimpleDateFormat("M月dd日");

    static SimpleDateFormat hourMinuteFormat =new SimpleDateFormat("HH:mm");

    static SimpleDateFormat shortHourMinuteFormat =new SimpleDateFormat("H:mm");

    static GregorianCalendar gregorianCalendar=new GregorianCalendar();

    static Calendar calendar= Calendar.getInstance();

    /**
     * 筹备中的直播开始时间的显示文字，如：今天 00:10、明天 00:10 或 12月30日 00:10
     *
     * @param uiTime 直播开始时间
     * @param date   用于比较的时间
     * @return 显示文字
     */

    public static String getPrepareTime(long uiTime,long date){

        StringBuilder stringBuilder=new StringBuilder();

        Date firstDate=new Date(uiTime+0);
        Date secondDate=new Date(date);

        calendar.setTime(firstDate);
        int firstDay=calendar.get(Calendar.DATE);
        int firstMonth=calendar.get(Calendar.MONTH);
        int firstYear=calendar.get(Calendar.YEAR);

        // Moving the comparison date forward one day through Calendar handles month and year ends,
        // so 31 December becomes 1 January of the next year before the tomorrow test.
        calendar.setTime(secondDate);
        calendar.add(Calendar.DATE,1);
        boolean isTomorrow=firstYear==calendar.get(Calendar.YEAR)
                && firstMonth==calendar.get(Calendar.MONTH)
                && firstDay==calendar.get(Calendar.DATE);


        // The Calendar must be reset to the comparison date here, because the tomorrow shift above
        // left it one day ahead and the today test and month check below read from it.
        calendar.setTime(secondDate);
        int secondDay=calendar.get(Calendar.DATE);


        if(firstDay==secondDay && firstMonth==calendar.get(Calendar.MONTH)
                && firstYear==calendar.get(Calendar.YEAR)){

            stringBuilder.append("今天");

        }else if(isTomorrow){    //如果是明天

            stringBuilder.append("明天");

        }else{ // 否则  是 12月30号

            // The month is read from the comparison date, not the start time, and Calendar months
            // are zero-based. So the two-digit "MM月dd日" pattern is chosen only when the comparison
            // date falls in November or December.
            int month=calendar.get(Calendar.MONTH);

            if(month>=10){

                stringBuilder.append(monthDayFormat.format(firstDate));

            }else{

                stringBuilder.append(shortMonthDayFormat.format(firstDate));
            }
        }

        // The time part always has two-digit hours, for example "今天 09:05" or "12月30日 00:10".
        return stringBuilder.append(" ").append(hourMinuteFormat.format(firstDate)).toString();
    }

}
