package com.jalvetix.common.domain;

import java.util.List;

import lombok.Data;

/**
 * <pre>
 * 差标详情
 * </pre>
 * The type fields are strings of codes, e.g. trainType "GD" or flightCabinType "FE"; readers test
 * them with contains.
 */
@Data
public class TravelRuleDetailDTO {

    private boolean flightI18nBooking;// 可订国际机票

    private String flightCabinType;

    private double flightDiscount;// 最高折扣

    private String tripleAgreementPriceRule;// "PTAP" or "SD"

    private String trainType;

    private String trainSeatType;

    private List<TravelRuleHotelDTO> hotelModifyParams;
}
