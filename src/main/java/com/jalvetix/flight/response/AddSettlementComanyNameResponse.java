package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

/**
 * 添加结算公司名称
 *
 */
public class AddSettlementComanyNameResponse extends Response {
}
