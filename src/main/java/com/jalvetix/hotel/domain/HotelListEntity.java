/*
 * Holds one page of HotelInfo rows with totalPages and totalCounts, each bound through
 * @JsonProperty to the JSON key of the same name. The fields are public and also have plain
 * setters and getters that add no checks.
 */
package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HotelListEntity {
	@JsonProperty("rows") public List<HotelInfo> rows;
	@JsonProperty("totalPages") public int totalPages;
	@JsonProperty("totalCounts") public int totalCounts;
	
	public void setRows(List<HotelInfo> rows) {
		this.rows = rows;
	}

	public void setTotalCounts(int totalCounts) {
		this.totalCounts = totalCounts;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	
	public List<HotelInfo> getRows() {
		return rows;
	}

	public int getTotalPages() {
		return totalPages;
	}
	
	public int getTotalCounts() {
		return totalCounts;
	}
	
}
