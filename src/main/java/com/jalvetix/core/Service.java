package com.jalvetix.core;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.hotel.domain.Host;

/**
 * Base of the client services: an Http on the given host and a mapper that skips the fields a
 * response class does not hold.
 */
public abstract class Service {
    protected Http http;
    protected ObjectMapper mapper;

    public Service(Host host) {
        http = new Http(host);
        mapper = createMapper();
    }

    public static ObjectMapper createMapper() {
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
