/*
 * Gson model of timed free red packets: each entry pairs a red_id with a countdown, and the setter
 * lets the client change the countdown after parsing.
 */
package com.qf.thdwj.entitys;

import java.util.List;

public class BPRedBagEntity {
    private List<BPBean> list;

    public List<BPBean> getList() { return list; }

    public static class BPBean {
        private int red_id;
        private int countdown;

        public int getRed_id() { return red_id; }
        public int getCountdown() { return countdown; }
        public void setCountdown(int countdown) { this.countdown = countdown; }
    }
}
