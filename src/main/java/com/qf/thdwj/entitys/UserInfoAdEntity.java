/*
 * Daily ad quota counts, which NetWorkUtil passes to AdConfigManager only when code is 1.
 */
package com.qf.thdwj.entitys;

public class UserInfoAdEntity {
    private int code, max_count, today_count;

    public int getCode() { return code; }
    public int getMax_count() { return max_count; }
    public int getToday_count() { return today_count; }
}
