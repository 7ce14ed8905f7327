/*
 * Reports a monitored process opening, finishing with a time, or failing.
 */
package com.qf.thdwj.interfaces;

public interface MonitorListener {
    void opened();

    void finish(Long time);

    void error(String msg);
}
