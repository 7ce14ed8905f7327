/*
 * Has no fields, so any JSON parsed into it keeps nothing.
 */
package com.qf.thdwj.entitys;

public class AliCheckEntity {
}
