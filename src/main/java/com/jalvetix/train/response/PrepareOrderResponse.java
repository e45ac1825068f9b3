package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.SeatType;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 预订车票: the seat types that can be booked on the train.
 */
@Getter
@Setter
public class PrepareOrderResponse extends Response {
    private Data data;

    public static class Data {
        public List<SeatType> seats;
    }
}
