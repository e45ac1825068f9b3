/*
 * Maps the passenger list reply; the Passengers sit directly under a public data field.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 旅客列表
 */
public class GetPassengerResponse extends Response {

    public List<Passenger> data;
}
