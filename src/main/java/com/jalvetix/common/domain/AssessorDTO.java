package com.jalvetix.common.domain;

import lombok.Data;

/**
 * <pre>
 * 审批人
 * </pre>
 */
@Data
public class AssessorDTO {

    private String assessorName;
}
