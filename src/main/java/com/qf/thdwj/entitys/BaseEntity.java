/*
 * Shared response envelope. data stays raw JSON so that NetWorkUtil can convert it to the type
 * each request expects.
 */
package com.qf.thdwj.entitys;

import com.google.gson.JsonElement;

/**
 * 通用返回：code 1 成功，其它为拒绝（msg 说明原因）
 */
public class BaseEntity {
    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public JsonElement getData() { return data; }
}
