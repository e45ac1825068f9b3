package com.jalvetix.train.domain;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 证件类型: code (IDENTITY_CARD, PASSPORT, OTHERS, NONE) and its display name.
 */
@Getter
@Setter
public class CredentialType implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String name;
}
