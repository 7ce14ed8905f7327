/*
 * WeChat profile reply. wxLogin needs openid and passes the other fields to the bind request as
 * they are.
 */
package com.qf.thdwj.entitys;

public class WxUserInfoEntity {
    private String openid, nickname, headimgurl, unionid;

    public String getOpenid() { return openid; }
    public String getNickname() { return nickname; }
    public String getHeadimgurl() { return headimgurl; }
    public String getUnionid() { return unionid; }
}
