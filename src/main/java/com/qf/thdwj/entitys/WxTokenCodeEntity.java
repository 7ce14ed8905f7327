package com.qf.thdwj.entitys;

public class WxTokenCodeEntity {
    private String access_token, openid, unionid, errmsg;
    private int errcode;

    public String getAccess_token() { return access_token; }
    public String getOpenid() { return openid; }
    public String getUnionid() { return unionid; }
    public int getErrcode() { return errcode; }
    public String getErrmsg() { return errmsg; }
}
