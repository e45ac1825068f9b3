package com.jalvetix.smeclient.common.entity;

import com.jalvetix.flight.domain.i18n.FlightCityEntity;

import lombok.Getter;

/**
 * A city row of the international flight city list; it shows the city's name.
 */
public class FlightCityListItem {

    @Getter
    private final FlightCityEntity city;

    public FlightCityListItem(FlightCityEntity city) {
        this.city = city;
    }

    public String getText() {
        return city.getName();
    }
}
