/*
 * Callback pair that signals when a full-screen video ad starts and ends.
 */
package com.qf.thdwj.interfaces;

public interface AdFullVideoListener {
    /**
     * 开始广告
     */
    void show();

    /**
     * 结束广告
     */
    void end();
}
