/*
 * Holds one flight order's details for reading, mostly through getters, and implements
 * Serializable so it can be serialized by Java's built-in mechanism. Only five fields have setters
 * here; the rest have no public way to be set in this class. The passenger-name getter turns the
 * stored list into one display string, and three nested types describe invalidity messages,
 * pending payments and an operation log entry.
 */
package com.jalvetix.flight.sme.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.domain.FlightOrderAdultUnitPrice;
import com.jalvetix.flight.domain.FlightOrderSegments;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightSmeOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String type;
    private String orderExtraType;
    private String ordererId;
    private String belongCompanyId;
    private String belongCompanyShortName;
    private String ordererName;

    private String statusCode;
    private String statusName;
    private String rejectReason;
    private String requestReason;
    private String attachedPictureUrl;

    private String createDateTime;
    private String nowTime;
    private double totalPayPrice;
    private double totalTicketPrice;
    private double totalInsurancePrice;
    private int payTimeLimitRemain;

    private int passengerNum;
    /**
     * Stored as a list but exposed by getPassengerNames as one joined string, so callers never see
     * the list itself.
     */
    private List<String> passengerNames;

    /**
     * Two segment fields exist side by side: a single FlightOrderSegment from this package and a
     * list of the imported FlightOrderSegments type.
     */
    private FlightOrderSegment segment;
    private List<FlightOrderSegments> segments;
    private FlightOrderAdultUnitPrice adultUnitPrice;
    private double discount;
    private int is_i18n_ticket;
    /**
     * 无效的原因
     */
    private List<InvalidRule> invalidRule;

    /**
     * 待支付的订单信息
     */
    private List<NeedPayInfo> needPayOrders;

    /**
     * Appends each name followed by "、" and then deletes the final character, which removes the
     * trailing separator because "、" is one char. For ["A","B"] the builder holds "A、B、" and the
     * method returns "A、B". A null or empty list returns "" with no deletion.
     */
    public String getPassengerNames() {
        StringBuilder pName = new StringBuilder("");
        if (passengerNames != null && passengerNames.size() > 0) {

            for (String name : passengerNames) {
                pName.append(name);
                pName.append("、");
            }

            pName.deleteCharAt(pName.length() - 1);
        }

        return pName.toString();
    }

    public FlightOrderAdultUnitPrice getAdultUnitPrice() {
        return adultUnitPrice;
    }

    public String getAttachedPictureUrl() {
        return attachedPictureUrl;
    }

    public String getBelongCompanyId() {
        return belongCompanyId;
    }

    public String getBelongCompanyShortName() {
        return belongCompanyShortName;
    }

    public String getCode() {
        return code;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public double getDiscount() {
        return discount;
    }

    public String getId() {
        return id;
    }

    public List<InvalidRule> getInvalidRule() {
        return invalidRule;
    }

    public int getIs_i18n_ticket() {
        return is_i18n_ticket;
    }

    public List<NeedPayInfo> getNeedPayOrders() {
        return needPayOrders;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getOrderExtraType() {
        return orderExtraType;
    }

    public String getOrdererId() {
        return ordererId;
    }

    public String getOrdererName() {
        return ordererName;
    }

    public int getPassengerNum() {
        return passengerNum;
    }

    public int getPayTimeLimitRemain() {
        return payTimeLimitRemain;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getRequestReason() {
        return requestReason;
    }

    public FlightOrderSegment getSegment() {
        return segment;
    }

    public List<FlightOrderSegments> getSegments() {
        return segments;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public double getTotalInsurancePrice() {
        return totalInsurancePrice;
    }

    public double getTotalPayPrice() {
        return totalPayPrice;
    }

    public double getTotalTicketPrice() {
        return totalTicketPrice;
    }

    public String getType() {
        return type;
    }

    public void setAttachedPictureUrl(String attachedPictureUrl) {
        this.attachedPictureUrl = attachedPictureUrl;
    }

    public void setInvalidRule(List<InvalidRule> invalidRule) {
        this.invalidRule = invalidRule;
    }

    public void setIs_i18n_ticket(int is_i18n_ticket) {
        this.is_i18n_ticket = is_i18n_ticket;
    }

    public void setNeedPayOrders(List<NeedPayInfo> needPayOrders) {
        this.needPayOrders = needPayOrders;
    }

    public void setOrderExtraType(String orderExtraType) {
        this.orderExtraType = orderExtraType;
    }

    /**
     * Its only field has a getter and no setter, so the message cannot be changed through this
     * class.
     */
    public static class InvalidRule implements Serializable {
        private String message;

        public String getMessage() {
            return message;
        }
    }

    /**
     * Serializable like the outer class, so a needPayOrders list of these can travel with the
     * order.
     */
    public static class NeedPayInfo implements Serializable {
        private String orderId;
        private double totalPayPrice;
        private boolean isNeedPay;

        public String getOrderId() {
            return orderId;
        }

        public double getTotalPayPrice() {
            return totalPayPrice;
        }

        /**
         * The boolean field isNeedPay is read through isNeedPay and written through setNeedPay, so
         * bean-style tools see the property as needPay.
         */
        public boolean isNeedPay() {
            return isNeedPay;
        }

        public void setNeedPay(boolean isNeedPay) {
            this.isNeedPay = isNeedPay;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setTotalPayPrice(double totalPayPrice) {
            this.totalPayPrice = totalPayPrice;
        }
    }

    /**
     * Unlike the other nested types it does not implement Serializable and has public fields with
     * no accessors.
     */
    public static class OperationLog {
        public String operation;
        public String remark;
        /**
         * Jackson writes and reads this Date as a string in the pattern year-month-day
         * hour:minute:second on a 24-hour clock, converted using the Asia/Shanghai time zone
         * rather than the server default.
         */
        @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING  ,timezone="Asia/Shanghai")
        public Date operateDateTime;
    }
}
