/*
 * Wraps a list of HotelCity, bound to the JSON key "cities" for both reading and writing.
 */
package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HotelCityEntity {
	@JsonProperty("cities")
	public List<HotelCity> cities;

	public void setCities(List<HotelCity> cities) {
		this.cities = cities;
	}

	public List<HotelCity> getCities() {
		return cities;
	}
}
