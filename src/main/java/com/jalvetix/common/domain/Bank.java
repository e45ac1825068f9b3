/*
 * A bank's name and its pinyin, as listed in GetBankResponse.
 */
package com.jalvetix.common.domain;

import lombok.Data;

/**
 * <pre>
 * 政务银行
 * </pre>
 */
@Data
public class Bank {

    private String name;

    private String pinyin;
}
