/*
 * Holds two ImageInfo lists bound to the JSON keys "images" and "roomImages"; Lombok @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.hotel.response.GetHotelImagesResponse;

import java.util.List;

import lombok.Data;

@Data
public class HotelImagesEntity {
	@JsonProperty("images")
	public List<GetHotelImagesResponse.ImageInfo> images;
	@JsonProperty("roomImages")
	public List<GetHotelImagesResponse.ImageInfo> roomImages;

}
