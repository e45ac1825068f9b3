/*
 * Builds the two requests that list trains between stations on a date. The sme method sends
 * station codes, the date and utoken to the left-ticket endpoint. The matrix method sends station
 * names and the date, plus an optional train type, to the train number endpoint.
 * MatrixTrainSheetsParam carries the matrix inputs, and MatrixTrainType maps each type to the code
 * that is sent.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetTrainSheetsRequest {
	
	private static final String KEY_ARR_STATION = "arrStation";
	
	private static final String KEY_DEP_DATE = "depDate";
	
	private static final String KEY_DEP_STATION = "depStation";
	
	/***
	 * 
	 * @param token 用户令牌
	 * @param depStationCode 出发站代码
	 * @param arrivalStationCode 到达站代码
	 * @param departDate 出发的日期
	 */
	public final static Request sme(String token, String depStationCode, 
			String arrivalStationCode, String departDate) {
		PairSet params = new PairSet();
		params.put(KEY_DEP_STATION, depStationCode);
		params.put(KEY_ARR_STATION, arrivalStationCode);
		params.put(KEY_DEP_DATE, departDate);
		// The token goes in as an ordinary parameter under utoken, alongside the stations and the
		// date.
		params.put("utoken", token);
		
		Request request =  new Request("GET", "/sme/train/leftTicket/list.json", params);
		
		return request;
	}

	/**
     * 获取某天从x地到y地的所有车次车票信息.
     * param 为 null 时返回 null.
     * 
     */
	public final static Request matrix(MatrixTrainSheetsParam param) {
		Request request = null;
		if (param != null) {
			PairSet paramMap = new PairSet();
			paramMap.put("from_station_name", param.fromStationName);
			paramMap.put("to_station_name", param.toStationName);
			// The startDate field is sent under the key date, the same key that the price request
			// uses.
			paramMap.put("date", param.startDate);
			
			// train_type is sent only when a type is set: DONGCHE sends 3, ALL sends 0, and null
			// leaves the key out.
			if (param.getTrainType() != null) {
				paramMap.put("train_type", param.getTrainType().getCode());
			}
			request = new Request("GET", "/pur/train/number.json", paramMap);
		}
		return request;
	}

	/**
	 * 生成该请求接口参数的类.
	 */
	public static class MatrixTrainSheetsParam {
	    private String fromStationName;
	    private String toStationName;
	    private String startDate;
	    /**
	     * This field is optional; leaving it null means matrix sends no train_type parameter.
	     */
	    private MatrixTrainType trainType;

	    public String getFromStationName() {
	        return fromStationName;
	    }

	    public void setFromStationName(String fromStationName) {
	        this.fromStationName = fromStationName;
	    }

	    public String getToStationName() {
	        return toStationName;
	    }

	    public void setToStationName(String toStationName) {
	        this.toStationName = toStationName;
	    }

	    public String getStartDate() {
	        return startDate;
	    }

	    public void setStartDate(String startDate) {
	        this.startDate = startDate;
	    }

	    public void setTrainType(MatrixTrainType trainType) {
	        this.trainType = trainType;
	    }

	    public MatrixTrainType getTrainType() {
	        return trainType;
	    }
	}
	
	public enum MatrixTrainType {
		ALL("0"),
		DONGCHE("3");
		
		private String code;

		MatrixTrainType(String code) {
			this.code = code;
		}
		
		/**
		 * Although private, this method can be called by matrix, because an enclosing class may
		 * reach private members of its nested types.
		 */
		private String getCode() {
			return code;
		}
	};
}
