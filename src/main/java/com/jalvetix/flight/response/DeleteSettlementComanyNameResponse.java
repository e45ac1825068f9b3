package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

/**
 * 删除结算公司名称
 *
 */
public class DeleteSettlementComanyNameResponse extends Response {
}
