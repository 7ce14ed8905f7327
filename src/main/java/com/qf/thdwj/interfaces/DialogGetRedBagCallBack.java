package com.qf.thdwj.interfaces;

/**
 * nextAction carries isShow as well as the documented isGet flag.
 */
public interface DialogGetRedBagCallBack {
    /**
     * 下一次
     *
     * @param isGet 是否获得红包
     */
    void nextAction(boolean isShow, boolean isGet);


    /**
     * 子弹袋领取成功
     */
    void showSuccess();

    /**
     * 关闭窗口
     */
    void close();

}
