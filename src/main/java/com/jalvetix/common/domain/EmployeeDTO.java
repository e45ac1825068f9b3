/*
 * Carries one employee's details as read from the server, including department, company, roles,
 * assessor and certificates. Lombok's @Data generates the getters and setters that the JSON
 * mapping and callers use.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * <pre>
 * 员工详情
 * </pre>
 * Passed between screens as an intent extra, so it and its certificates are Serializable.
 */
@Data
public class EmployeeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String namePinYin;
    private String mobile;
    private String gender;
    private String birthday;
    private String email;
    private boolean canLogin;
    private String assessor;
    private double lowestAssessDiscount;
    private boolean acceptSmsNotice;
    private int guideCompletedStepIndex;
    private String departmentId;
    private String departmentName;
    private List<String> roles;
    private String belongCompanyId;
    /**
     * These elements must be Serializable too; otherwise writing the whole object as an extra
     * fails.
     */
    private List<CertificateDTO> certificates;
    private boolean vip;
    private String belongCompanyName;
    private String belongTmcId;
}
