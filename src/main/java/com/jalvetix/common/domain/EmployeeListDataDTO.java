package com.jalvetix.common.domain;

import lombok.Getter;

/**
 * One row of the employee list. isSamePassenger (name and certificate) finds the login user.
 */
@Getter
public class EmployeeListDataDTO extends Passenger {

    private static final long serialVersionUID = 1L;

    private String nameSpell;// 姓名拼音

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
