/*
 * Response model that keeps only the code field; any other JSON fields are dropped.
 */
package com.qf.thdwj.entitys;

public class OneWayCallBackEntity {
    private int code;

    public int getCode() { return code; }
}
