/*
 * Carries one event as an int code plus an optional payload that is either a single object, an
 * array, or a string-keyed map. Each constructor sets the code and at most one payload, so the
 * other payload getter returns null. EventCode lists the codes as distinct ints from 1 to 18, plus
 * 90 and 100. They are static but not final, so any code can reassign them.
 */
package com.qf.thdwj;

import java.util.Map;

public class MessageEvent {
    private int code;
    private Object data;
    private Map<String, Object> mMap;

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }


    public Map<String, Object> getMap() {
        return mMap;
    }

    /**
     * Leaves data null, so receivers of a map-based event must read getMap.
     */
    public MessageEvent(int code, Map<String, Object> map) {
        this.code = code;
        this.mMap = map;
    }

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    /**
     * An array argument chooses this overload over the Object one, but both store it in data, so
     * receivers cast getData back to Object[].
     */
    public MessageEvent(int code, Object[] data) {
        this.code = code;
        this.data = data;
    }


    /**
     * Code-only event; both getData and getMap return null.
     */
    public MessageEvent(int code) {
        this.code = code;
    }


    public static class EventCode {
        /**
         * Plain static ints, not constants, so reassigning one changes the code that every sender
         * and receiver compares.
         */
        public static int Refresh_BP = 1, Refresh_Online = 2;

        /**
         * 主页面获取邀请信息
         */
        public static int Get_Invite_Info = 3;
        /**
         * 主页面获取提现记录
         */
        public static int Get_Invite_Tx_List = 4;

        /**
         * 红包群添加消息的事件标识
         */
        public static int Add_World_Msg = 5, Add_City_Msg = 6, Add_Family_Msg = 7;

        public static int Get_Hb_World_Group = 8, Get_Hb_City_Group = 9, Get_Hb_Family_Group = 10;

        public static int Refresh_UserInfo = 11;
        public static int Refresh_Limite = 12;

        /**
         * 翻宝箱的动画播放
         */
        public static int Play_Hb_Anim = 13;
        public static int Refresh_Download_Progress = 14;
        public static int Get_Download_Info = 15;
        public static int Get_RadBag_Config = 16;
        public static int Refresh_Last_Open_App = 17;
        public static int Checked_Had_Install_New_App = 18;
        public static int RefreshDebugView = 100;
        public static int Bind_Wx = 90;
    }

}
