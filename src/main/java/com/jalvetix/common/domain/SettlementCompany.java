package com.jalvetix.common.domain;

/**
 * <pre>
 * 结算公司
 * </pre>
 */
public class SettlementCompany {

    public String id;

    public String name;
}
