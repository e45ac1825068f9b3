package com.jalvetix.train.domain;

/**
 * 订单中的车次 (Order.segments).
 */
public class OrderTrain {
}
