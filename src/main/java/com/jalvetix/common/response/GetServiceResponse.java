/*
 * Maps the service fee list; each ServiceFee sits directly under a public data field.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.ServiceFee;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 服务费列表
 */
public class GetServiceResponse extends Response {

    public List<ServiceFee> data;
}
