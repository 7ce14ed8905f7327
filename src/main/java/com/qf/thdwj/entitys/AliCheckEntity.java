package com.qf.thdwj.entitys;

public class AliCheckEntity {
    private int code;

    public int getCode() { return code; }
}
