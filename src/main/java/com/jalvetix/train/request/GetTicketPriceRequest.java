/*
 * Builds a GET request for ticket prices between two stations on a date, filled from a holder with
 * public fields.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import org.apache.commons.lang3.StringUtils;

public class GetTicketPriceRequest {
	
	
	/**
     * 获取车票价格.
     *
     */
	public static final Request matrix(MatrixGetTicketPriceParam param) {
		PairSet paramMap = new PairSet();
		// The three required values are put without checks, so null values reach the PairSet
		// unchanged.
		paramMap.put("from_station_name", param.fromStationName);
		paramMap.put("to_station_name", param.toStationName);
		paramMap.put("date", param.date);
		// isNotEmpty treats both null and the empty string as absent. A trainType of null or ""
		// therefore leaves train_type out, while any other text is sent as is.
		if (StringUtils.isNotEmpty(param.trainType)) {
			paramMap.put("train_type", param.trainType);
		}
		if (StringUtils.isNotEmpty(param.trainNumber)) {
			paramMap.put("train_number", param.trainNumber);
		}
		Request request = new Request("GET", "/pur/train/price.json", paramMap);
		return request;
	}


	/** 生成该请求接口参数的类 */
	public static class MatrixGetTicketPriceParam {
	    public String fromStationName; // E.g. 北京
	    public String toStationName;   // E.g. 深圳
	    public String date;
		public String trainType; // 可选, 为空时不传
		public String trainNumber; // 车次, 可选, 为空时不传
	}
}
