/*
 * Builds the POST request that creates a hotel order from the SubmitOrderParam of the param
 * package, nesting every key under param[...]. Guests and tags become indexed keys. Stay dates are
 * formatted as yyyy-MM-dd only when set, and the remaining fields are copied directly.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class SubmitOrderRequest {
  
  public static Request sme(com.jalvetix.hotel.param.SubmitOrderParam param) {
    PairSet paramMap = new PairSet();

    List<Passenger> passengers = param.getGuests();
    // Each guest yields two keys that share its list index, so ids and types stay paired by
    // position. Two guests give param[guestIds][0], param[guestTypes][0], param[guestIds][1] and
    // param[guestTypes][1].
    if (passengers != null && !passengers.isEmpty()) {
      for (int i = 0; i < passengers.size(); i++) {
        paramMap.put("param[guestIds][" + i + "]", passengers.get(i).id);
        paramMap.put("param[guestTypes][" + i + "]", passengers.get(i).sourceType);
      }
    }
    paramMap.put("param[hotelId]", param.getHotelId());
    paramMap.put("param[priceId]", param.getPriceId());
    paramMap.put("param[roomId]", param.getRoomId());

    Calendar checkInDate = param.getCheckInDate();
    if (checkInDate != null) {
      paramMap.put("param[checkInDate]", DateFormatUtils.format(checkInDate, "yyyy-MM-dd"));
    }
    Calendar checkOutDate = param.getCheckOutDate();
    if (checkOutDate != null) {
      paramMap.put("param[checkOutDate]", DateFormatUtils.format(checkOutDate, "yyyy-MM-dd"));
    }
    paramMap.put("param[bedType]", param.getBedType());
    paramMap.put("param[totalAmount]", param.getTotalAmount());
    paramMap.put("param[ordererId]", param.getOrdererId());
    // Integer.toString needs a value, so the room count is always sent, e.g. 2 becomes "2".
    paramMap.put("param[numOfRooms]", Integer.toString(param.getNumOfRooms()));

    // Tag ids are indexed from 0 in list order, and a null or empty list adds no tag keys.
    List<OrderTag> tags = param.getSelectTags();
    if (tags != null && !tags.isEmpty()) {
      for (int i = 0; i < tags.size(); i++) {
        paramMap.put("param[tagIds][" + i + "]", tags.get(i).getId());
      }
    }
    paramMap.put("param[contactMobile]", param.getContacPhone());
    paramMap.put("param[contactName]", param.getContactName());
    // The boolean maps to Y or N, so forBusiness is never left out.
    paramMap.put("param[forBusiness]", param.isForBusiness() ? "Y" : "N");
    paramMap.put("param[remark]", param.getRemark());
    paramMap.put("param[requestReason]", param.getRequestReason());
    paramMap.put("param[arrivalLateTime]", param.getArrivalLateTime());

    return new Request("POST", "/detail/createHotelOrder.json", paramMap);
  }

}
