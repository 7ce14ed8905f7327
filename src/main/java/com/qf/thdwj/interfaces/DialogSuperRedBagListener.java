package com.qf.thdwj.interfaces;

/**
 * 超级红包的Dialog结果监听
 */
public interface DialogSuperRedBagListener {
    /**
     * 提现事件
     */
    void withdraw();

    /**
     * 播放广告
     */
    void showVideo();

    /**
     * 获得奖励
     *
     * @param isDouble true 翻倍,false普通奖励
     */
    void getAward(boolean isDouble);

    /**
     * 超级提现不能再翻倍
     */
    void cantSuperDouble();

    /**
     * 关闭弹窗
     */
    void close();
}
