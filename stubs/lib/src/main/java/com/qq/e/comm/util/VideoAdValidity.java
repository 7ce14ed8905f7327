// Stand-in for GDT's video ad validity states.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID
}
