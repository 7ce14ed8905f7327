/*
 * Delivers the WithdrawListEntity produced by a withdraw-list request to its caller.
 */
package com.qf.thdwj.interfaces;

import com.qf.thdwj.entitys.WithdrawListEntity;

public interface NetWorkGetWithdrawListCallBack {
    void result(WithdrawListEntity entity);
}
