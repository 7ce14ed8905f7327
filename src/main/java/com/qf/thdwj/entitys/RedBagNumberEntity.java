/*
 * Red-packet count reply: user info plus a score, which NetWorkUtil.getRedBagNumber parses from
 * the data object of a code-1 response.
 */
package com.qf.thdwj.entitys;

import com.google.gson.annotations.SerializedName;

public class RedBagNumberEntity {
    @SerializedName("info")
    private UserInfoBean.InfoBean info;
    @SerializedName("score")
    private int score;

    public UserInfoBean.InfoBean getInfo() { return info; }
    public int getScore() { return score; }
}
