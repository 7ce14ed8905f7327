/*
 * Network outcome callback: an error message on failure, an untyped object on success.
 */
package com.qf.thdwj.interfaces;

public interface NetWorkListener {
    void fail(String msg);

    void success(Object o);
}
