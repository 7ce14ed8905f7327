/*
 * State of a limited withdrawal: an integer money value and a float progress.
 */
package com.qf.thdwj.entitys;

public class LimitWithdrawDataBean {
    private int money;
    private float process;

    public int getMoney() { return money; }
    public float getProcess() { return process; }
}
