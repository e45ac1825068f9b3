/*
 * Builds GET requests that page through train orders on the SME order listing endpoint. Both
 * factories fix the page size at 20 and filter with "discrs[]" set to SME_TRAIN_ORDER. getRequest
 * selects orders by orderer, and smePending selects orders by assessor and status.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class QueryOrderRequest {
	private static final String KEY_PAGE_INDEX = "pageIndex";
	private static final String KEY_PAGE_SIZE = "pageSize";
	private static final String KEY_DATE_FROM = "createDateFrom";
	private static final String KEY_DATE_TO = "createDateTo";
	private static final String KEY_DISCR = "discr";
	
	private static final String KEY_ORDERER_OR_ASSESSOR_ID = "ordererOrAssessorId";
	private static final String KEY_COMPANY_ID = "belongCompanyId";
	private static final String KEY_BELONG_AGENT_OR_COMPANY_ID = "belongAgentOrCompanyId";
	
	private static final String KEY_WORD = "keyword";
	
	private static final String KEY_ORDERER_ID = "ordererId";
	private static final String KEY_ASSESSOR_ID = "assessorId";
	private static final String KEY_FOR_BUSINESS = "forBusiness";
	private static final String KEY_ORDER_TAG_IDS = "orderTagIds";
	
	/**
	 * startIndex is passed through as the page index without any parsing. The "A" sent for
	 * forBusiness differs from the "Y"/"N" sent by smePending.
	 */
	public static final Request getRequest(String startIndex, String ordererId) {
		PairSet map = new PairSet();
		map.put(KEY_ORDERER_ID, ordererId);
		map.put(KEY_PAGE_SIZE, String.valueOf(20));
		map.put(KEY_PAGE_INDEX, startIndex);
		map.put("discrs[]", "SME_TRAIN_ORDER");
		map.put(KEY_FOR_BUSINESS, "A");
		Request request = new Request("GET", "/sme/order.json", map);
		return request;
	}
	
	/**
	 * Only one status is sent, as a single "status[]" entry. To query several statuses, a caller
	 * has to issue separate requests.
	 */
	public static Request smePending(String index, String assessorId, boolean isForBusiness,
			String status) {
		PairSet paramSet = new PairSet();
		paramSet.put(KEY_PAGE_INDEX, index);
		paramSet.put(KEY_PAGE_SIZE, String.valueOf(20));
		paramSet.put(KEY_ASSESSOR_ID, assessorId);
		paramSet.put("discrs[]", "SME_TRAIN_ORDER");
		paramSet.put("status[]", status);
		// The boolean is mapped to "Y" or "N" rather than to "true" or "false".
		if (isForBusiness) {
			paramSet.put(KEY_FOR_BUSINESS, "Y");
		} else {
			paramSet.put(KEY_FOR_BUSINESS, "N");
		}
		Request request = new Request("GET", "/sme/order.json", paramSet);
		return request;
	}

}
