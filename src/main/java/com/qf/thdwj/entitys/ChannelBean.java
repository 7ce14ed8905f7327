/*
 * Holds the qd channel value parsed from JSON; getEntity returns null instead of throwing when the
 * text is not valid JSON.
 */
package com.qf.thdwj.entitys;

import com.google.gson.Gson;

public class ChannelBean {
    private String qd;

    public String getQd() { return qd; }

    public static ChannelBean getEntity(String json) {
        try {
            return new Gson().fromJson(json, ChannelBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
