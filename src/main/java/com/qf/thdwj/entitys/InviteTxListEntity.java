/*
 * The outer class has no fields; only the nested DataBean holds an integer amount.
 */
package com.qf.thdwj.entitys;

public class InviteTxListEntity {
    public static class DataBean {
        private int amount;

        public int getAmount() { return amount; }
    }
}
