package com.jalvetix.flight.response;

/**
 * The server's flight city (or train station) list version, in data.value; same shape as the
 * hotel one.
 */
public class GetCityVersionResponse extends com.jalvetix.hotel.response.GetCityVersionResponse {
}
