/*
 * Carries two string fields bound by Jackson to the JSON keys status and id.
 */
package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString.
 */
@Data
public class SubmitHotelOrderEntity {
    @JsonProperty("status")
    public String status;

    @JsonProperty("id")
    public String id;

}
