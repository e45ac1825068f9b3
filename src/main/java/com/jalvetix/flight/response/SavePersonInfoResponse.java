package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.core.Response2;

/**
 * 保存乘机人
 *
 */
public class SavePersonInfoResponse extends Response2<Response> {
}
