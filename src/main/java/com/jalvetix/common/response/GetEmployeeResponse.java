/*
 * Maps the reply to an employee account application; the Employee sits directly under data, not
 * one level deeper.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.core.Response;

/**
 * 申请员工账号: data is the employee.
 */
public class GetEmployeeResponse extends Response {

    private Employee data;

    public Employee getData() {
        return data;
    }
}
