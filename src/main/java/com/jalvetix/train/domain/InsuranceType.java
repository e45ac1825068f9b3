package com.jalvetix.train.domain;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 保险类型; descUrl is the page that explains it.
 */
@Getter
@Setter
public class InsuranceType implements Serializable {
    private static final long serialVersionUID = 1L;
    private String descUrl;
}
