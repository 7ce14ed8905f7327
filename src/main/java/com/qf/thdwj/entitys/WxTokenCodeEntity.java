/*
 * WeChat token-exchange reply. wxLogin treats a null access_token as failure and shows errmsg.
 */
package com.qf.thdwj.entitys;

public class WxTokenCodeEntity {
    private String access_token, openid, errmsg;

    public String getAccess_token() { return access_token; }
    public String getOpenid() { return openid; }
    public String getErrmsg() { return errmsg; }
}
