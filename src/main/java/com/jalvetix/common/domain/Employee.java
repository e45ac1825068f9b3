package com.jalvetix.common.domain;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * <pre>
 * 登录员工
 * </pre>
 * The inherited public fields (id, mobile, gender, ...) get plain getters here, so the same JSON
 * name feeds both the field and its getter.
 */
@Getter
@Setter
public class Employee extends Passenger {

    private static final long serialVersionUID = 1L;

    private String email;

    private String csTel;// 服务商电话

    private String travelRuleId;// 差标id, null when the employee has no travel rule

    private String belongTmcId;

    private String belongCompanyId;

    private String belongCompanySettlePeriod;// "0" means pay at once

    private int insuranceMethod;// 2: the company buys no insurance

    private boolean canUseCsPrice;

    private List<String> roles;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public String getDepartmentId() {
        return departmentId;
    }
}
