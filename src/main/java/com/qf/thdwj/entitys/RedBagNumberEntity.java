package com.qf.thdwj.entitys;

import com.google.gson.annotations.SerializedName;

public class RedBagNumberEntity {
    @SerializedName("info")
    private UserInfoBean.InfoBean infoX;
    @SerializedName("score")
    private int scoreX;

    public UserInfoBean.InfoBean getInfoX() { return infoX; }
    public int getScoreX() { return scoreX; }
}
