/*
 * Plain detail record exposing two string fields, command and provcity, through getters.
 */
package com.qf.thdwj.commodity;

public class CommodityDetailEntity {
    private String command, provcity;

    public String getCommand() { return command; }
    public String getProvcity() { return provcity; }
}
