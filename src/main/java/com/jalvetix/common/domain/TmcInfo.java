/*
 * A holder for four private strings that have getters and no setters, so no code here can assign
 * them.
 */
package com.jalvetix.common.domain;

public class TmcInfo {
	private String id;
	private String productLogoUrl;
	private String productName;
	private String updateTime;

	public String getId() {
		return id;
	}

	public String getProductLogoUrl() {
		return productLogoUrl;
	}

	public String getProductName() {
		return productName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

}
