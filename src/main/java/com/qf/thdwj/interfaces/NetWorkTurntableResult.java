/*
 * Passes back the integer result of a turntable draw request.
 */
package com.qf.thdwj.interfaces;

/**
 * 抽奖的结果
 */
public interface NetWorkTurntableResult {
    void result(int result);
}
