/*
 * Server answer for the resign fee, carrying a ResignFeeData as data.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.ResignFeeData;

import lombok.Getter;
import lombok.Setter;

/**
 * 改签费用
 */
@Getter
@Setter
public class GetResignFeeResponse extends Response {
    private ResignFeeData data;
}
