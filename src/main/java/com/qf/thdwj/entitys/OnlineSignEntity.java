/*
 * Gson model of the five sign-in and online red-packet slots: the JSON keys "1" to "5" are mapped
 * by @SerializedName onto _$1.._$5, each holding that slot's status, and NetWorkUtil stores the
 * result in Constants.sOnlineSignEntity after login.
 */
package com.qf.thdwj.entitys;

import com.google.gson.annotations.SerializedName;

public class OnlineSignEntity {
    @SerializedName("1") private OnLineBean _$1;
    @SerializedName("2") private OnLineBean _$2;
    @SerializedName("3") private OnLineBean _$3;
    @SerializedName("4") private OnLineBean _$4;
    @SerializedName("5") private OnLineBean _$5;

    public OnLineBean get_$1() { return _$1; }
    public OnLineBean get_$2() { return _$2; }
    public OnLineBean get_$3() { return _$3; }
    public OnLineBean get_$4() { return _$4; }
    public OnLineBean get_$5() { return _$5; }

    public static class OnLineBean {
        /** 0 未解锁，1 今天可领，2 已领 */
        private int status;

        public int getStatus() { return status; }
    }
}
