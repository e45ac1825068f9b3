/*
 * Holds one per-customer flag, a compile-time false.
 */
package com.jalvetix.smeclient.util;

/**
 * 针对不同客户的常量定义
 */
public class CustomConstant {

    public static final boolean IS_NEED_UPDATE_TMC_INFO = false;
}
