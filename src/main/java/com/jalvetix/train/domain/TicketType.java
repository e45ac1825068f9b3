/*
 * Serializable ticket type that can be carried inside an intent.
 */
package com.jalvetix.train.domain;

import java.io.Serializable;

/**
 * 车票类型
 */
public class TicketType implements Serializable {
    private static final long serialVersionUID = 1L;
}
