/*
 * Gson model of red-packet amounts, nested under a list object with two parts. online has one int
 * for each of the five sign-in and online slots, and free has a list of ints for each of ten free
 * red packets. The JSON keys are slot numbers as strings, bound to the _$n fields by
 * @SerializedName. NetWorkUtil stores the parsed result in Constants.sRedBagListBean after login.
 */
package com.qf.thdwj.entitys;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedBagListEntity {
    /**
     * null when the response has no list object.
     */
    private ListBean list;

    public ListBean getList() { return list; }

    public static class ListBean {
        private OnlineBean online;
        private FreeBean free;

        public OnlineBean getOnline() { return online; }
        public FreeBean getFree() { return free; }
    }

    /** 签到/在线红包 1..5 的金额 */
    public static class OnlineBean {
        /**
         * A slot missing from the JSON reads as 0.
         */
        @SerializedName("1") private int _$1;
        @SerializedName("2") private int _$2;
        @SerializedName("3") private int _$3;
        @SerializedName("4") private int _$4;
        @SerializedName("5") private int _$5;

        public int get_$1() { return _$1; }
        public int get_$2() { return _$2; }
        public int get_$3() { return _$3; }
        public int get_$4() { return _$4; }
        public int get_$5() { return _$5; }
    }

    /** 白嫖红包 1..10 的金额 */
    public static class FreeBean {
        /**
         * Each free slot holds a list of amounts rather than a single amount; a missing key makes
         * that getter return null.
         */
        @SerializedName("1") private List<Integer> _$1;
        @SerializedName("2") private List<Integer> _$2;
        @SerializedName("3") private List<Integer> _$3;
        @SerializedName("4") private List<Integer> _$4;
        @SerializedName("5") private List<Integer> _$5;
        @SerializedName("6") private List<Integer> _$6;
        @SerializedName("7") private List<Integer> _$7;
        @SerializedName("8") private List<Integer> _$8;
        @SerializedName("9") private List<Integer> _$9;
        @SerializedName("10") private List<Integer> _$10;

        public List<Integer> get_$1() { return _$1; }
        public List<Integer> get_$2() { return _$2; }
        public List<Integer> get_$3() { return _$3; }
        public List<Integer> get_$4() { return _$4; }
        public List<Integer> get_$5() { return _$5; }
        public List<Integer> get_$6() { return _$6; }
        public List<Integer> get_$7() { return _$7; }
        public List<Integer> get_$8() { return _$8; }
        public List<Integer> get_$9() { return _$9; }
        public List<Integer> get_$10() { return _$10; }
    }
}
