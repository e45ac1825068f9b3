package com.jalvetix.common.response;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.core.Response;

/**
 * 登录: data is the login employee.
 */
public class LoginResponse extends Response {

    private Employee data;

    public Employee getData() {
        return data;
    }
}
