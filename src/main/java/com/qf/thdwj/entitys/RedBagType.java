package com.qf.thdwj.entitys;

/**
 * 红包类型，请求时以小写名作 type 参数
 */
public enum RedBagType {
    LEVEL, SEC, FREE, MISSION, LIMIT_WITHDRAW, SIGN, GROUP
}
