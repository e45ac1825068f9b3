/*
 * One employee certificate: its type and code plus its owner. It is Serializable so an EmployeeDTO
 * can carry it.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * <pre>
 * 员工证件
 * </pre>
 */
@Data
public class CertificateDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String code;
    private String ownerId;
    private String ownerType;
}
