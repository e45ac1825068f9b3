/*
 * Maps the bank list reply; each Bank sits directly in the data array.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Bank;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 政务银行列表
 */
public class GetBankResponse extends Response {

    public List<Bank> data;
}
