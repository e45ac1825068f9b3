/*
 * Response whose payload is a single order detail object, reached through generated getters and
 * setters.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.TrainOrderDetail;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GetOrderDetailResponse extends Response {

    private TrainOrderDetail data;
}
