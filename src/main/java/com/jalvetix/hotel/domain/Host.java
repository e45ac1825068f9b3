/*
 * Holds one URL string in a public field set only by the constructor.
 */
package com.jalvetix.hotel.domain;

public class Host {
	public String url;
	
	public Host (String url) {
		this.url = url;
	}
}
