/*
 * Lists the insurance offered with flights as categories. Each category holds its products, with
 * vendor, insured amount, premium, purchase method, status and priority. All nested fields are
 * public, so Jackson binds them directly.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

/**
 * 机票保险接口
 *
 */
public class FlightInsuranceResponse extends Response {
    
    private InsruanceCategory[] data;

    public InsruanceCategory[] getData() {
        return data;
    }

    public void setData(InsruanceCategory[] data) {
        this.data = data;
    }

    public static class InsruanceCategory {
        public int id;
        public String name;
        public String code; // category code

        /**
         * Each product's descUrl holds the placeholders {categoryCode} and {productCode}, which
         * match a category code and a product code.
         */
        public InsuranceProduct[] insuranceProducts;

        public static class InsuranceProduct {
            public int id;
            public String name;
            public String code; // product code
            public String vendorName;
            public double insuredAmount; // 保额
            public double price; // 保费
            public String buyMethod;
            public String status;
            public int priority;

            // 说明页地址模板
            public String descUrl = "/doc/insurance/{categoryCode}/{productCode}.html";
        }
    }
}
