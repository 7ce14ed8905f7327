package com.qf.thdwj.interfaces;

/**
 * The amount is an int, so it is always a whole number.
 */
public interface NetWorkGetRedBagCallBack {
    /**
     * 是否成功获得红包
     *
     * @param isGet  是否获得
     * @param money  获得数额
     */
    void isSuccess(boolean isGet, int money);
}
