package com.qf.thdwj.utils;

import java.util.Calendar;

public class TimeUtil {

    /** 秒 -> HH:mm:ss */
    public static String getHMSFromSecond(int second) {
        return String.format("%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /** 秒 -> mm:ss */
    public static String getMSFromSecond(int second) {
        return String.format("%02d:%02d", second / 60, second % 60);
    }

    /** 距明天 0 点还有多久，HH:mm:ss */
    public static String getTomTimesString() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        return getHMSFromSecond((int) ((tomorrow.getTimeInMillis() - System.currentTimeMillis()) / 1000));
    }

    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance(), day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    public static long millisToMin(long millis) {
        return millis / 60000;
    }
}
