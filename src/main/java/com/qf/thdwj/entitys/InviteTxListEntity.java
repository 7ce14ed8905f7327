package com.qf.thdwj.entitys;

import java.util.List;

public class InviteTxListEntity {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int amount;

        public int getAmount() { return amount; }
    }
}
