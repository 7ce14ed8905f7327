/*
 * Callbacks fired when network connectivity is gained or lost.
 */
package com.qf.thdwj.interfaces;

public interface NetChangeListener {
    void onConnect();
    void onDisConnect();
}
