/*
 * Gson model of the red-packet config. NetWorkUtil copies online_time into the online timers and
 * checks tryout before it asks for download info.
 */
package com.qf.thdwj.entitys;

public class ConfigEntity {
    private ConfigBean config;

    public ConfigBean getConfig() { return config; }

    public static class ConfigBean {
        /** 在线红包间隔(秒) */
        private int online_time;
        /** 1 = 有试玩 */
        private int tryout;

        public int getOnline_time() { return online_time; }
        public int getTryout() { return tryout; }
    }
}
