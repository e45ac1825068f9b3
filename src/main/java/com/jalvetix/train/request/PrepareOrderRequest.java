/*
 * Builds the HTTP request that prepares a train order from fourteen loose strings. Each value goes
 * into a new PairSet under a flat key, and the set is wrapped in a POST Request to the order
 * prepare path. Nothing is kept between calls.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class PrepareOrderRequest {
	private static final String KEY_TOKEN = "utoken";
    private static final String KEY_TRAIN_NUMBER = "trainNumber";
    private static final String KEY_TRAIN_ID = "trainId";
    private static final String KEY_DATE = "date";
    private static final String KEY_FROM_STATION_NAME = "fromStationName";
    private static final String KEY_TO_STATION_NAME = "toStationName";
    private static final String KEY_TRAIN_FROM_STATION_CODE = "trainFromStationCode";
    private static final String KEY_TRAIN_FROM_STATION_NAME = "trainFromStationName";
    private static final String KEY_TRAIN_TO_STATION_CODE = "trainToStationCode";
    private static final String KEY_TRAIN_TO_STATION_NAME = "trainToStationName";
    /**
     * The literal "trainDepatureTime" is the name sent on the wire, and SubmitOrderRequest sends
     * the same literal, so a change to one must be matched in the other.
     */
    private static final String KEY_TRAIN_DEPARTURE_TIME = "trainDepatureTime";
    private static final String KEY_TRAIN_ARRIVAL_TIME = "trainArrivalTime";
    private static final String KEY_TRAIN_DURATION = "trainDuration";
	private static final String KEY_ADDITION = "addition";
	
    /**
     * Every argument is copied through as given, with no trimming, defaulting or null check. A
     * null value therefore reaches PairSet unchanged, and PairSet decides what is sent for it.
     */
    public static final Request getRequest(String utoken, String trainNumber, 
    		String trainId, String date, String fromStationName, 
    		String toStationName, String trainFromStationCode, 
    		String trainFromStationName, String trainToStationCode, 
    		String trainToStationName, String trainDepatureTime, 
    		String trainArrivalTime, String trainDuration, String addition) {
        // A new set is built on each call, so no parameters carry over from one request to the
        // next.
        PairSet paramMap = new PairSet();
        paramMap.put(KEY_TRAIN_NUMBER, trainNumber);
        paramMap.put(KEY_TRAIN_ID, trainId);
        paramMap.put(KEY_DATE, date);
        paramMap.put(KEY_FROM_STATION_NAME, fromStationName);
        paramMap.put(KEY_TO_STATION_NAME, toStationName);
        paramMap.put(KEY_TRAIN_FROM_STATION_CODE, trainFromStationCode);
        paramMap.put(KEY_TRAIN_FROM_STATION_NAME, trainFromStationName);
        paramMap.put(KEY_TRAIN_TO_STATION_CODE, trainToStationCode);
        paramMap.put(KEY_TRAIN_TO_STATION_NAME, trainToStationName);
        paramMap.put(KEY_TRAIN_DEPARTURE_TIME, trainDepatureTime);
        paramMap.put(KEY_TRAIN_ARRIVAL_TIME, trainArrivalTime);
        paramMap.put(KEY_TRAIN_DURATION, trainDuration);
        paramMap.put(KEY_TOKEN, utoken);
        paramMap.put(KEY_ADDITION, addition);
        // Only the method, the relative path and the parameter set are supplied here. Building the
        // host, encoding the values and sending the request are left to Request and whatever
        // executes it.
        Request request = new Request("POST", "/sme/train/order/prepare.json", paramMap);
        return request;
    }
}
