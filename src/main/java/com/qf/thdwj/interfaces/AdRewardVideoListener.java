package com.qf.thdwj.interfaces;

public interface AdRewardVideoListener {
    /**
     * A single callback reports all three flags together: reward granted, the ad platform answered,
     * and an app was installed during the ad.
     */
    void getAward(boolean isReward, boolean hadResult, boolean appInstalled);
}
