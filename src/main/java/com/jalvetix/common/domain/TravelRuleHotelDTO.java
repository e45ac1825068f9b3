package com.jalvetix.common.domain;

import lombok.Data;

/**
 * <pre>
 * 酒店差标: 城市等级(0 不限, 1-3 一至三类城市) 及可报销额度
 * </pre>
 */
@Data
public class TravelRuleHotelDTO {

    private int cityLevel;

    private int credit;
}
