package com.jalvetix.smeclient.widget;

import lombok.Getter;
import lombok.Setter;

/**
 * A country as listed in assets/countries.json: {"code": "CN", "name": "中国"}. The code is what
 * a passenger's nation field holds.
 */
@Getter
@Setter
public class Nationality {
    private String code;
    private String name;
}
