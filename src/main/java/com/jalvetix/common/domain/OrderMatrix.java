package com.jalvetix.common.domain;

/**
 * <pre>
 * 矩阵机票订单
 * </pre>
 * Nothing reads its content yet.
 */
public class OrderMatrix {
}
