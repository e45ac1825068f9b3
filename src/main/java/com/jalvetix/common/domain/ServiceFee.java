package com.jalvetix.common.domain;

import lombok.Data;

/**
 * <pre>
 * 服务费
 * </pre>
 * code is sent back with the order as an extra fee code.
 */
@Data
public class ServiceFee {

    private String code;

    private double price;
}
