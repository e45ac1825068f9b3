/*
 * Carries cabin price checks per passenger type. The JSON data object holds ADULT, BABY and CHILD
 * entries, and each is read into a PriceInfo holding the ticket price, discount, refund rate and
 * fee, airport construction fee, fuel surcharge and vendor commission. Jackson fills Data through
 * its annotated fields and the nested beans through their setters.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;

public class CheckCabinPriceResponse extends Response {

    /**
     * A plain bean of double amounts. A field missing from the JSON stays 0.0, so a zero cannot be
     * told apart from an absent value.
     */
    public static class PriceInfo {
        private double ticketParPrice; //机票单价
        private double ticketParPriceDiscount; //机票折扣
        /**
         * The rate and the amount are kept as separate values; nothing here derives refund from
         * refundPercent.
         */
        private double refundPercent; //退票费率
        private double refund; //退票费用
        private double airportConstructionFee; //机场建设费


        private double fuelSurcharge; //燃油费用
        private double commissionChargeFromVendor; //供应商返佣收入

        public double getTicketParPrice() {
            return ticketParPrice;
        }

        public void setTicketParPrice(double ticketParPrice) {
            this.ticketParPrice = ticketParPrice;
        }

        public void setTicketParPriceDiscount(double ticketParPriceDiscount) {
            this.ticketParPriceDiscount = ticketParPriceDiscount;
        }

        public double getTicketParPriceDiscount() {
            return ticketParPriceDiscount;
        }

        public double getRefundPercent() {
            return refundPercent;
        }

        public void setRefundPercent(double refundPercent) {
            this.refundPercent = refundPercent;
        }

        public void setRefund(double refund) {
            this.refund = refund;
        }

        public double getRefund() {
            return refund;
        }

        public void setAirportConstructionFee(double airportConstructionFee) {
            this.airportConstructionFee = airportConstructionFee;
        }

        public double getAirportConstructionFee() {
            return airportConstructionFee;
        }

        public double getFuelSurcharge() {
            return fuelSurcharge;
        }

        public void setFuelSurcharge(double fuelSurcharge) {
            this.fuelSurcharge = fuelSurcharge;
        }

        public double getCommissionChargeFromVendor() {
            return commissionChargeFromVendor;
        }

        public void setCommissionChargeFromVendor(double commissionChargeFromVendor) {
            this.commissionChargeFromVendor = commissionChargeFromVendor;
        }

    }

    /**
     * Each passenger type maps from an uppercase JSON key. A type absent from the response leaves
     * its field null, so check getBaby and getChild before use.
     */
    public static class Data {
        @JsonProperty("ADULT")
        private PriceInfo adult; //成人票信息

        @JsonProperty("BABY")
        private PriceInfo baby; //婴儿票信息

        @JsonProperty("CHILD")
        private PriceInfo child; //儿童票信息

        public PriceInfo getAdult() {
            return adult;
        }

        public void setAdult(PriceInfo adult) {
            this.adult = adult;
        }

        public PriceInfo getBaby() {
            return baby;
        }

        public void setBaby(PriceInfo baby) {
            this.baby = baby;
        }

        public PriceInfo getChild() {
            return child;
        }

        public void setChild(PriceInfo child) {
            this.child = child;
        }
    }

    /**
     * Bound to the data property through getData and setData; it stays null until the response is
     * parsed.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
