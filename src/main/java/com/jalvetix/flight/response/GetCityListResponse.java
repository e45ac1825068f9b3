package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.City;

import java.util.List;

import lombok.Getter;

/**
 * Flight city list: data.data holds the cities, data.version the list's version.
 */
@Getter
public class GetCityListResponse extends Response {
    private Data data;

    public static class Data {
        public int version;
        public List<City> data;
    }
}
