/*
 * Result callback for a network request that carries no data, reporting only success or failure.
 */
package com.qf.thdwj.interfaces;

/**
 * 网络请求回调接口
 */
public interface NetWorkCallBack {
    void success();

    void fail();
}
