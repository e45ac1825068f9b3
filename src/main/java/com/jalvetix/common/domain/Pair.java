package com.jalvetix.common.domain;

import lombok.Data;

/**
 * A name and its value, e.g. a seat type and its ticket count.
 */
@Data
public class Pair {

    private String name;

    private String value;

    public Pair() {
    }

    public Pair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
