package com.jalvetix.flight.response;

import com.jalvetix.common.domain.SettlementCompany;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 获取公司下所有结算公司名称
 *
 */
public class GetSettlementComanyNamesResponse extends Response {
    /**
     * data: [ {"id": 55 "name": 公司名称}, {"id": 56 "name": 公司名称}, {"id": 57
     * "name": 公司名称}, ]
     */
    public List<SettlementCompany> data;
}
