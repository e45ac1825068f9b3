package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.core.Response2;

/**
 * 提交国际机票订单返回结果
 *
 */
public class SubmitI18nOrderResponse extends  Response2<Response>{
}
