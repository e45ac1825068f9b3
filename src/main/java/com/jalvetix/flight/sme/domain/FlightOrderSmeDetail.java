/*
 * Holds the full detail of one order as a flat bean: orderer and assessor, status and reasons,
 * price totals, passengers, tickets, tags, insurance, related and unpaid orders, and its flight
 * segments. Every field has a getter, but setters exist only for the image file name, invalid
 * rules, the two flags, order extra type, voyage type and name, and the lists of lower-price
 * flights, unpaid orders, related orders and tags. Two nested types come with it: NeedPayInfo
 * pairs an order id with an amount and a pay flag, and OperationLog records one operation with a
 * seconds-precision time.
 */
package com.jalvetix.flight.sme.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.jalvetix.flight.domain.FlightInsuranceType;
import com.jalvetix.flight.domain.FlightOrderAdultUnitPrice;
import com.jalvetix.flight.domain.FlightRelatedOrders;
import com.jalvetix.flight.domain.LowerPriceFlight;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightOrderSmeDetail implements Serializable {

    /**
     * Fixed Java serialization version; serializing an instance succeeds only if each non-null
     * field value, including the list elements and types from other packages, is itself
     * serializable.
     */
    private static final long serialVersionUID = 1L;

    private String assessorName;
    private String belongCompanyId;
    private String belongCompanyShortName;
    private String code;
    /**
     * Kept as a String, not a Date, so unlike the segment times it has no JsonFormat and passes
     * through in whatever text form it was given.
     */
    private String createDateTime;
    private String id;
    /**
     * Insurance price as text, while totalInsurancePrice below is a double; the two are separate
     * and nothing here derives one from the other.
     */
    private String insurancePrice;
    // 保险类型
    private FlightInsuranceType insuranceType;
    private List<FlightSmeOrder.InvalidRule> invalidRule;
    /**
     * An int, not a boolean, so the type allows more than two values, and the getter name
     * getIs_i18n_ticket makes the bean property is_i18n_ticket as written.
     */
    private int is_i18n_ticket;//是否是国际机票
    private int is_multi_segment;//是否是多段机票
    private List<LowerPriceFlight> lowerPriceFlights;
    private List<NeedPayInfo> needPayOrders;
    private String orderExtraType;
    private String ordererId;
    private String ordererName;
    private int passengerNum;
    private int payTimeLimitRemain;
    private double refundPercent;
    private String rejectReason;
    private List<FlightRelatedOrders> relatedOrders;
    private String requestReason;
    /**
     * A single segment held beside the segments list below; the class links it neither to that
     * list nor to is_multi_segment, so callers fill and read each on their own.
     */
    private FlightOrderSegment segment;
    private List<FlightOrderSegment> segments;
    private String statusCode;
    private String statusName;
    private List<OrderSmeTag> tags;
    /**
     * The totals are independent doubles with no setters; no method sums them, so totalPayPrice is
     * whatever was stored and is not checked against the other totals.
     */
    private double totalAirportConstructionFee;
    private double totalFuelSurcharge;
    private double totalInsurancePrice;
    private double totalPayPrice;
    private double totalServiceFee;
    private double totalTicketParPrice;
    private double totalTicketPrice;
    private FlightOrderAdultUnitPrice adultUnitPrice;
    private List<OrderSmeTicket> items;
    private String type;
    private int nowTimeStamp;
    private String voyageType;
    private String voyageTypeName;
    private String imageFileName;

    public FlightOrderAdultUnitPrice getAdultUnitPrice() {
        return adultUnitPrice;
    }

    public String getAssessorName() {
        return assessorName;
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

    public String getId() {
        return id;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public String getInsurancePrice() {
        return insurancePrice;
    }

    public FlightInsuranceType getInsuranceType() {
        return insuranceType;
    }

    public List<FlightSmeOrder.InvalidRule> getInvalidRule() {
        return invalidRule;
    }

    public int getIs_i18n_ticket() {
        return is_i18n_ticket;
    }

    public int getIs_multi_segment() {
        return is_multi_segment;
    }

    public List<OrderSmeTicket> getItems() {
        return items;
    }

    public List<LowerPriceFlight> getLowerPriceFlights() {
        return lowerPriceFlights;
    }

    public List<NeedPayInfo> getNeedPayOrders() {
        return needPayOrders;
    }

    public int getNowTimeStamp() {
        return nowTimeStamp;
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

    public double getRefundPercent() {
        return refundPercent;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public List<FlightRelatedOrders> getRelatedOrders() {
        return relatedOrders;
    }

    public String getRequestReason() {
        return requestReason;
    }

    public FlightOrderSegment getSegment() {
        return segment;
    }

    public List<FlightOrderSegment> getSegments() {
        return segments;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public List<OrderSmeTag> getTags() {
        return tags;
    }

    public double getTotalAirportConstructionFee() {
        return totalAirportConstructionFee;
    }

    public double getTotalFuelSurcharge() {
        return totalFuelSurcharge;
    }

    public double getTotalInsurancePrice() {
        return totalInsurancePrice;
    }

    public double getTotalPayPrice() {
        return totalPayPrice;
    }

    public double getTotalServiceFee() {
        return totalServiceFee;
    }

    public double getTotalTicketParPrice() {
        return totalTicketParPrice;
    }

    public double getTotalTicketPrice() {
        return totalTicketPrice;
    }

    public String getType() {
        return type;
    }

    public String getVoyageType() {
        return voyageType;
    }

    public String getVoyageTypeName() {
        return voyageTypeName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public void setInvalidRule(List<FlightSmeOrder.InvalidRule> invalidRule) {
        this.invalidRule = invalidRule;
    }

    public void setIs_i18n_ticket(int is_i18n_ticket) {
        this.is_i18n_ticket = is_i18n_ticket;
    }

    public void setIs_multi_segment(int is_multi_segment) {
        this.is_multi_segment = is_multi_segment;
    }

    public void setLowerPriceFlights(List<LowerPriceFlight> lowerPriceFlights) {
        this.lowerPriceFlights = lowerPriceFlights;
    }

    public void setNeedPayOrders(List<NeedPayInfo> needPayOrders) {
        this.needPayOrders = needPayOrders;
    }

    public void setOrderExtraType(String orderExtraType) {
        this.orderExtraType = orderExtraType;
    }

    public void setRelatedOrders(List<FlightRelatedOrders> relatedOrders) {
        this.relatedOrders = relatedOrders;
    }

    public void setTags(List<OrderSmeTag> tags) {
        this.tags = tags;
    }

    /**
     * Sets only the code; voyageTypeName has its own setter and is not updated here, so set both
     * to keep them matching.
     */
    public void setVoyageType(String voyageType) {
        this.voyageType = voyageType;
    }

    public void setVoyageTypeName(String voyageTypeName) {
        this.voyageTypeName = voyageTypeName;
    }

    /**
     * Amount to pay for one order, keyed by order id. It is Serializable so it can travel inside
     * the outer list, and the accessors isNeedPay and setNeedPay form the bean property needPay,
     * not isNeedPay.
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

        public boolean isNeedPay() {
            return isNeedPay;
        }

        public void setNeedPay(boolean needPay) {
            this.isNeedPay = needPay;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setTotalPayPrice(double totalPayPrice) {
            this.totalPayPrice = totalPayPrice;
        }
    }

    /**
     * One logged operation, with public fields read and written directly and no accessors; unlike
     * the outer class and NeedPayInfo it does not implement Serializable.
     */
    public static class OperationLog {

        public String operation;
        public String remark;
        /**
         * Unlike the segment times, this pattern keeps seconds on the Asia/Shanghai clock: a Date
         * at 02:05:09 UTC is written with time part 10:05:09.
         */
        @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "Asia/Shanghai", shape = JsonFormat.Shape.STRING)
        public Date operateDateTime;
    }
}
