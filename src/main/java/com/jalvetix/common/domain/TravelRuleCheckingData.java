/*
 * A public-field result with a rule's id and code, a pass flag and a message.
 */
package com.jalvetix.common.domain;

public class TravelRuleCheckingData {
	
	public int travelRuleId;	// 差标Id

	public String travelRuleCode;	// 差标编码

	public boolean canPass;	// 是否符合差标

	public String message;
}
