/*
 * Wraps a hotel detail reply whose data carries the detail as a JSON string in HotelDetail.value.
 * The first getHotelDetailEntity call turns that string into a HotelDetailEntity through
 * JacksonUtil and caches it. RoomInfo, RoomRate and GuaranteeInfo are serializable holders for
 * rooms, their rates and guarantee rules. RoomInfo takes price, availability, payment type and
 * rate name or code from the first entry of its rates list only.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelDetailEntity;
import com.jalvetix.utils.JacksonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class GetHotelDetailResponse extends Response {
  /**
   * The raw payload, and the only input from which hotelDetailEntity is built.
   */
  private HotelDetail data;
  /**
   * Cache for the parsed entity; the Lombok setter can fill it directly, and then data.value is
   * never parsed.
   */
  private HotelDetailEntity hotelDetailEntity;

  // Parsed lazily from the raw JSON value.
  public HotelDetailEntity getHotelDetailEntity() {
    // Parses only while the cache is empty and data exists, so the JSON is read once. If toObject
    // yields null, each later call tries again.
    if (hotelDetailEntity == null && data != null) {
      hotelDetailEntity = JacksonUtil.toObject(data.getValue(), HotelDetailEntity.class);
    }
    return hotelDetailEntity;
  }

  public static class HotelDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String value;

    public String getValue() {
      return value;
    }

    public void setValue(String value) {
      this.value = value;
    }
  }

  /**
   * Room fields are all strings as received, and the derived getters below look only at
   * rates.get(0).
   */
  public static class RoomInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /* 房间编号 */
    private String code;
    /* 房间名称 */
    private String name;
    /* 可住人数 */
    private String capacity;
    /* 适合住客数量 */
    private String adult;
    private String floor;
    /* 是否宽带上网 */
    private String broadnet;
    /* 房间描述 */
    private String description;
    /* 床位 */
    private String bedType;
    /* 所属酒店ID */
    private String hotelId;
    /* 房间价格列表 */
    private ArrayList<RoomRate> rates;

    public String getCode() {
      return code;
    }

    public void setCode(String code) {
      this.code = code;
    }

    public String getAdult() {
      return adult;
    }

    public void setAdult(String adult) {
      this.adult = adult;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public String getHotelId() {
      return hotelId;
    }

    public void setHotelId(String hotelId) {
      this.hotelId = hotelId;
    }

    public void setFloor(String floor) {
      this.floor = floor;
    }

    public String getFloor() {
      return floor;
    }

    public String getBroadnet() {
      return broadnet;
    }

    public void setBroadnet(String broadnet) {
      this.broadnet = broadnet;
    }

    public void setBedType(String bedType) {
      this.bedType = bedType;
    }

    public String getBedType() {
      return bedType;
    }

    public void setCapacity(String capacity) {
      this.capacity = capacity;
    }

    public String getCapacity() {
      return capacity;
    }

    public ArrayList<RoomRate> getRates() {
      return rates;
    }

    public void setRates(ArrayList<RoomRate> rates) {
      this.rates = rates;
    }

    /**
     * Gives false for a null or empty rates list, otherwise the first rate's status; later rates
     * are never checked.
     */
    public boolean isAvailable() {
      boolean flag = false;
      if (rates != null && !rates.isEmpty()) {
        RoomRate rr = rates.get(0);
        flag = rr.isStatus();
      }
      return flag;
    }

    public String getPaymentType() {
      if (rates != null && !rates.isEmpty()) {
        RoomRate rr = rates.get(0);
        return rr.getPaymentType();
      } else {
        return null;
      }
    }

    /**
     * Parses the first rate's price string, so "199.00" gives 199.0. A null or non-numeric price
     * throws from Double.parseDouble, and an empty rates list gives 0.
     */
    public double getPrice() {
      if (rates != null && !rates.isEmpty()) {
        RoomRate rr = rates.get(0);
        return Double.parseDouble(rr.getPrice());
      } else {
        return 0;
      }
    }

    /**
     * Reads the first rate's averageRate field, not its averagePrice, and gives 0 when there are
     * no rates.
     */
    public double getAveragePrice() {
      if (rates != null && !rates.isEmpty()) {
        RoomRate rr = rates.get(0);
        return rr.getAverageRate();
      } else {
        return 0;
      }
    }

    public String getRateName() {
      if (rates != null && !rates.isEmpty()) {
        RoomRate rr = rates.get(0);
        return rr.getName();
      } else {
        return null;
      }
    }

    public String getRateCode() {
      if (rates != null && !rates.isEmpty()) {
        RoomRate rr = rates.get(0);
        return rr.getCode();
      } else {
        return null;
      }
    }

    /**
     * Parses capacity, not adult. A null or empty value gives 0, "2" gives 2, and "2-3" fails to
     * parse, prints the stack trace and gives 0.
     */
    public int getAdultAsInt() {
      if (StringUtils.isEmpty(capacity)) {
        return 0;
      } else {
        int ret = 0;
        try {
          ret = Integer.parseInt(capacity);
        } catch (Exception e) {
          ret = 0;
          e.printStackTrace();
        }
        return ret;
      }
    }
  }

  /**
   * Price is kept as a string while the two average figures are doubles, so callers must convert
   * price themselves.
   */
  public static class RoomRate implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String price;
    private double averagePrice;
    private String customerType;
    /**
     * Defaults to true, so a rate whose payload omits status counts as available in
     * RoomInfo.isAvailable.
     */
    private boolean status = true;
    private int sourceId;
    private String paymentType;// 支付方式
    private double averageRate;
    private String currencyCode;
    private String guaranteeRuleIds;

    public String getCode() {
      return code;
    }

    public void setCode(String code) {
      this.code = code;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setPrice(String price) {
      this.price = price;
    }

    public String getPrice() {
      return price;
    }

    public void setAveragePrice(double averagePrice) {
      this.averagePrice = averagePrice;
    }

    public double getAveragePrice() {
      return averagePrice;
    }

    public int getSourceId() {
      return sourceId;
    }

    public void setSourceId(int sourceId) {
      this.sourceId = sourceId;
    }

    public void setCustomerType(String customerType) {
      this.customerType = customerType;
    }

    public String getCustomerType() {
      return customerType;
    }

    public String getPaymentType() {
      return paymentType;
    }

    public void setPaymentType(String paymentType) {
      this.paymentType = paymentType;
    }

    public double getAverageRate() {
      return averageRate;
    }

    public void setAverageRate(double averageRate) {
      this.averageRate = averageRate;
    }

    public void setCurrencyCode(String currencyCode) {
      this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
      return currencyCode;
    }

    public boolean isStatus() {
      return status;
    }

    public void setStatus(boolean status) {
      this.status = status;
    }

    public String getGuaranteeRuleIds() {
      return guaranteeRuleIds;
    }

    public void setGuaranteeRuleIds(String guaranteeRuleIds) {
      this.guaranteeRuleIds = guaranteeRuleIds;
    }

  }

  /**
   * Holds one guarantee rule: its id, text, type and a numeric amount.
   */
  public static class GuaranteeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String guranteeRuleId;
    private String description;
    private String guaranteeType;
    private double amount;

    public double getAmount() {
      return amount;
    }

    public void setAmount(double amount) {
      this.amount = amount;
    }

    public void setGuaranteeType(String guaranteeType) {
      this.guaranteeType = guaranteeType;
    }

    public String getGuaranteeType() {
      return guaranteeType;
    }

    public String getGuranteeRuleId() {
      return guranteeRuleId;
    }

    public void setGuranteeRuleId(String guranteeRuleId) {
      this.guranteeRuleId = guranteeRuleId;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public String getDescription() {
      return description;
    }
  }
}
