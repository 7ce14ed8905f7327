/*
 * Delivers the RedBagNumberEntity produced by a network request to its caller.
 */
package com.qf.thdwj.interfaces;

import com.qf.thdwj.entitys.RedBagNumberEntity;

public interface NetWorkGetRedBagNumberCallBack {
    void callBack(RedBagNumberEntity entity);
}
