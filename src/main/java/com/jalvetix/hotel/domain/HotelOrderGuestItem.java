/*
 * Holds the name and mobile number of one guest, read through two getters and carried in
 * HotelOrderDetail's item list.
 */
package com.jalvetix.hotel.domain;

import java.io.Serializable;

public class HotelOrderGuestItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String guestName ;
	private String guestMobile ;
	public String getGuestMobile() {
		return guestMobile;
	}
	public String getGuestName() {
		return guestName;
	}

}
