/*
 * Withdrawal options: each InfoBean pairs an amount with a msg, and WithdrawListDialog and its
 * grid adapter share the info list and refill it in place.
 */
package com.qf.thdwj.entitys;

import java.util.List;

public class WithdrawListEntity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() { return info; }

    public static class InfoBean {
        /** 单位 1/10000 元 */
        private int amount;
        private String msg;

        public int getAmount() { return amount; }
        public String getMsg() { return msg; }
    }
}
