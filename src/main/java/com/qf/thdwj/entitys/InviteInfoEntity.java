/*
 * Gson model of invite data: the invite link and an amount, with SubUserBean describing one
 * invited user's name, avatar URL and amount.
 */
package com.qf.thdwj.entitys;

public class InviteInfoEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String link;
        private double amount;

        public String getLink() { return link; }
        public double getAmount() { return amount; }

        public static class SubUserBean {
            private String username, head_img_url;
            private double amount;

            public String getUsername() { return username; }
            public double getAmount() { return amount; }
            public String getHead_img_url() { return head_img_url; }
        }
    }
}
