package com.jalvetix.smeclient.train;

import com.jalvetix.flight.response.FlightInsuranceResponse.InsruanceCategory.InsuranceProduct;

import java.util.Map;

/**
 * 价格明细 of a train order: one ticket, one service fee and one copy of each chosen insurance
 * product per passenger. Gifted products (buy method PRESENT) are listed but cost nothing.
 */
public class PriceDetail {
    private double ticketPrice;
    private double serviceFee;
    private int totalCount;
    /**
     * Chosen product by insurance category name; may be null.
     */
    private Map<String, InsuranceProduct> selectedInsruanceProducts;

    public double getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void clearCount() {
        totalCount = 0;
    }

    public void plusCount() {
        totalCount++;
    }

    /**
     * One copy of each product per passenger.
     */
    public int getInsuranceCount() {
        return totalCount;
    }

    public Map<String, InsuranceProduct> getSelectedInsruanceProducts() {
        return selectedInsruanceProducts;
    }

    public void setSelectedInsruanceProducts(Map<String, InsuranceProduct> selectedInsruanceProducts) {
        this.selectedInsruanceProducts = selectedInsruanceProducts;
    }

    /**
     * Tickets and service fees for all passengers, plus the bought insurance when withInsurance
     * (a booking; a resign buys none).
     */
    public double totalPrice(boolean withInsurance) {
        double total = (ticketPrice + serviceFee) * totalCount;
        if (withInsurance && selectedInsruanceProducts != null) {
            for (InsuranceProduct product : selectedInsruanceProducts.values()) {
                if (product != null && !"PRESENT".equals(product.buyMethod)) {
                    total += product.price * getInsuranceCount();
                }
            }
        }
        return total;
    }
}
