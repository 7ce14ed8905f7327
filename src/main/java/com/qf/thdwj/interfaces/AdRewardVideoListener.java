package com.qf.thdwj.interfaces;

public interface AdRewardVideoListener {
    /**
     * A single callback reports all three reward flags together.
     */
    void getAward(boolean isSkip, boolean isDouble, boolean isButton);
}
