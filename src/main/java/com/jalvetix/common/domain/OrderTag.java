package com.jalvetix.common.domain;

import java.util.List;

import lombok.Data;

/**
 * <pre>
 * 订单标签
 * </pre>
 * A tag type (e.g. "部门") whose selectableValues are tags too; a value's id is what orders send.
 */
@Data
public class OrderTag {

    private String id;

    private String name;

    private List<OrderTag> selectableValues;
}
